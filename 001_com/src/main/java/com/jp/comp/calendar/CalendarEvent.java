package com.jp.comp.calendar;

import java.util.EventObject;

/**
 * An event of a calendar panel.
 */
public class CalendarEvent extends EventObject {

    static final long serialVersionUID = 1L;

    public CalendarEvent(Object source) {
        super(source);
    }
}
