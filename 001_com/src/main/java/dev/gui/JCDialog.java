package dev.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Base of the modal dialogs: a return code, placement over the owner, an error box,
 * and a host for a {@link ContentPanel} (load, validate on OK, save).
 */
public class JCDialog extends JDialog {

	/** A form shown in a dialog: filled on opening, checked and saved on OK. */
	public interface ContentPanel {
		void loadPreferences();

		boolean validateInput();

		void savePreferences();
	}

	protected int returnCode;

	public JCDialog() {
		super((Frame) null, true);
	}

	public JCDialog(Frame owner) {
		super(owner, true);
	}

	public JCDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public JCDialog(java.awt.Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	/** Centres the dialog over its owner, or on the screen without a showing owner. */
	public void positionDialog() {
		Window owner = getOwner();
		if (owner == null || !owner.isShowing()) {
			setLocationRelativeTo(null);
			return;
		}
		Rectangle ownerBounds = owner.getBounds();
		Rectangle screen = getGraphicsConfiguration().getBounds();
		int x = ownerBounds.x + (ownerBounds.width - getWidth()) / 2;
		int y = ownerBounds.y + (ownerBounds.height - getHeight()) / 2;
		x = Math.max(screen.x, Math.min(x, screen.x + screen.width - getWidth()));
		y = Math.max(screen.y, Math.min(y, screen.y + screen.height - getHeight()));
		setLocation(x, y);
	}

	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the panel in a modal OK/Cancel dialog: loads it, and on OK saves it once its input is valid.
	 * @return true when closed with OK
	 */
	public static boolean showDialog(Component parent, String title, final ContentPanel panel) {
		Window window = parent instanceof Window ? (Window) parent
				: parent != null ? javax.swing.SwingUtilities.getWindowAncestor(parent) : null;
		final JCDialog dialog = window instanceof java.awt.Dialog
				? new JCDialog((java.awt.Dialog) window, title, true)
				: new JCDialog(window instanceof Frame ? (Frame) window : null, title, true);
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (panel.validateInput()) {
					panel.savePreferences();
					dialog.setReturnCode(1);
					dialog.setVisible(false);
				}
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setReturnCode(2);
				dialog.setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		Container content = dialog.getContentPane();
		if (panel instanceof JComponent)
			((JComponent) panel).setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		content.add((Component) panel, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		panel.loadPreferences();
		dialog.pack();
		dialog.positionDialog();
		dialog.setVisible(true);
		dialog.dispose();
		return dialog.getReturnCode() == 1;
	}
}
