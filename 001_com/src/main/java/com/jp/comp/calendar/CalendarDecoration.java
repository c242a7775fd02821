package com.jp.comp.calendar;

/**
 * Navigation strategy of a calendar panel: moves its date on navigation keys,
 * on clicks and on its week, month and year buttons.
 */
public interface CalendarDecoration {

    /**
     * @param   dp          the calendar panel
     * @param   row         row of the selected date before the key press
     * @param   column      column of the selected date before the key press
     * @param   keyCode     3, 5 right; 4, 6 left; 7 up; 8 down; 0 the cell itself (a click)
     */
    void dispatch(CalendarPanel dp, int row, int column, int keyCode);

    /**
     * @param   period     0 week, 1 month, 2 year
     */
    void advanceDate(CalendarPanel dp, int period);

    /**
     * @param   period     0 week, 1 month, 2 year
     */
    void retreatDate(CalendarPanel dp, int period);
}
