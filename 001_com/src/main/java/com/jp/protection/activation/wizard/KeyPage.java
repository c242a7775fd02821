package com.jp.protection.activation.wizard;

import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The page where the user enters the key (the machine's fingerprint) that a licence by key is issued for.
 */
public class KeyPage extends WizardPage implements DocumentListener {
	protected TitlePanel header = new TitlePanel();
	protected JTextArea keyArea = new JTextArea(6, 40);

	public KeyPage() {
		super(new BorderLayout());
		setName("keyPage");
		keyArea.setLineWrap(true);
		keyArea.getDocument().addDocumentListener(this);
		add(header, BorderLayout.NORTH);
		add(new JScrollPane(keyArea), BorderLayout.CENTER);
		setPreferredSize(new Dimension(370, 220));
	}

	/** The key entered, without surrounding blanks. */
	public String getKey() {
		return keyArea.getText().trim();
	}

	@Override
	public boolean isFinishEnabled() {
		return getKey().length() > 0;
	}

	/** 1 once a key is entered: the wizard then asks for the licence. */
	@Override
	public int getResult() {
		return isFinishEnabled() ? 1 : 0;
	}

	public void insertUpdate(DocumentEvent e) {
		refreshButtons();
	}

	public void removeUpdate(DocumentEvent e) {
		refreshButtons();
	}

	public void changedUpdate(DocumentEvent e) {
		refreshButtons();
	}
}
