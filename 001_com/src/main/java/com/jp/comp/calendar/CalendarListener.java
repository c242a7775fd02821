package com.jp.comp.calendar;

import java.awt.Component;
import java.util.Date;
import java.util.EventListener;
import java.util.Locale;

/**
 * Listener of the dates that a calendar panel selects, chooses and shows.
 */
public interface CalendarListener extends EventListener {

    /** The selected date has changed. */
    void onDateSelected(DateSelectionEvent e);

    /** The selected date has been chosen (double click, Enter or OK). */
    void onDateChosen(DateSelectionEvent e);

    /** The locale or the shown month has changed. */
    void onLocaleDateChanged(CalendarEvent e, Locale locale, Date date);

    /** A day has been clicked. */
    void onDateClicked(CalendarEvent e, Date date, Component selectedComponent);
}
