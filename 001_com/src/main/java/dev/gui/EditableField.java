package dev.gui;

/**
 * A field that a form switches between editable and read-only.
 */
public interface EditableField {
	/** Editable for a text (the empty text included), read-only for null. */
	void setEditableText(String text);
}
