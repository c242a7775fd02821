package dev.gui.insight;

import javax.swing.text.JTextComponent;

/**
 * Completes the word at the caret of a text component (bound to a key such as Ctrl+Space).
 */
public interface InsightDelegate {
	/** @return true when something was offered or inserted */
	boolean complete(JTextComponent component);
}
