package com.jp.comp.calendar;

import java.util.Date;

/**
 * One cell of a month table: a day of the shown month or of the month before or after.
 */
public class DayCell {

    protected Date fDate;
    protected int fDay;
    protected int fMonthOffset;

    public DayCell(Date date, int day, int monthOffset) {
        fDate = date;
        fDay = day;
        fMonthOffset = monthOffset;
    }

    public Date getDate() {
        return fDate;
    }

    public int getDay() {
        return fDay;
    }

    /** -1 previous month, 0 shown month, 1 next month. */
    public int getMonthOffset() {
        return fMonthOffset;
    }
}
