package dev.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextProxy;
import java.beans.beancontext.BeanContextServiceRevokedEvent;
import java.beans.beancontext.BeanContextServiceRevokedListener;
import java.beans.beancontext.BeanContextServices;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A modal dialog with OK, Cancel and Help buttons. OK stores return code 1 after
 * {@link #validateInput()}, Cancel (or Escape, or closing) stores 2. Services come from the
 * bean context of the owner window (a {@link BeanContextServices}, or a {@link BeanContextProxy}
 * that hands one out); {@code setBeanContext(null)} leaves it and releases them.
 */
public class OkCancelHelpDialog extends JCDialog implements ActionListener, BeanContextChild,
		BeanContextServiceRevokedListener {

	protected JButton btnOk = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton btnCancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
	protected JButton btnHelp = new JButton("?");
	/** The button row: GridBag, columns 0 and 1 on the left, 9 and 10 before OK, Cancel and Help. */
	protected JPanel pnlButtons = new JPanel(new GridBagLayout());
	protected HelpProvider helpProvider;
	protected final BeanContextChildSupport beanContextSupport = new BeanContextChildSupport(this);

	public OkCancelHelpDialog() {
		super();
		initButtons();
	}

	public OkCancelHelpDialog(Frame owner) {
		super(owner);
		initButtons();
	}

	public OkCancelHelpDialog(Frame owner, boolean modal) {
		this(owner, null, modal);
	}

	public OkCancelHelpDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initButtons();
	}

	public OkCancelHelpDialog(Dialog owner, boolean modal) {
		this(owner, null, modal);
	}

	public OkCancelHelpDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initButtons();
	}

	private void initButtons() {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);
		btnHelp.setEnabled(false);
		pnlButtons.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		addButton(btnOk, 11);
		addButton(btnCancel, 12);
		addButton(btnHelp, 13);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btnOk);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
	}

	private void addButton(JButton button, int column) {
		pnlButtons.add(button, new GridBagConstraints(column, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
				GridBagConstraints.NONE, new Insets(5, 5, 5, column == 13 ? 5 : 0), 0, 0));
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOk)
			onOk(e);
		else if (e.getSource() == btnCancel)
			onCancel();
		else if (e.getSource() == btnHelp && helpProvider != null)
			helpProvider.showHelp(this);
	}

	/** Closes with return code 1 when the input is valid. */
	protected void onOk(ActionEvent e) {
		if (validateInput()) {
			setReturnCode(1);
			setVisible(false);
		}
	}

	/** Closes with return code 2. */
	protected void onCancel() {
		setReturnCode(2);
		setVisible(false);
	}

	/** Checked before OK closes the dialog; subclasses report what is wrong. */
	public boolean validateInput() {
		return true;
	}

	public void setHelpProvider(HelpProvider helpProvider) {
		this.helpProvider = helpProvider;
		btnHelp.setEnabled(helpProvider != null);
	}

	public HelpProvider getHelpProvider() {
		return helpProvider;
	}

	public void setInitialFocus(final Component component) {
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				component.requestFocusInWindow();
			}
		});
	}

	/** Shows the wait cursor and blocks input while busy. */
	public void setBusy(boolean busy) {
		getGlassPane().setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
		getGlassPane().setVisible(busy);
	}

	/** Asks whether to retry after an error: 0 means retry. */
	public static int showRetryDialog(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
	}

	/** Joins the bean context of the owner window (or of its nearest ancestor that has one). */
	public void bindServices(Component owner) {
		for (Component c = owner; c != null; c = c.getParent()) {
			Object context = c instanceof BeanContextProxy ? ((BeanContextProxy) c).getBeanContextProxy() : c;
			if (context instanceof BeanContext) {
				((BeanContext) context).add(this);
				return;
			}
		}
	}

	/** A service of the bean context, or null when there is none. */
	public Object lookupService(Class serviceClass) {
		BeanContext context = getBeanContext();
		if (!(context instanceof BeanContextServices) || !((BeanContextServices) context).hasService(serviceClass))
			return null;
		try {
			return ((BeanContextServices) context).getService(this, this, serviceClass, null, this);
		} catch (TooManyListenersException e) {
			throw new IllegalStateException(e);
		}
	}

	public void unregisterService(Object service) {
		BeanContext context = getBeanContext();
		if (service != null && context instanceof BeanContextServices)
			((BeanContextServices) context).releaseService(this, this, service);
	}

	public void serviceRevoked(BeanContextServiceRevokedEvent e) {
	}

	public BeanContext getBeanContext() {
		return beanContextSupport.getBeanContext();
	}

	/** {@code null} leaves the bean context, which releases the services still held. */
	public void setBeanContext(BeanContext context) throws PropertyVetoException {
		BeanContext old = getBeanContext();
		beanContextSupport.setBeanContext(context);
		if (old != null && old != context && old.contains(this))
			old.remove(this);
	}

	public void addVetoableChangeListener(String name, VetoableChangeListener listener) {
		beanContextSupport.addVetoableChangeListener(name, listener);
	}

	public void removeVetoableChangeListener(String name, VetoableChangeListener listener) {
		beanContextSupport.removeVetoableChangeListener(name, listener);
	}
}
