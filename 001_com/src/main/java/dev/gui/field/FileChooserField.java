package dev.gui.field;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A path field with a button that opens a file chooser on the path typed so far.
 */
public class FileChooserField extends ButtonField {

	private String dialogTitle;
	private String approveButtonText;
	private FileFilter[] fileFilters = new FileFilter[0];

	public FileChooserField() {
		super(new JTextField());
		fButton.setText("...");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
	}

	public JComponent getTextField() {
		return fField;
	}

	public String getPath() {
		return ((JTextField) fField).getText();
	}

	public void setPath(String path) {
		((JTextField) fField).setText(path);
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public void setApproveButtonText(String approveButtonText) {
		this.approveButtonText = approveButtonText;
	}

	public FileFilter[] getFileFilters() {
		return fileFilters;
	}

	public void setFileFilters(FileFilter[] fileFilters) {
		this.fileFilters = fileFilters != null ? fileFilters : new FileFilter[0];
	}

	/** The path the chooser opens on, from the text of the field. */
	public String resolveInitialPath(String text) {
		return text;
	}

	/** Opens the chooser and takes the chosen file's path into the field. */
	protected void choose() {
		JFileChooser chooser = new JFileChooser();
		String initial = resolveInitialPath(getPath());
		if (initial != null && initial.length() > 0)
			chooser.setSelectedFile(new File(initial));
		chooser.setDialogTitle(dialogTitle);
		for (int i = 0; i < fileFilters.length; i++)
			chooser.addChoosableFileFilter(fileFilters[i]);
		if (fileFilters.length > 0)
			chooser.setFileFilter(fileFilters[0]);
		if (chooser.showDialog(this, approveButtonText) == JFileChooser.APPROVE_OPTION)
			setPath(chooser.getSelectedFile().getPath());
	}
}
