/*
 * A header bar for a month calendar: a centred title label between a west panel holding the
 * previous year, month and week buttons and an east panel holding the next week, month and year
 * buttons. The panel moves no date itself. A calendar fetches the buttons through getButtons,
 * attaches its own listeners and sets the title text. The visibility setters show or hide a
 * previous/next pair together and fire a bound property change, while the highlight colour is only
 * stored for the day renderer to read.
 */
package com.jp.comp.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The title of a month calendar (month and year) between its previous and next
 * year, month and week buttons.
 */
public class CalendarNavigationPanel extends JPanel {

    protected JPanel pnlPreviousNavigator = new JPanel(new GridBagLayout());
    protected JPanel pnlNextNavigator = new JPanel(new GridBagLayout());

    protected JButton btnPreviousYear = createButton("<<<");
    protected JButton btnPreviousMonth = createButton("<<");
    protected JButton btnPreviousWeek = createButton("<");
    protected JButton btnNextWeek = createButton(">");
    protected JButton btnNextMonth = createButton(">>");
    protected JButton btnNextYear = createButton(">>>");

    protected JLabel lblTitle = new JLabel(" ", SwingConstants.CENTER);

    protected Color fHighlightColor = Color.red;

    static final long serialVersionUID = 1L;

    public CalendarNavigationPanel() {
        super(new BorderLayout());
        AbstractButton[] previous = {btnPreviousYear, btnPreviousMonth, btnPreviousWeek};
        AbstractButton[] next = {btnNextWeek, btnNextMonth, btnNextYear};
        // Column i of each grid holds the i-th button, so from left to right the west reads <<< <<
        // < and the east > >> >>>. One constraints object serves both panels because GridBagLayout
        // copies it on add.
        for (int i = 0; i < 3; i++) {
            GridBagConstraints c = new GridBagConstraints(i,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                          new Insets(0,0,0,0),0,0);
            pnlPreviousNavigator.add(previous[i], c);
            pnlNextNavigator.add(next[i], c);
        }
        // Opaque so that a header background set on the label is painted.
        lblTitle.setOpaque(true);
        add(pnlPreviousNavigator, BorderLayout.WEST);
        add(lblTitle, BorderLayout.CENTER);
        add(pnlNextNavigator, BorderLayout.EAST);
    }

    protected static JButton createButton(String text) {
        JButton button = new JButton(text);
        button.setMargin(new Insets(0, 2, 0, 2));
        // Not focusable, so clicking a button leaves keyboard focus where it was, for example on
        // the calendar's table with its arrow keys.
        button.setFocusable(false);
        return button;
    }

    /** The buttons in the order previous week, month, year, next week, month, year. */
    protected AbstractButton[] getButtons() {
        // Indices 0 to 2 go back by week, month and year, and 3 to 5 go forward in the same order.
        // MonthCalendarPanel maps index to period by this order, so reordering changes what each
        // button does.
        return new AbstractButton[] {btnPreviousWeek, btnPreviousMonth, btnPreviousYear,
                                     btnNextWeek, btnNextMonth, btnNextYear};
    }

    public void setTitle(String title) {
        lblTitle.setText(title);
    }

    public boolean isYearVisible() {
        return btnNextYear.isVisible();
    }

    public void setYearVisible(boolean visible) {
        setButtonsVisible(btnPreviousYear, btnNextYear, visible, "yearVisible");
    }

    public boolean isMonthVisible() {
        return btnNextMonth.isVisible();
    }

    public void setMonthVisible(boolean visible) {
        setButtonsVisible(btnPreviousMonth, btnNextMonth, visible, "monthVisible");
    }

    public boolean isWeekVisible() {
        return btnNextWeek.isVisible();
    }

    public void setWeekVisible(boolean visible) {
        setButtonsVisible(btnPreviousWeek, btnNextWeek, visible, "weekVisible");
    }

    protected void setButtonsVisible(AbstractButton previous, AbstractButton next, boolean visible, String property) {
        // The old value is read from the next button, which the pair keeps in step with the
        // previous one.
        boolean old = next.isVisible();
        previous.setVisible(visible);
        next.setVisible(visible);
        firePropertyChange(property, old, visible);
    }

    public Color getHighlightColor() {
        return fHighlightColor;
    }

    public void setHighlightColor(Color highlightColor) {
        Color old = fHighlightColor;
        fHighlightColor = highlightColor;
        firePropertyChange("highlightColor", old, highlightColor);
    }

    /**
     * Disabling the panel also disables each button, since disabling a container does not disable
     * its children.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (AbstractButton button : getButtons()) {
            button.setEnabled(enabled);
        }
    }

    /** The title: the month and year shown. */
    public String toString() {
        return lblTitle.getText();
    }
}
