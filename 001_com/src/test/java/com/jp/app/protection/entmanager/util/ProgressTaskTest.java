/*
 * Drives ProgressTask against a real AppFrame and its TaskPanel. Each test checks the busy state,
 * the progress value, the status text and the status bar's cancel button. Each test gets a new
 * frame, which is disposed afterwards.
 */
package com.jp.app.protection.entmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.AppShell;
import dev.kit.appshell.comp.TaskPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

/** A task run in the main window's task panel: progress, message and a working cancel. */
public class ProgressTaskTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own frame, panel and
	 * button.
	 */
	private final AppFrame frame = new AppFrame(new AppShell(Preferences.userRoot()), "Test");
	private final TaskPanel panel = frame.getTaskPanel();
	private final JButton cancel = panel.getStatusBar().getCancelButton();

	@After
	public void close() {
		frame.dispose();
	}

	@Test
	public void runsWithProgressAndIsCancelled() {
		List<String> commands = new ArrayList<String>();
		// Records the commands the panel fires, so each click of cancel can be counted.
		panel.addActionListener(e -> commands.add(e.getActionCommand()));
		ProgressTask task = new ProgressTask(frame, panel);

		task.setBusy(true, false);
		assertTrue(panel.isBusy() && frame.isBusy() && cancel.isVisible() && cancel.isEnabled());
		task.setMaximum(4);
		task.setProgress(3);
		task.setMessage("Sending 3 of 4");
		assertEquals(3, task.getProgress());
		assertEquals("Sending 3 of 4", panel.getStatusBar().getText());

		// A cancel while the task is busy marks it cancelled and fires exactly one command.
		cancel.doClick();
		assertTrue(task.isCancelled());
		assertEquals(1, commands.size());

		// Ending the task hides cancel and resets progress to 0, and a later click is expected to
		// fire nothing more.
		task.setBusy(false, false);
		assertFalse(panel.isBusy() || frame.isBusy() || cancel.isVisible());
		assertEquals(0, task.getProgress());
		cancel.doClick();
		assertEquals(1, commands.size());
	}

	@Test
	public void indeterminateTaskCannotBeCancelled() {
		ProgressTask task = new ProgressTask(frame, panel);
		// An indeterminate task disables cancel; switching back to determinate enables it again.
		task.setBusy(true, true);
		assertTrue(panel.getStatusBar().getProgressBar().isIndeterminate());
		assertFalse(cancel.isEnabled());
		task.setBusy(true, false);
		assertFalse(panel.getStatusBar().getProgressBar().isIndeterminate());
		assertTrue(cancel.isEnabled());
	}

	@Test
	public void frameShowsProgressWithoutTaskAndIsFoundFromItsDialogs() {
		// The frame shows progress without any task, and stopProgress() clears the status text to
		// "".
		frame.startProgress(true, true, true, "Loading");
		assertTrue(frame.isBusy() && panel.isBusy() && panel.getStatusBar().getProgressBar().isIndeterminate());
		assertEquals("Loading", panel.getStatusBar().getText());
		assertFalse(cancel.isEnabled());
		frame.stopProgress(false);
		assertFalse(frame.isBusy() || panel.isBusy());
		assertEquals("", panel.getStatusBar().getText());

		// The dialog is owned by a dialog that is owned by the frame; getAppFrame() is expected to
		// find the frame through that chain.
		JDialog dialog = new JDialog(new JDialog(frame));
		assertEquals(frame, AppFrame.getAppFrame(dialog.getContentPane()));
		assertEquals(frame, AppFrame.getInstance());
		dialog.dispose();
	}
}
