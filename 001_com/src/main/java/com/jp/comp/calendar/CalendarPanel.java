package com.jp.comp.calendar;

import java.util.Date;

import javax.swing.JTable;

/**
 * A calendar that shows one month as a table of day cells.
 */
public interface CalendarPanel {

    boolean isEnabled();

    JTable getCalendarTable();

    Date getDate();

    void setDate(Date date);

    int getDay();

    DayCell getDayCell(int row, int column);

    /** True when the selection may not move (selection disabled). */
    boolean isSelectionLocked();

    /** Tells the user that the date cannot move further. */
    void signalBoundary();

    /** True when keyboard navigation may leave the shown month. */
    boolean isMonthTraversalEnabled();
}
