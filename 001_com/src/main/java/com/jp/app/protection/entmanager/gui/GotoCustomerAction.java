package com.jp.app.protection.entmanager.gui;

/** Goes to the selected customer in the customer list (pane id 0). */
public class GotoCustomerAction extends NavigationAction {

	private static final long serialVersionUID = 1L;

	protected final CustomerNavigable navigable;

	public GotoCustomerAction(CustomerNavigable navigable) {
		super(0, "Go to Customer");
		this.navigable = navigable;
	}

	public Object getTarget() {
		return navigable.getSelectedCustomer();
	}
}
