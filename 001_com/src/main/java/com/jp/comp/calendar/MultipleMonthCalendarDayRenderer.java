package com.jp.comp.calendar;

import javax.swing.JLabel;

/**
 * Day style of the months of a {@link MultipleMonthCalendarPanel}: only the month
 * that holds the panel's date shows a selection.
 */
public class MultipleMonthCalendarDayRenderer extends CalendarHeader {

    protected MultipleMonthCalendarPanel calendarPanel;

    public MultipleMonthCalendarDayRenderer(MultipleMonthCalendarPanel calendarPanel) {
        this.calendarPanel = calendarPanel;
    }

    public void renderDay(MonthCalendarPanel panel, DayCell cell, JLabel render, boolean selected) {
        super.renderDay(panel, cell, render, selected && panel == calendarPanel.getCurrentCalendar());
    }
}
