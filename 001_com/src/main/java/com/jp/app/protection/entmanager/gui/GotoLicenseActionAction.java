package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.gui.panel.AbstractGridViewPane;

/** Goes from a detail list of licence actions to the selected action in the licence action list (pane id 2). */
public class GotoLicenseActionAction extends NavigationAction {

	private static final long serialVersionUID = 1L;

	protected final AbstractGridViewPane pane;

	public GotoLicenseActionAction(AbstractGridViewPane pane) {
		super(2, "Go to License Action");
		this.pane = pane;
	}

	public Object getTarget() {
		return pane.getSelectedEntity();
	}
}
