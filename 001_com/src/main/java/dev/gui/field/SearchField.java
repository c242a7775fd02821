/*
 * Turns typing and keys into search events for its own listeners, separate from the field's
 * ordinary action listeners. A one-shot timer, restarted on every insert or removal while
 * incremental search is on, fires the search after typing pauses. Enter stops that timer and
 * searches at once when search on Enter is set. Down always asks listeners to move to the results.
 * The prompt is painted over the empty, unfocused field.
 */
package dev.gui.field;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/**
 * A search box. Its search listeners hear {@link #SEARCH_COMMAND} after typing pauses for the
 * search delay (incremental search) or on Enter (search on Enter), and {@link #LIST_COMMAND}
 * on the Down key, to move on to the results. An empty box shows the prompt text.
 */
public class SearchField extends JTextField {

	public static final String SEARCH_COMMAND = "search";
	public static final String LIST_COMMAND = "list";

	private final EventListenerList searchListeners = new EventListenerList();
	private final Timer timer;
	private boolean incrementalSearch;
	private boolean searchOnEnter = true;
	private String promptText;

	public SearchField() {
		super(15);
		// The default pause is 300 ms; setSearchDelay changes it.
		timer = new Timer(300, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireSearch(SEARCH_COMMAND);
			}
		});
		// Without this the timer would keep searching every delay after one edit.
		timer.setRepeats(false);
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				textChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				textChanged();
			}

			// Attribute changes leave the text as it was, so they start no search.
			public void changedUpdate(DocumentEvent e) {
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && searchOnEnter) {
					// Stopping the pending timer keeps an Enter during a pause from producing a
					// second search a moment later.
					timer.stop();
					fireSearch(SEARCH_COMMAND);
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN)
					fireSearch(LIST_COMMAND);
			}
		});
	}

	/**
	 * Restarting pushes the search back on each edit: typing "abc" with 100 ms between keys and a
	 * 300 ms delay fires one search, 300 ms after the c.
	 */
	private void textChanged() {
		if (incrementalSearch)
			timer.restart();
	}

	public String getSearchText() {
		return getText();
	}

	public void setIncrementalSearch(boolean incrementalSearch) {
		this.incrementalSearch = incrementalSearch;
	}

	public void setSearchDelay(int delay) {
		// Only the initial delay matters because the timer does not repeat, and restart waits for
		// it.
		timer.setInitialDelay(delay);
	}

	public void setSearchOnEnter(boolean searchOnEnter) {
		this.searchOnEnter = searchOnEnter;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
		repaint();
	}

	public void addSearchListener(ActionListener listener) {
		searchListeners.add(ActionListener.class, listener);
	}

	public void removeSearchListener(ActionListener listener) {
		searchListeners.remove(ActionListener.class, listener);
	}

	protected void fireSearch(String command) {
		// Every listener receives the same event, with the command telling a search from a move to
		// the results.
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (ActionListener l : searchListeners.getListeners(ActionListener.class))
			l.actionPerformed(event);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The prompt is drawn after the normal painting, at the left inset plus 2 pixels, with its
		// baseline one font ascent below the top inset.
		if (promptText != null && getDocument().getLength() == 0 && !hasFocus()) {
			Insets in = getInsets();
			g.setColor(Color.gray);
			g.setFont(getFont());
			g.drawString(promptText, in.left + 2, in.top + g.getFontMetrics().getAscent());
		}
	}
}
