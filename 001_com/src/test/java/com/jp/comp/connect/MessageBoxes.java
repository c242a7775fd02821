package com.jp.comp.connect;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

/** Runs a form's check off the event thread and closes each message box it shows; returns their count. */
public final class MessageBoxes {
	private MessageBoxes() {
	}

	public static int closeWhile(Runnable check) {
		final int[] closed = new int[1];
		Timer timer = new Timer(50, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						w.setVisible(false);
						closed[0]++;
					}
			}
		});
		timer.start();
		try {
			check.run();
		} finally {
			timer.stop();
		}
		return closed[0];
	}
}
