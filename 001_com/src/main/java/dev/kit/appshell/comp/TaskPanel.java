package dev.kit.appshell.comp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The status bar of a window that runs tasks: a text, and while a task runs, its progress bar and a
 * cancel button. {@link #sendCommand} hands a command (such as the cancel command) to the listeners.
 */
public class TaskPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The text, progress bar and cancel button of a {@link TaskPanel}. */
	public static class StatusBar extends JPanel {

		private static final long serialVersionUID = 1L;

		protected final JLabel label = new JLabel(" ");
		protected final JProgressBar progressBar = new JProgressBar();
		protected final JButton cancelButton = new JButton("Cancel");

		public StatusBar() {
			super(new BorderLayout(5, 0));
			JPanel progress = new JPanel(new BorderLayout(5, 0));
			progress.add(progressBar, BorderLayout.CENTER);
			progress.add(cancelButton, BorderLayout.EAST);
			add(label, BorderLayout.CENTER);
			add(progress, BorderLayout.EAST);
			setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		}

		public JProgressBar getProgressBar() {
			return progressBar;
		}

		public JButton getCancelButton() {
			return cancelButton;
		}

		public void addCancelListener(ActionListener listener) {
			cancelButton.addActionListener(listener);
		}

		public void removeCancelListener(ActionListener listener) {
			cancelButton.removeActionListener(listener);
		}

		public String getText() {
			return label.getText().trim();
		}

		/** Shows the text; null or empty clears it. */
		public void setText(String text) {
			label.setText(text == null || text.length() == 0 ? " " : text);
		}
	}

	protected final StatusBar statusBar = new StatusBar();
	protected boolean busy;

	public TaskPanel() {
		super(new BorderLayout());
		add(statusBar, BorderLayout.CENTER);
		setBusy(false);
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	public boolean isBusy() {
		return busy;
	}

	/** While busy, the progress bar and the cancel button are shown. */
	public void setBusy(boolean busy) {
		this.busy = busy;
		statusBar.getProgressBar().setVisible(busy);
		statusBar.getCancelButton().setVisible(busy);
	}

	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	/** Hands the command to the listeners as an action event from this panel. */
	public void sendCommand(String command) {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (ActionListener listener : listenerList.getListeners(ActionListener.class))
			listener.actionPerformed(event);
	}
}
