package com.jp.comp.calendar;

import java.util.Date;

/**
 * A change of the selected or chosen date of a calendar panel.
 */
public class DateSelectionEvent extends CalendarEvent {

    protected Date fOldDate;
    protected Date fNewDate;

    static final long serialVersionUID = 1L;

    public DateSelectionEvent(Object source, Date oldDate, Date newDate) {
        super(source);
        fOldDate = oldDate;
        fNewDate = newDate;
    }

    public Date getOldDate() {
        return fOldDate;
    }

    public Date getNewDate() {
        return fNewDate;
    }
}
