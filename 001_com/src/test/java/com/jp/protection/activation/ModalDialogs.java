package com.jp.protection.activation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Answers the modal dialogs that the code under test opens: notes each option pane's message and gives it
 * the answer; other dialogs it notes and closes.
 */
public class ModalDialogs {
	public final List<Object> shown = Collections.synchronizedList(new ArrayList<Object>());
	private final Timer timer;

	public ModalDialogs(final int answer) {
		timer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof Dialog) || !w.isShowing())
					continue;
				JOptionPane pane = find(w);
				if (pane != null) {
					shown.add(pane.getMessage());
					pane.setValue(Integer.valueOf(answer));
				} else {
					shown.add(w);
					w.setVisible(false);
				}
			}
		});
		timer.start();
	}

	public void stop() {
		timer.stop();
	}

	private static JOptionPane find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane pane = find((Container) child);
				if (pane != null)
					return pane;
			}
		}
		return null;
	}
}
