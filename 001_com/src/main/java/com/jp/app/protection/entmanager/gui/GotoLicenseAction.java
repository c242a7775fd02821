package com.jp.app.protection.entmanager.gui;

/** Goes to the selected licence in the licence list (pane id 1). */
public class GotoLicenseAction extends NavigationAction {

	private static final long serialVersionUID = 1L;

	protected final ActionListNavigable navigable;

	public GotoLicenseAction(ActionListNavigable navigable) {
		super(1, "Go to License");
		this.navigable = navigable;
	}

	public Object getTarget() {
		return navigable.getSelectedLicense();
	}
}
