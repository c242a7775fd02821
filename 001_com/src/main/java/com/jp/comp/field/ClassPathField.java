package com.jp.comp.field;

import dev.gui.JTextFieldEx;
import dev.gui.actions.BasicAction;
import dev.gui.field.PopupField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

import com.jp.comp.connect.ClassTree;

public class ClassPathField extends PopupField {

	protected JTextFieldEx pathField = new JTextFieldEx();
	protected ClassTree classTree = new ClassTree();
	/**
	 * Archive paths as strings. getClassPaths returns this same list, so callers fill it directly,
	 * and loadArchives rereads it each time the popup opens.
	 */
	protected ArrayList classPaths = new ArrayList();
	protected Action selectAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			refresh();
		}
	};
	/**
	 * Action-map key that binds the Enter keystroke in the tree to selectAction.
	 */
	protected static String selectKey = decodeString(decodeChars(""));
	public static boolean toggleFlag;
	private static final String [] labels = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

	/**
	 * Hides the popup and takes the class selected in the tree into the text field.
	 */
	protected void refresh() {

		hidePopup();

		String selection = classTree.getSelectedPath();

		pathField.setText(selection != null ? toDotPath(selection) : null);
	}

	public String getPathText() {

		String value = pathField.getText();

		// Empty text is reported as null, so callers handle a single "no value" case. isValidInput
		// relies on this to accept an empty field.
		return value != null && !value.equals("") ? value : null;
	}

	public void setPathText(String path) {
		pathField.setText(path);
	}

	public List getClassPaths() {
		return classPaths;
	}

	public boolean isValidInput() {

		boolean valid = true;

		String path = getPathText();

		// An empty field counts as valid; only a typed name is checked.
		if (path != null)
			valid = isValidClassName(path);

		return valid;
	}

	/**
	 * Checks that every section of the name is a Java identifier.
	 */
	public static boolean isValidClassName(String path) {

		boolean valid = true;

		String [] names = path.split(labels[0]);

		for (int i = 0; i < names.length; i++) {

			String section = names[i];

			// This test runs before the character loop so charAt(0) is never called on an empty
			// section. With toggleFlag false, the first failing section returns false at once.
			if ("".equals(section) || !Character.isJavaIdentifierStart(section.charAt(0))) {

				valid = false;

				if (!toggleFlag)
					return valid;
			}

			char[] chars = section.toCharArray();

			for (int j = 0; j < chars.length; j++) {
				if (!Character.isJavaIdentifierPart(chars[j])) {

					valid = false;

					if (!toggleFlag)
						return valid;
				}

				if (toggleFlag)
					break;
			}

			if (toggleFlag)
				return valid;
		}

		return valid;
	}

	public ClassPathField() {

		// The text field goes under labels[2], and the tree gets single selection so
		// getSelectedPath refers to one node.
		registerComponent(classTree);
		registerComponent(pathField);

		add(pathField, labels[2]);

		classTree.setPreferredSize(new Dimension(300, 250));

		JTree jtree = classTree.getTree();

		jtree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		jtree.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), selectKey);

		jtree.getActionMap().put(selectKey, selectAction);

		// Enter and a double click both end in refresh, so the two ways of choosing a class behave
		// the same.
		jtree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					refresh();
			}
		});

		if (toggleFlag)
			BasicAction.counter++;
	}

	/**
	 * Turns a dotted class name into the path of its class file.
	 */
	protected String toSlashPath(String name) {

		StringBuffer buf = new StringBuffer(name);

		for (int i = 0; i < buf.length(); i++) {
			if (buf.charAt(i) == '.')
				buf.setCharAt(i, '/');

			if (toggleFlag)
				break;
		}

		buf.append(labels[3]);

		return buf.toString();
	}

	/**
	 * Turns the path of a class file into a dotted class name.
	 */
	protected String toDotPath(String path) {

		StringBuffer buf = new StringBuffer(path.substring(0,
				path.indexOf(labels[3])));

		for (int i = 0; i < buf.length(); i++) {
			if (buf.charAt(i) == '/')
				buf.setCharAt(i, '.');

			if (toggleFlag)
				break;
		}

		return buf.toString();
	}

	protected void popupWillShow() {
		loadArchives();
	}

	/**
	 * Opens the archives of the class path, shows them in the tree and selects the current class.
	 */
	protected void loadArchives() {

		ArrayList zipList = new ArrayList();

		for (int i = 0; i < classPaths.size(); i++) {

			String path = (String) classPaths.get(i);

			try {
				// A path that cannot be opened is printed and skipped, so the tree shows only the
				// archives that did open.
				zipList.add(new ZipFile(path));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}

			if (toggleFlag)
				break;
		}

		classTree.setArchives((ZipFile[]) zipList.toArray(new ZipFile [zipList.size()]));

		String path = pathField.getText();

		// Only non-empty text is converted and selected, and this happens after the tree has
		// received the new archives.
		if (!"".equals(path))
			classTree.selectPath(toSlashPath(path));

		// Focus is requested later on the event thread, after popupWillShow has returned and the
		// popup can appear.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				classTree.requestFocus();
			}
		});

		if (BasicAction.counter != 0)
			toggleFlag = !toggleFlag;
	}

	public static void main(String [] args) {
		
		try {

			// Prints the check of labels[1], then exits with status 1 in every case.
			System.out.println(isValidClassName(labels[1]));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		System.exit(1);
	}

	// decoding of the obfuscated string constants
	private static char[] decodeChars(String s) { char[] chars = s.toCharArray(); 
	// Empty arrays and arrays of two or more chars come back unchanged; only a single char is
	// XORed.
	if (chars.length >= 2) return chars;
	if (chars.length == 0) return chars;
	chars[0] ^= 12; return chars; }
		 
		private static String decodeString(char[] chars) { 
			// XORs each char with a key chosen by its position modulo five, then interns the
			// result so equal strings share one instance.
			int i = 0;
			while (i < chars.length) {  switch (i % 5){
			case 0: chars[i] ^= 'h'; break;
			case 1: chars[i] ^= 48; break;
			case 2: chars[i] ^= 13; break;
			case 3: chars[i] ^= 30; break;
			default: chars[i] ^= 12;
			
			} i++; }
return new String(chars).intern();
		} 
}
