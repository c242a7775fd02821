/*
 * Lets the user type or browse to the products file that later pages read through getFile. Each
 * edit to the path field calls refreshButtons. Next and Finish are enabled only while the trimmed
 * path names an existing regular file.
 */
package com.jp.app.protection.entmanager.gui.panel.importer;

import dev.gui.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The import wizard's first page: the products file ("name;description;major version;editions" a line).
 * Next and Finish (straight to the confirmation) once the file exists.
 */
public class FileSelectPanel extends WizardPage {

	private static final long serialVersionUID = 1L;

	protected final JTextField path = new JTextField(30);

	public FileSelectPanel() {
		super(new BorderLayout(0, 5));
		setName("file");
		setPageTitle("Products file");
		JButton browse = new JButton("Browse...");
		browse.addActionListener(e -> {
			// The chooser opens at the current file, or at its default directory when getFile is
			// null. Choosing a file sets the path text, and the document listener then refreshes
			// the buttons.
			JFileChooser chooser = new JFileChooser(getFile());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				setFile(chooser.getSelectedFile());
		});
		path.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				refreshButtons();
			}

			public void removeUpdate(DocumentEvent e) {
				refreshButtons();
			}

			// Plain text fields fire no attribute changes, so nothing is needed here.
			public void changedUpdate(DocumentEvent e) {
			}
		});
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(path);
		row.add(browse);
		add(new JLabel("The file of the products to import, one product a line: name;description;major version;editions"),
				BorderLayout.NORTH);
		add(row, BorderLayout.CENTER);
	}

	public void setFile(File file) {
		path.setText(file == null ? "" : file.getPath());
	}

	/** The file typed or chosen, null when none is. */
	public File getFile() {
		// Whitespace-only text counts as no file, and the path is trimmed, so " a.txt " names
		// a.txt.
		return path.getText().trim().length() == 0 ? null : new File(path.getText().trim());
	}

	public boolean isNextEnabled() {
		// isFile is false for directories and for paths that do not exist, so typing a folder name
		// keeps Next and Finish off.
		return getFile() != null && getFile().isFile();
	}

	public boolean isFinishEnabled() {
		return isNextEnabled();
	}

	/** Finish goes on to the confirmation. */
	public int getResult() {
		return 1;
	}
}
