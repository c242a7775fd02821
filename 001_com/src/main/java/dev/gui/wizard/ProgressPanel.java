package dev.gui.wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A column of steps, each showing whether it waits, runs, is done or failed.
 */
public class ProgressPanel extends JPanel {

	public ProgressPanel() {
		super(new GridBagLayout());
	}

	public void addStep(StepTracker step) {
		add(step, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
	}

	/**
	 * One step: its title, and below it its description or, once set, a message. The state is 1 waiting
	 * (greyed), 2 running (bold), 3 done or 4 failed (in red).
	 */
	public static class StepTracker extends JPanel {
		protected JLabel titleLabel = new JLabel();
		protected JLabel detailLabel = new JLabel();
		protected String description;

		public StepTracker(String title, String description) {
			super(new GridBagLayout());
			this.description = description;
			titleLabel.setText(title);
			add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			add(detailLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
			setMessage(null);
			setState(1);
		}

		public void setState(int state) {
			titleLabel.setEnabled(state != 1);
			titleLabel.setFont(titleLabel.getFont().deriveFont(state == 2 ? Font.BOLD : Font.PLAIN));
			detailLabel.setForeground(state == 4 ? Color.RED : null);
		}

		/**
		 * Shows the message in place of the description; null shows the description again.
		 */
		public void setMessage(String message) {
			detailLabel.setText(message != null ? message : description);
		}
	}
}
