package com.jp.comp.calendar;

import java.util.Calendar;

import dev.util.DateUtil;

/**
 * Abstract navigation to process keyboard navigation events and move
 * to a target date.
 *
 */
public abstract class CalendarNavigator implements CalendarDecoration {

    protected Calendar calendar = Calendar.getInstance();

    protected int row;
    protected int column;
    protected int day;
    protected int direction;
    
    /**
     * @param   dp          the current calendar panel
     * @param   row         the row of the selected date before the key press
     * @param   column      the column of the selected date before the key press
     * @param   keyCode     the navigation key code: 3 and 5 right, 4 and 6 left, 7 up, 8 down
     *
     */
    public void dispatch(CalendarPanel dp, int row, int column, int keyCode) {
        if (dp.isEnabled()) {
            computeTarget(dp, row, column, keyCode);

            // A target with a direction of -1 or 1 requires traversal
            switch (direction) {
                case -1: {
                    moveToPrevious(dp, keyCode);
                    break;
                }
                case  0: {
                    selectDay(dp, keyCode);
                    break;
                }
                case  1: {
                    moveToNext(dp, keyCode);
                    break;
                }
            }
        }
    }

    protected void computeTarget(CalendarPanel dp, int row, int column, int keyCode) {
        // Establish move states
        day = 1;
        direction = 0; // current month

        // Establish target date
        boolean target = true;
        // Right
        if (keyCode == 3 || keyCode == 5) {
            if (row == dp.getCalendarTable().getRowCount() - 1 &&
                column == dp.getCalendarTable().getColumnCount() - 1) {
                // Past the last cell: next month
                direction = 1;
                target = false;
            }
            else if (column < dp.getCalendarTable().getColumnCount() - 1) {
                column++;
            }
            else {
                column = 0;
                row++;
            }
        }
        // Left
        if (keyCode == 4 || keyCode == 6) {
        	if(row == 0 && column == 0){
            	// Before the first cell: previous month
            	direction = -1;
            	Calendar cPrev = Calendar.getInstance();
            	cPrev.setTime(DateUtil.previousMonth(dp.getDate()));
                day = DateUtil.getLastDayOfMonth(cPrev.getTime());
                target = false;
        	}
            else if (column > 0) {
                column--;
            }
            else {
                column = dp.getCalendarTable().getColumnCount() - 1;
                row--;
            }
        }
        // Up
        if (keyCode == 7) {
            if (row > 0) {
                row--;
            }
            else {
                // Previous row
                direction = -1;
                Calendar cPrev = DateUtil.toCalendar(dp.getDate());
                cPrev.add(Calendar.DAY_OF_MONTH, -7);
                day = cPrev.get(Calendar.DAY_OF_MONTH);
                target = false;
            }
        }
        // Down
        if (keyCode == 8) {
            if (row < dp.getCalendarTable().getRowCount() - 1) {
                row++;
            }
            else {
                // Next row
                direction = 1;
                Calendar cNext = DateUtil.toCalendar(dp.getDate());
                cNext.add(Calendar.DAY_OF_MONTH, 7);
                day = cNext.get(Calendar.DAY_OF_MONTH);
                target = false;
            }
        }
        if (target) {
            DayCell cell = dp.getDayCell(row, column);
            direction = cell.getMonthOffset();
            day = cell.getDay();
        }
        this.row = row;
        this.column = column;
    }

    protected void selectDay(CalendarPanel dp, int keyCode) {
        calendar.setTime(dp.getDate());
        calendar.set(Calendar.DAY_OF_MONTH, day);
        dp.setDate(calendar.getTime());
    }

    protected abstract void moveToPrevious(CalendarPanel dp, int keyCode);

    protected abstract void moveToNext(CalendarPanel dp, int keyCode);
}
