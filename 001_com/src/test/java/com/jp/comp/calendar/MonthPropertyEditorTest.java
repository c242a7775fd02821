/*
 * Checks that MonthPropertyEditor offers twelve month names as tags and turns one into its
 * zero-based month number and back, including the number used as the Java initialization string,
 * and that it refuses unknown text.
 */
package com.jp.comp.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MonthPropertyEditorTest {

    @Test
    public void monthNamesAreTagsAndTextTurnsIntoTheMonthAndBack() {
        MonthPropertyEditor editor = new MonthPropertyEditor();
        String[] tags = editor.getTags();
        assertEquals(12, tags.length);
        // The eleventh tag maps to 10, counted from zero.
        editor.setAsText(tags[10]);
        assertEquals(10, editor.getValue());
        assertEquals(tags[10], editor.getAsText());
        assertEquals("10", editor.getJavaInitializationString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTextIsRefused() {
        // Text that is no month name is expected to throw IllegalArgumentException.
        new MonthPropertyEditor().setAsText("no month");
    }
}
