/*
 * Keeps at most one input helper attached to the combo box, uninstalling the previous one before
 * installing a new one. It also gives callers direct access to the editor's text component.
 */
package dev.gui.input;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import dev.net.URLInputHelper;

/**
 * An editable combo box whose typed text an input helper checks while it is enabled.
 */
public class InputComboBox extends JComboBox {

	private URLInputHelper inputHelper;
	private boolean helperEnabled;

	public InputComboBox() {
	}

	public URLInputHelper getInputHelper() {
		return inputHelper;
	}

	/**
	 * Passing null uninstalls the current helper and leaves none attached.
	 */
	public void setInputHelper(URLInputHelper inputHelper) {
		if (this.inputHelper != null)
			this.inputHelper.uninstall();
		this.inputHelper = inputHelper;
		if (inputHelper != null)
			inputHelper.install(this);
	}

	public boolean isHelperEnabled() {
		return helperEnabled;
	}

	public void setHelperEnabled(boolean helperEnabled) {
		// Only stored here; setting it does not install or uninstall the helper.
		this.helperEnabled = helperEnabled;
	}

	public JTextComponent getEditorComponent() {
		// The cast throws ClassCastException when the editor's component is not a text component.
		return (JTextComponent) getEditor().getEditorComponent();
	}

	public void focusEditor() {
		getEditorComponent().requestFocusInWindow();
	}

	public void selectEditorText() {
		getEditorComponent().selectAll();
	}
}
