package com.jp.protection.activation.wizard;

import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * The page that confirms the deactivation: finishing on it starts the work. Its state is the deactivation
 * dialog's step.
 */
public class ResultPage extends WizardPage {
	protected TitlePanel header = new TitlePanel();
	protected int state;

	public ResultPage() {
		super(new BorderLayout());
		setName("resultPage");
		add(header, BorderLayout.NORTH);
		setPreferredSize(new Dimension(370, 220));
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public boolean isFinishEnabled() {
		return true;
	}

	@Override
	public int getResult() {
		return 1;
	}
}
