/*
 * Navigates the keyboard for one month panel (dp) inside a multi-month panel. The target comes
 * from CalendarNavigator's computeTarget, but every date is written to the owning calendarPanel
 * rather than to dp. Crossing a month edge moves to the adjacent month when dp is an inner
 * calendar or when month traversal is enabled. Otherwise the selection snaps to the first or last
 * day of dp's month. Keys are ignored while the outer panel reports that it is adjusting.
 */
package com.jp.comp.calendar;

import java.util.Calendar;

import dev.util.DateUtil;

/**
 * Encapsulates keyboard navigation behavior at a multiple calendar ui.
 * Right, Left, Up and Down keys navigate through ranged dates.
 */
public class MultipleMonthNavigator extends CalendarNavigator {

    protected MultipleMonthCalendarPanel calendarPanel;

    public MultipleMonthNavigator(MultipleMonthCalendarPanel calendarPanel) {
        this.calendarPanel = calendarPanel;
    }

    public void dispatch(CalendarPanel dp, int row, int column, int keyCode) {
        // A key press that arrives while the outer panel is adjusting is dropped, not computed.
        if (!calendarPanel.isCalendarAdjusting()) {
            super.dispatch(dp, row, column, keyCode);
        }
    }

    /**
     * Unlike the base version, this writes to calendarPanel, so the day picked in the child dp
     * becomes the date of the whole multi-month panel.
     */
    protected void selectDay(CalendarPanel dp, int keyCode) {
        calendar.setTime(dp.getDate());
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendarPanel.setDate(calendar.getTime());
    }
    
    protected void moveToPrevious(CalendarPanel dp, int keyCode) {
        // The first calendar crosses into the previous month only when traversal is enabled. Any
        // other calendar crosses for keys 4, 6 and 7, using the day from computeTarget: the last
        // day of the previous month for left, or the date 7 days earlier for up. For example, up
        // from the 3rd lands on a day near the end of the previous month.
        boolean isFirstCalendar = calendarPanel.isFirstCalendar(dp);
        if (isFirstCalendar && calendarPanel.isMonthTraversalEnabled()) {
            calendar.setTime(DateUtil.previousMonth(dp.getDate()));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendarPanel.setDate(calendar.getTime());
        }
        else if (!isFirstCalendar && (keyCode == 6
                || keyCode == 4 || keyCode == 7)) {
            calendar.setTime(DateUtil.previousMonth(dp.getDate()));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendarPanel.setDate(calendar.getTime());
        }
        else if (!dp.isSelectionLocked()) {
            calendar.setTime(dp.getDate());
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendarPanel.setDate(calendar.getTime());
        }
    }

    protected void moveToNext(CalendarPanel dp, int keyCode) {
        // This mirrors moveToPrevious: the last calendar needs traversal enabled, while any other
        // calendar crosses into the next month for keys 3, 5 and 8.
        boolean isLastCalendar = calendarPanel.isLastCalendar(dp);
        if (isLastCalendar && calendarPanel.isMonthTraversalEnabled()) {
            calendar.setTime(DateUtil.nextMonth(dp.getDate()));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendarPanel.setDate(calendar.getTime());
        }
        else if (!isLastCalendar && (keyCode == 5
                || keyCode == 3 || keyCode == 8)) {
            calendar.setTime(DateUtil.nextMonth(dp.getDate()));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendarPanel.setDate(calendar.getTime());
        }
        else if (!dp.isSelectionLocked()) {
            calendar.setTime(dp.getDate());
            int lastDay = DateUtil.getLastDayOfMonth(calendar.getTime());
            // When the selection is already on the last day, only the boundary is signalled and no
            // date is set.
            if (lastDay == dp.getDay()) {
                dp.signalBoundary();
                return;
            }
            calendar.set(Calendar.DAY_OF_MONTH, lastDay);
            calendarPanel.setDate(calendar.getTime());
        }
    }

    /**
     * @param   period
     *            0 week, 1 month, 2 year
     */
    public void retreatDate(CalendarPanel dp, int period) {
        // Steps from calendarPanel's date rather than dp's. Period values other than 0, 1 and 2 do
        // nothing.
        switch (period) {
        case 0:
            calendar.setTime(calendarPanel.getDate());
            // Adding -1 to WEEK_OF_MONTH moves back exactly seven days, and Calendar rolls the
            // month and year over as needed.
            calendar.add(Calendar.WEEK_OF_MONTH, -1);
            calendarPanel.setDate(calendar.getTime());
            break;

        case 1:
            calendarPanel.setDate(DateUtil.previousMonth(calendarPanel.getDate()));
            break;

        case 2:
            calendar.setTime(calendarPanel.getDate());
            calendar.add(Calendar.YEAR, -1);
            calendarPanel.setDate(calendar.getTime());
            break;
        }
    }

    /**
     * @param   period
     *            0 week, 1 month, 2 year
     */
    public void advanceDate(CalendarPanel dp, int period) {
        // Same as retreatDate but forward, again based on calendarPanel's date.
        switch (period) {
        case 0:
            calendar.setTime(calendarPanel.getDate());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            calendarPanel.setDate(calendar.getTime());
            break;

        case 1:
            calendarPanel.setDate(DateUtil.nextMonth(calendarPanel.getDate()));
            break;

        case 2:
            calendar.setTime(calendarPanel.getDate());
            calendar.add(Calendar.YEAR, 1);
            calendarPanel.setDate(calendar.getTime());
            break;
        }
    }
}
