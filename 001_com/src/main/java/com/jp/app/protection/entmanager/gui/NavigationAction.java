package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.UpdatableBasicAction;

/**
 * Goes from a list to another one: posts the entity to show on the main window's event bus, from this
 * action, whose {@link #getTargetId()} names the list (the id of its pane) that is to show and select it.
 * Enabled while there is an entity to go to.
 */
public abstract class NavigationAction extends UpdatableBasicAction {

	private static final long serialVersionUID = 1L;

	/** A list whose selection has a customer. */
	public interface CustomerNavigable {
		Customer getSelectedCustomer();
	}

	/** A list whose selection has a licence. */
	public interface ActionListNavigable {
		License getSelectedLicense();
	}

	protected final int targetId;

	protected NavigationAction(int targetId, String text) {
		this.targetId = targetId;
		putValue(NAME, text);
	}

	public int getTargetId() {
		return targetId;
	}

	/** The entity to go to, null for none. */
	public abstract Object getTarget();

	public void actionPerformed(Object source, String command) {
		Object target = getTarget();
		if (target != null && AppFrame.getInstance() != null)
			AppFrame.getInstance().getEventDispatcher().fireEvent(this, target);
	}

	public void updateEnabledState(Object source) {
		setEnabled(getTarget() != null);
	}
}
