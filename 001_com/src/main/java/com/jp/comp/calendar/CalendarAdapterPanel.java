/*
 * Shared base of the calendar panels. Subclasses keep the date and call the protected fire
 * methods, while this class holds the locale, the selection-visible and month-traversal flags, the
 * last chosen date and a link to a button row. All listeners live in the Swing component's
 * listener list, typed as CalendarListener or ActionListener, and each fire method walks the
 * current array of one type. A control panel is attached with setControlPanel, which also points
 * the control panel back here; its buttons then call setSelectionVisible, setDate, commitSelection
 * and fireActionPerformed.
 */
package com.jp.comp.calendar;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Base of the calendar panels: locale, listeners, selection state and control panel.
 */
public abstract class CalendarAdapterPanel extends JPanel {

    protected Locale fLocale = Locale.getDefault();

    /**
     * Null until setControlPanel is called; setControlMode needs it set first.
     */
    protected CalendarControlPanel fControlPanel;

    protected boolean fSelectionVisible = true;

    protected boolean fMonthTraversalEnabled = true;

    /**
     * The date last committed by commitSelection. It is null until the first commit, so the first
     * chosen event carries a null old date.
     */
    protected Date fChosenDate;

    static final long serialVersionUID = 1L;

    public CalendarAdapterPanel() {
    }

    public abstract Date getDate();

    public abstract void setDate(Date date);

    /**
     * Returns this panel's own locale field rather than the one Component keeps, so subclasses
     * that set fLocale change what callers of getLocale see.
     */
    public Locale getLocale() {
        return fLocale;
    }

    public void setControlPanel(CalendarControlPanel controlPanel) {
        fControlPanel = controlPanel;
        // Back-reference used by the control panel's button handlers; without it they have no
        // calendar to act on.
        controlPanel.fCalendar = this;
    }

    public void setControlMode(int mode) {
        fControlPanel.setMode(mode);
    }

    public boolean isSelectionVisible() {
        return fSelectionVisible;
    }

    public void setSelectionVisible(boolean visible) {
        fSelectionVisible = visible;
        repaint();
    }

    public boolean isMonthTraversalEnabled() {
        return fMonthTraversalEnabled;
    }

    public void addCalendarListener(CalendarListener l) {
        listenerList.add(CalendarListener.class, l);
    }

    public void removeCalendarListener(CalendarListener l) {
        listenerList.remove(CalendarListener.class, l);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Makes the selected date the chosen one and tells the listeners.
     */
    public void commitSelection() {
        // The event is built before fChosenDate changes, so its old date is the previous chosen
        // one and its new date is the current selection.
        DateSelectionEvent e = new DateSelectionEvent(this, fChosenDate, getDate());
        fChosenDate = getDate();
        for (CalendarListener l : listenerList.getListeners(CalendarListener.class)) {
            l.onDateChosen(e);
        }
    }

    /**
     * True if both dates are the same day in the component's locale, or both null.
     */
    public boolean isSameDate(Component c, Date date1, Date date2) {
        // Two nulls count as the same date; one null never matches.
        if (date1 == null || date2 == null) {
            return date1 == date2;
        }
        // Year plus day of year identifies a day, so two times within the same day compare equal.
        Calendar c1 = Calendar.getInstance(c.getLocale());
        Calendar c2 = Calendar.getInstance(c.getLocale());
        c1.setTime(date1);
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
               && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    protected void fireLocaleDateChanged(Locale locale, Date date) {
        for (CalendarListener l : listenerList.getListeners(CalendarListener.class)) {
            l.onLocaleDateChanged(new CalendarEvent(this), locale, date);
        }
    }

    protected void fireDateChanged(Date oldDate, Date newDate) {
        DateSelectionEvent e = new DateSelectionEvent(this, oldDate, newDate);
        for (CalendarListener l : listenerList.getListeners(CalendarListener.class)) {
            l.onDateSelected(e);
        }
    }

    protected void fireDateClicked(CalendarEvent e, Date date, Component selectedComponent) {
        for (CalendarListener l : listenerList.getListeners(CalendarListener.class)) {
            l.onDateClicked(e, date, selectedComponent);
        }
    }

    protected void fireActionPerformed(ActionEvent e) {
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }
}
