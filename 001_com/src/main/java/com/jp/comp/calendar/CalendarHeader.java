package com.jp.comp.calendar;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Day style of a month calendar: paints one day cell with the calendar's colours.
 */
public class CalendarHeader {

    /**
     * Paints the given day cell of the given calendar onto its rendering label.
     *
     * @param   selected    true if the table has the cell selected
     */
    public void renderDay(MonthCalendarPanel panel, DayCell cell, JLabel render, boolean selected) {
        Calendar day = Calendar.getInstance(panel.getLocale());
        day.setTime(cell.getDate());
        Calendar today = Calendar.getInstance(panel.getLocale());
        int weekday = day.get(Calendar.DAY_OF_WEEK);

        Color background = (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY)
                ? panel.getWeekendBackground() : panel.getBackground();
        Color foreground = cell.getMonthOffset() == 0 ? panel.getForeground() : Color.gray;
        if (panel.isTodayHighlighted() && day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            background = panel.getTodayBackground();
            foreground = panel.fNavigationPanel.getHighlightColor();
        }
        if (selected && panel.isSelectionVisible()) {
            background = panel.getSelectionBackground();
            foreground = panel.getSelectedDayForeground() != null
                    ? panel.getSelectedDayForeground() : panel.getSelectionForeground();
        }
        if (!panel.isEnabled()) {
            foreground = Color.gray;
        }
        render.setHorizontalAlignment(SwingConstants.CENTER);
        render.setText(String.valueOf(cell.getDay()));
        render.setBackground(background);
        render.setForeground(foreground);
    }
}
