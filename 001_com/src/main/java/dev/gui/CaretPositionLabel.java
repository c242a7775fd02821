/*
 * Shows where a text component's caret is as "line:column", both counted from 1. It recomputes the
 * text on every caret move. setTextComponent moves the listener from the old component to the new
 * one and refreshes at once; with no component the label is blank.
 */
package dev.gui;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Shows the caret position of a text component as line:column, both counted from 1.
 */
public class CaretPositionLabel extends JLabel implements CaretListener {

	private JTextComponent textComponent;

	public CaretPositionLabel() {
	}

	public void setTextComponent(JTextComponent component) {
		// Detaches from the previous component so that its caret no longer drives this label.
		if (textComponent != null)
			textComponent.removeCaretListener(this);
		textComponent = component;
		if (component != null)
			component.addCaretListener(this);
		update();
	}

	public JTextComponent getTextComponent() {
		return textComponent;
	}

	public void caretUpdate(CaretEvent e) {
		update();
	}

	protected void update() {
		if (textComponent == null) {
			setText(null);
			return;
		}
		int dot = textComponent.getCaretPosition();
		Element root = textComponent.getDocument().getDefaultRootElement();
		// The line is the index of the root element's child that holds the caret. The column is
		// the caret offset minus that line's start. For example, offset 12 on a second line
		// starting at 10 shows "2:3".
		int line = root.getElementIndex(dot);
		setText((line + 1) + ":" + (dot - root.getElement(line).getStartOffset() + 1));
	}
}
