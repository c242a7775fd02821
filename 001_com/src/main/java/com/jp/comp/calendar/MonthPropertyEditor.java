/*
 * Lets a bean property that holds a month index be edited as a month name. getTags supplies the
 * twelve names for indexes 0 to 11 through formatMonth, getAsText maps the stored Number to its
 * name, and setAsText maps a name back to its index as an Integer.
 */
package com.jp.comp.calendar;

import java.beans.PropertyEditorSupport;

import dev.util.DateUtil;

/**
 * Property editor for the month property type.
 */

public class MonthPropertyEditor extends PropertyEditorSupport {

    /**
     * Returns the display text of the given month index.
     */
    protected String formatMonth(int i) {
        return DateUtil.getMonthName(i);
    }

    /**
     * @see PropertyEditor#getTags
     */
    public String[] getTags() {
        // Builds the list anew on each call, with index i holding the name for month i, so a
        // subclass that overrides formatMonth changes both the choices and the parsing in
        // setAsText.
        String[] months = new String[12];
        for(int i = 0; i < 12; i++) {
            months[i] = formatMonth(i);
        }
        return months;
    }

    /**
     * @see PropertyEditor#getJavaInitializationString
     */
    public String getJavaInitializationString() {
        Object value = getValue();
        // Gives the bare number as source text: a value of 3 yields "3", and a null value yields
        // null.
        return (value != null) ? ((Number)value).toString() : null;
    }

    /**
     * @see PropertyEditor#getAsText
     */
    public String getAsText() {
        Object value = getValue();
        return (value != null) ? formatMonth(((Number)value).intValue()) : null;
    }

    /**
     * @see PropertyEditor#setAsText
     */
    public void setAsText(String text) throws IllegalArgumentException {
        // Matching is exact and case-sensitive against the current tags, so "March" maps to the
        // index whose formatMonth text is exactly "March".
        String[] months = getTags();
        for(int i = 0; i < months.length; i++) {
            if (text.equals(months[i])) {
                setValue(new Integer(i));
                return;
            }
        }
        // Reached only when the text matches none of the twelve names.
        throw new IllegalArgumentException();
    }
}
