/*
 * Navigates the keyboard for a single month grid and acts on dp directly. When computeTarget's
 * target lies outside the month, it moves to the adjacent month if month traversal is enabled on
 * dp. Otherwise it snaps to the month's first or last day, unless the selection is locked.
 * advanceDate and retreatDate step dp's date by a week, a month or a year.
 */
package com.jp.comp.calendar;

import java.util.Calendar;

import dev.util.DateUtil;

/**
 * Encapsulates keyboard navigation behavior at a calendar gridded UI.
 * Right, Left, Up and Down keys navigate through ranged dates.
 */
public class SimpleNavigator extends CalendarNavigator {

    protected void moveToPrevious(CalendarPanel dp, int keyCode) {
        // With traversal enabled, this moves into the previous month on the day computeTarget
        // chose: its last day for left, or the date 7 days back for up.
        if (dp.isMonthTraversalEnabled()) {
            calendar.setTime(DateUtil.previousMonth(dp.getDate()));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            dp.setDate(calendar.getTime());
        }
        else if (!dp.isSelectionLocked()) {
            calendar.setTime(dp.getDate());
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            dp.setDate(calendar.getTime());
        }
    }

    protected void moveToNext(CalendarPanel dp, int keyCode) {
        if (dp.isMonthTraversalEnabled()) {
            calendar.setTime(DateUtil.nextMonth(dp.getDate()));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            dp.setDate(calendar.getTime());
        }
        else if (!dp.isSelectionLocked()) {
            calendar.setTime(dp.getDate());
            // Gets the month's last day, for example 30 for a date in a 30-day month.
            int lastDay = DateUtil.getLastDayOfMonth(calendar.getTime());
            // When the selection is already on that last day, there is nowhere to move, so only
            // the boundary is signalled.
            if (lastDay == dp.getDay()){
                dp.signalBoundary();
                return;
            }
            calendar.set(Calendar.DAY_OF_MONTH, lastDay);
            dp.setDate(calendar.getTime());
        }
    }

    /**
     * @param   period
     *            0 week, 1 month, 2 year
     */
    public void advanceDate(CalendarPanel dp, int period) {
        // Period 0 adds one WEEK_OF_MONTH, which is seven days and rolls over into the next month
        // when needed. Period 1 uses DateUtil.nextMonth, period 2 adds a year, and any other value
        // does nothing.
        switch (period) {
            case 0:
                calendar.setTime(dp.getDate());
                calendar.add(Calendar.WEEK_OF_MONTH, 1);
                dp.setDate(calendar.getTime());
                break;

            case 1:
                dp.setDate(DateUtil.nextMonth(dp.getDate()));
                break;

            case 2:
                calendar.setTime(dp.getDate());
                calendar.add(Calendar.YEAR, 1);
                dp.setDate(calendar.getTime());
                break;
        }
    }

    /**
     * @param   period
     *            0 week, 1 month, 2 year
     */
    public void retreatDate(CalendarPanel dp, int period) {
        // Reverse of advanceDate, with the same period codes.
        switch (period) {
            case 0:
                calendar.setTime(dp.getDate());
                calendar.add(Calendar.WEEK_OF_MONTH, -1);
                dp.setDate(calendar.getTime());
                break;

            case 1:
                dp.setDate(DateUtil.previousMonth(dp.getDate()));
                break;

            case 2:
                calendar.setTime(dp.getDate());
                calendar.add(Calendar.YEAR, -1);
                dp.setDate(calendar.getTime());
                break;
        }
    }
}
