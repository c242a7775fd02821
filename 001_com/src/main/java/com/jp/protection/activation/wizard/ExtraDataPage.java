package com.jp.protection.activation.wizard;

import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The page where the user adds data of his own to an offline licence request, one <code>name=value</code> a
 * line.
 */
public class ExtraDataPage extends WizardPage {
	protected TitlePanel header = new TitlePanel();
	protected JTextArea dataArea = new JTextArea(8, 40);

	public ExtraDataPage() {
		super(new BorderLayout());
		setName("extraDataPage");
		add(header, BorderLayout.NORTH);
		add(new JScrollPane(dataArea), BorderLayout.CENTER);
		setPreferredSize(new Dimension(370, 220));
	}

	/** The names and values entered. */
	public Map getExtraData() {
		Properties data = new Properties();
		try {
			data.load(new StringReader(dataArea.getText()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new HashMap(data);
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
