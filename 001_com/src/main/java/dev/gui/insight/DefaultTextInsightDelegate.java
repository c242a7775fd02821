package dev.gui.insight;

import java.awt.geom.Rectangle2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Completes the word before the caret from a word list: one match is inserted at once, several
 * are offered in a popup. A word to complete starts after the prefix (when there is one) or
 * after white space.
 */
public class DefaultTextInsightDelegate implements InsightDelegate {

	protected final InsightDelegateProvider provider;
	protected final List<String> words;
	protected final String prefix;

	public DefaultTextInsightDelegate(InsightDelegateProvider provider, List<String> words, String prefix) {
		this.provider = provider;
		this.words = words;
		this.prefix = prefix != null ? prefix : "";
	}

	/** The start of the word that ends at the caret. */
	protected int wordStart(String text, int caret) {
		int start = caret;
		while (start > 0 && !Character.isWhitespace(text.charAt(start - 1)))
			start--;
		if (prefix.length() > 0) {
			int p = text.lastIndexOf(prefix, caret - prefix.length());
			if (p >= start)
				return p;
		}
		return start;
	}

	/** The words that begin with the typed part, which stays unchanged if none does. */
	public List<String> getMatches(String typed) {
		List<String> matches = new ArrayList<String>();
		for (String w : words) {
			if (w.length() > typed.length() && w.startsWith(typed))
				matches.add(w);
		}
		return matches;
	}

	public boolean complete(final JTextComponent component) {
		final int caret = component.getCaretPosition();
		String text = component.getText();
		final int start = wordStart(text, caret);
		final String typed = text.substring(start, caret);
		List<String> matches = getMatches(typed);
		if (matches.isEmpty())
			return false;
		if (matches.size() == 1) {
			insert(component, caret, matches.get(0).substring(typed.length()));
			return true;
		}
		JPopupMenu popup = new JPopupMenu();
		for (final String word : matches) {
			JMenuItem item = new JMenuItem(word);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insert(component, caret, word.substring(typed.length()));
				}
			});
			popup.add(item);
		}
		try {
			Rectangle2D r = component.modelToView2D(caret);
			popup.show(component, (int) r.getX(), (int) r.getMaxY());
		} catch (BadLocationException e) {
			return false;
		}
		return true;
	}

	private void insert(JTextComponent component, int offset, String rest) {
		try {
			component.getDocument().insertString(offset, rest, null);
			component.setCaretPosition(offset + rest.length());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
