/*
 * Shows one month of a multi-month calendar. It adds its own navigation bar
 * (CalendarNavigationPanelExt) and a day renderer that hides days of neighbouring months unless
 * fShowPrevMonthDays or fShowNextMonthDays is set. Most navigation properties pass straight
 * through to pnlNavigator, and every property change pnlNavigator fires is re-fired by this panel,
 * so listeners need only watch this panel. The bar can show previous buttons, next buttons, both
 * or neither. When only one side is on, the other side is filled with 20 by 20 empty panels.
 */
package com.jp.comp.calendar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Encapsulates the calendar and calendar navigator view of a single calendar.
 */
public class SingleCalendarPanel extends MonthCalendarPanel
        implements PropertyChangeListener {

    /**
     * The multi-month panel given to the constructor as the owner of this one.
     */
    protected MultipleMonthCalendarPanel fCalendarPanel;

    protected CalendarNavigationPanelExt pnlNavigator = new CalendarNavigationPanelExt();

    /**
     * Both flags default to false, so a new panel shows only its own month's days. The setters
     * only store the flag, and DayCellRenderer reads it on each render.
     */
    protected boolean fShowPrevMonthDays = false;
    protected boolean fShowNextMonthDays = false;

    static final long serialVersionUID = -2143330600702299332L;

    public SingleCalendarPanel(Locale locale, MultipleMonthCalendarPanel pnlCalendarBase,
                               CalendarHeader calendarHeader, CalendarDecoration calendarDecoration) {
        // The locale goes to the base class first. The header, decoration and navigator are then
        // set in that order, before any cells are rendered by the renderer below.
        super(locale);
        fCalendarPanel = pnlCalendarBase;

        setCalendarHeader(calendarHeader);
        setCalendarDecoration(calendarDecoration);
        setNavigationPanel(pnlNavigator);
        setDecorationPanel(null);
        setNavigationPanelVisible(false);

        // Installs DayCellRenderer for the class that column 0 of the model reports, so day cells
        // of that class go through the show-previous and show-next filter.
        tblCalendar.setDefaultRenderer(fTableModel.getColumnClass(0), new DayCellRenderer(this));

        // navigatorConstraint is a static field, so its static block has already run by the time
        // any constructor uses it here.
        add(pnlNavigator, navigatorConstraint);
        refreshLayout();

        // Attached after setup, so the events pnlNavigator fires from here on are re-fired by
        // propertyChange.
        pnlNavigator.addPropertyChangeListener(this);
    }

    /**
     * These navigation getters and setters pass straight through to pnlNavigator and keep no state
     * of their own.
     */
    public boolean isNextNavigationEnabled() {
        return pnlNavigator.isNextNavigationEnabled();
    }

    public void setNextNavigationEnabled(boolean enabled) {
        pnlNavigator.setNextNavigationEnabled(enabled);
    }

    public boolean isPreviousNavigationEnabled() {
        return pnlNavigator.isPreviousNavigationEnabled();
    }

    public void setPreviousNavigationEnabled(boolean enabled) {
        pnlNavigator.setPreviousNavigationEnabled(enabled);
    }

    public boolean isYearVisible() {
        return pnlNavigator.isYearVisible();
    }

    public void setYearVisible(boolean visible) {
        pnlNavigator.setYearVisible(visible);
    }

    public boolean isMonthVisible() {
        return pnlNavigator.isMonthVisible();
    }

    public void setMonthVisible(boolean visible) {
        pnlNavigator.setMonthVisible(visible);
    }

    public boolean isWeekVisible() {
        return pnlNavigator.isWeekVisible();
    }

    public void setWeekVisible(boolean visible) {
        pnlNavigator.setWeekVisible(visible);
    }

    public java.awt.Color getHighlightColor() {
        return pnlNavigator.getHighlightColor();
    }

    public void setHighlightColor(java.awt.Color highlightColor) {
        pnlNavigator.setHighlightColor(highlightColor);
    }

    public boolean isShowNextMonthDays() {
        return fShowNextMonthDays;
    }

    public void setShowNextMonthDays(boolean show) {
        fShowNextMonthDays = show;
    }

    public boolean isShowPrevMonthDays() {
        return fShowPrevMonthDays;
    }

    public void setShowPrevMonthDays(boolean show) {
        fShowPrevMonthDays = show;
    }

    /**
     * The navigation panel's text stands for this panel, and equals compares on it.
     */
    public String toString() {
        return pnlNavigator.toString();
    }

    /**
     * Two SingleCalendarPanels are equal exactly when their navigators' toString texts match. Any
     * other object is compared with the inherited equals.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SingleCalendarPanel) {
            if (toString().equals(obj.toString())) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return super.equals(obj);
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Re-fires with the same name and values, with this panel as the source. As with
        // Component.firePropertyChange, nothing is sent when the old and new values are equal and
        // non-null.
        firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }

    /**
     * Renders only the day cells that the panel's show flags allow. The panel given to the
     * constructor is later cast to SingleCalendarPanel, so it must be one.
     */
    protected class DayCellRenderer extends CellRenderer {

        public DayCellRenderer(CalendarPanel cp) {
            super(cp);
        }

        protected void renderCell(DayCell cell, Component render) {
            // The flags are read on every call, so a setter's change takes effect at the next
            // render.
            boolean showPrev = ((SingleCalendarPanel)panel).isShowPrevMonthDays();
            boolean showNext = ((SingleCalendarPanel)panel).isShowNextMonthDays();
            // Month offset: 0 = current month, -1 = previous month, 1 = next month
            if (cell.getMonthOffset() == 0 ||
                (cell.getMonthOffset() == -1 && showPrev) ||
                (cell.getMonthOffset() == 1 && showNext)) {
                // A cell from another month that isn't allowed skips super.renderCell entirely.
                // For example, with showPrev false, a cell with offset -1 gets none of the base
                // rendering.
                super.renderCell(cell, render);
            }
        }
    }

    /**
     * A navigation bar whose previous and next sides switch on separately. Each side holds its
     * three buttons, three FixedSizePanel placeholders or nothing, and placeholders fill only the
     * side opposite an enabled one.
     */
    protected static class CalendarNavigationPanelExt extends CalendarNavigationPanel {

        /**
         * Shared by every FixedSizePanel as its preferred size, so each placeholder asks for 20 by
         * 20 pixels.
         */
        protected final static Dimension preferredSize = new Dimension(20,20);

        /**
         * Placeholders that stand in for the three buttons of a disabled side, one per button.
         */
        protected JPanel pnlNextWeek = new FixedSizePanel();
        protected JPanel pnlPreviousWeek = new FixedSizePanel();

        protected JPanel pnlNextMonth = new FixedSizePanel();
        protected JPanel pnlPreviousMonth = new FixedSizePanel();

        protected JPanel pnlNextYear = new FixedSizePanel();
        protected JPanel pnlPreviousYear = new FixedSizePanel();

        /**
         * Both sides start disabled, and the constructor empties both navigator panels to match.
         */
        protected boolean fPreviousNavigationEnabled = false;
        protected boolean fNextNavigationEnabled = false;

        public CalendarNavigationPanelExt() {
            super();
            // Clears both sides, so the empty bar agrees with both flags being false.
            pnlNextNavigator.removeAll();
            pnlPreviousNavigator.removeAll();
        }

        public boolean isNextNavigationEnabled() {
            return fNextNavigationEnabled;
        }

        public void setNextNavigationEnabled(boolean enabled) {
            // Returns early when the flag is unchanged, so repeated calls don't rebuild the
            // layout.
            if (fNextNavigationEnabled != enabled) {
                fNextNavigationEnabled = enabled;

                // Empties and detaches the next side first, so each branch below starts clean and
                // re-adds it only when it has content.
                pnlNextNavigator.removeAll();
                remove(pnlNextNavigator);

                if (fNextNavigationEnabled) {
                    // Buttons go into grid columns 0, 1 and 2 as week, month and year, with no
                    // insets or fill.
                    pnlNextNavigator.add(btnNextWeek, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                             new Insets(0,0,0,0),0,0));
                    pnlNextNavigator.add(btnNextMonth, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                              new Insets(0,0,0,0),0,0));
                    pnlNextNavigator.add(btnNextYear, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                              new Insets(0,0,0,0),0,0));
                    // constraints[1] places the next side, and constraints[0] places the previous
                    // side.
                    add(pnlNextNavigator, constraints[1]);
                    // With previous off, the previous side is rebuilt with placeholders in the
                    // mirrored order year, month, week, so both sides hold three items.
                    if (!fPreviousNavigationEnabled) {
                        pnlPreviousNavigator.removeAll();
                        pnlPreviousNavigator.add(pnlPreviousYear, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        pnlPreviousNavigator.add(pnlPreviousMonth, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        pnlPreviousNavigator.add(pnlPreviousWeek, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        add(pnlPreviousNavigator, constraints[0]);
                    }
                }
                else {
                    // Next is now off. If previous is on, the next side gets placeholders where
                    // its buttons were, so enabled previous buttons face three empty 20 by 20
                    // panels.
                    if (fPreviousNavigationEnabled) {
                        pnlNextNavigator.add(pnlNextWeek, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        pnlNextNavigator.add(pnlNextMonth, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        pnlNextNavigator.add(pnlNextYear, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        add(pnlNextNavigator, constraints[1]);
                    }
                    else {
                        // Both sides are off, so the previous side is emptied too and the next
                        // side stays detached, leaving no navigation items.
                        pnlPreviousNavigator.removeAll();
                    }
                }
            }
        }

        public boolean isPreviousNavigationEnabled() {
            return fPreviousNavigationEnabled;
        }

        public void setPreviousNavigationEnabled(boolean enabled) {
            // Mirrors setNextNavigationEnabled with the roles of the two sides swapped.
            if (fPreviousNavigationEnabled != enabled) {
                fPreviousNavigationEnabled = enabled;

                pnlPreviousNavigator.removeAll();
                remove(pnlPreviousNavigator);

                // Previous buttons go in columns 0 to 2 as year, month and week, the reverse of
                // the next side's order.
                if (fPreviousNavigationEnabled) {
                    pnlPreviousNavigator.add(btnPreviousYear, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                              new Insets(0,0,0,0),0,0));
                    pnlPreviousNavigator.add(btnPreviousMonth, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                              new Insets(0,0,0,0),0,0));
                    pnlPreviousNavigator.add(btnPreviousWeek, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                              new Insets(0,0,0,0),0,0));
                    add(pnlPreviousNavigator, constraints[0]);
                    // With next off, the next side is filled with week, month and year
                    // placeholders.
                    if (!fNextNavigationEnabled) {
                        pnlNextNavigator.removeAll();
                        pnlNextNavigator.add(pnlNextWeek, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        pnlNextNavigator.add(pnlNextMonth, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        pnlNextNavigator.add(pnlNextYear, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                                  new Insets(0,0,0,0),0,0));
                        add(pnlNextNavigator, constraints[1]);
                    }
                }
                else {
                    // Previous is now off. If next is on, the previous side gets placeholders in
                    // place of its buttons.
                    if (fNextNavigationEnabled) {
                        pnlPreviousNavigator.add(pnlPreviousYear, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                              new Insets(0,0,0,0),0,0));
                        pnlPreviousNavigator.add(pnlPreviousMonth, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                              new Insets(0,0,0,0),0,0));
                        pnlPreviousNavigator.add(pnlPreviousWeek, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                                                              new Insets(0,0,0,0),0,0));
                        add(pnlPreviousNavigator, constraints[0]);
                    }
                    else {
                        // Both sides are off, so the next side is emptied and the previous side
                        // stays detached.
                        pnlNextNavigator.removeAll();
                    }
                }
            }
        }

        /**
         * Each visibility setter also hides or shows the matching placeholders, so the placeholder
         * side keeps the same set of visible items as the button side.
         */
        public void setMonthVisible(boolean visible) {
            super.setMonthVisible(visible);
            pnlPreviousMonth.setVisible(visible);
            pnlNextMonth.setVisible(visible);
        }

        public void setWeekVisible(boolean visible) {
            super.setWeekVisible(visible);
            pnlPreviousWeek.setVisible(visible);
            pnlNextWeek.setVisible(visible);
        }

        public void setYearVisible(boolean visible) {
            super.setYearVisible(visible);
            pnlPreviousYear.setVisible(visible);
            pnlNextYear.setVisible(visible);
        }

        /**
         * Layout constraints for the two sides, index 0 for previous and index 1 for next, built
         * once when the class initializes.
         */
        private static final String[] constraints;
        static {
            String[] encoded = { "", "" };
            String[] decoded = new String[2];
            // Each encoded entry is turned into the decoded entry at the same index.
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int i = 0;
                while (i < chars.length) {
                    int key;
                    // Each character is XORed with a key chosen by its position modulo 5, so the
                    // key cycle repeats every five characters.
                    switch (i % 5) {
                        case 0:
                            key = 125;
                            break;
                        case 1:
                            key = 124;
                            break;
                        case 2:
                            key = 14;
                            break;
                        case 3:
                            key = 94;
                            break;
                        default:
                            key = 110;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                    i++;
                }
                // Interned, so equal constraint strings share one instance.
                decoded[n] = new String(chars).intern();
            }
            constraints = decoded;
        }

        static final long serialVersionUID = 6395268938508614260L;

        /**
         * An empty panel that always reports the shared 20 by 20 preferred size, used as a
         * placeholder for a navigation button.
         */
        private static class FixedSizePanel extends JPanel {
            public Dimension getPreferredSize() {
                return preferredSize;
            }
        }
    }

    /**
     * The constraint under which the constructor adds pnlNavigator. It is built by the same
     * per-character XOR loop as constraints, with its own five keys.
     */
    private static final String navigatorConstraint;
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        navigatorConstraint = new String(chars).intern();
    }
}
