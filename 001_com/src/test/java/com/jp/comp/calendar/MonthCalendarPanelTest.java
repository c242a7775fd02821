/*
 * Checks MonthCalendarPanel in Locale.US, where weeks start on Sunday. Helpers set a date, press
 * keys through the table's action map and click cells with synthetic mouse events. The tests then
 * check the selected date, the selected cell and the listener events. Several tests cross a month
 * or year end to show where a move lands.
 */
package com.jp.comp.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.Test;

/**
 * The month calendar that each month of the multiple-month calendar is built on:
 * mouse, keys and navigation buttons through its navigator, and its day grid.
 */
public class MonthCalendarPanelTest {

    /**
     * clear() zeroes the time fields, so dates built here compare equal to the panel's midnight
     * dates.
     */
    private static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    private static MonthCalendarPanel panel(Date date) {
        MonthCalendarPanel p = new MonthCalendarPanel(Locale.US);
        p.setDate(date);
        return p;
    }

    /**
     * Takes the action bound to the key in the table's ancestor input map and runs it directly, so
     * no keyboard focus is needed.
     */
    private static void key(MonthCalendarPanel p, int keyCode) {
        JTable t = p.getCalendarTable();
        Object name = t.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(keyCode, 0));
        t.getActionMap().get(name).actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Presses the left button at the centre of the cell; a count of 1 selects the day and 2
     * chooses it.
     */
    private static void click(MonthCalendarPanel p, int row, int column, int count) {
        JTable t = p.getCalendarTable();
        Rectangle r = t.getCellRect(row, column, true);
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                                       r.x + r.width / 2, r.y + r.height / 2, count, false, MouseEvent.BUTTON1));
    }

    @Test
    public void mouseSelectsAndChoosesADayAndTellsTheListener() {
        MonthCalendarPanel p = panel(date(2026, Calendar.DECEMBER, 10));
        final List<String> events = new ArrayList<String>();
        p.addCalendarListener(new CalendarListener() {
            public void onDateSelected(DateSelectionEvent e) {
                events.add("selected");
            }
            public void onDateChosen(DateSelectionEvent e) {
                // Each handler records whether its date is the expected one, so the sequence can
                // be compared as one string.
                events.add("chosen " + e.getNewDate().equals(date(2027, Calendar.JANUARY, 2)));
            }
            public void onLocaleDateChanged(CalendarEvent e, Locale locale, Date date) {
                events.add("month " + date.equals(date(2027, Calendar.JANUARY, 2)));
            }
            public void onDateClicked(CalendarEvent e, Date date, Component c) {
                events.add("clicked " + date.equals(p.getDate()));
            }
        });
        // December 2026 starts on a Tuesday: (3,4) is the 24th, (4,6) is January 2nd
        click(p, 3, 4, 1);
        assertEquals(date(2026, Calendar.DECEMBER, 24), p.getDate());
        assertEquals(3, p.getCalendarTable().getSelectedRow());
        assertEquals(4, p.getCalendarTable().getSelectedColumn());
        click(p, 4, 6, 2);
        assertEquals(date(2027, Calendar.JANUARY, 2), p.getDate());
        // The first click only reports a click. The second lands in the next month, so the month
        // change comes first, then the click, then the choice.
        assertEquals("[clicked true, month true, clicked true, chosen true]", events.toString());
    }

    @Test
    public void arrowKeysMoveByDayAndWeekAcrossTheYearEnd() {
        MonthCalendarPanel p = panel(date(2026, Calendar.DECEMBER, 31));
        // December 31st 2026 is a Thursday. Right goes to January 1st, and up goes back seven days
        // to December 25th.
        key(p, KeyEvent.VK_RIGHT);
        assertEquals(date(2027, Calendar.JANUARY, 1), p.getDate());
        key(p, KeyEvent.VK_UP);
        assertEquals(date(2026, Calendar.DECEMBER, 25), p.getDate());
        key(p, KeyEvent.VK_DOWN);
        assertEquals(date(2027, Calendar.JANUARY, 1), p.getDate());
        key(p, KeyEvent.VK_LEFT);
        assertEquals(date(2026, Calendar.DECEMBER, 31), p.getDate());
        // February 2026 starts on the first cell: left leaves it for the last day of January
        p.setDate(date(2026, Calendar.FEBRUARY, 1));
        // The keypad left arrow has the same binding as the plain one.
        key(p, KeyEvent.VK_KP_LEFT);
        assertEquals(date(2026, Calendar.JANUARY, 31), p.getDate());
        // last row: down goes a week on into the next month
        p.setDate(date(2026, Calendar.MAY, 31));
        // May 31st plus seven days is June 7th.
        key(p, KeyEvent.VK_DOWN);
        assertEquals(date(2026, Calendar.JUNE, 7), p.getDate());
    }

    @Test
    public void withoutMonthTraversalKeysStopAtTheMonthEnds() {
        MonthCalendarPanel p = panel(date(2026, Calendar.DECEMBER, 31));
        // The package-private field is set directly. Without month traversal a move is clamped to
        // the month: right on the 31st stays put, and up from December 2nd lands on the 1st
        // instead of November 25th.
        p.fMonthTraversalEnabled = false;
        key(p, KeyEvent.VK_RIGHT);
        assertEquals(date(2026, Calendar.DECEMBER, 31), p.getDate());
        p.setDate(date(2026, Calendar.DECEMBER, 2));
        key(p, KeyEvent.VK_UP);
        assertEquals(date(2026, Calendar.DECEMBER, 1), p.getDate());
        // With selection disabled, keys no longer move the date.
        p.setSelectionEnabled(false);
        key(p, KeyEvent.VK_RIGHT);
        assertEquals(date(2026, Calendar.DECEMBER, 1), p.getDate());
    }

    @Test
    public void navigationButtonsMoveByWeekMonthAndYearBothWays() {
        MonthCalendarPanel p = panel(date(2026, Calendar.DECEMBER, 28));
        CalendarNavigationPanel n = p.fNavigationPanel;
        // December 28th plus one week is January 4th 2027.
        n.btnNextWeek.doClick();
        assertEquals(date(2027, Calendar.JANUARY, 4), p.getDate());
        n.btnPreviousWeek.doClick();
        assertEquals(date(2026, Calendar.DECEMBER, 28), p.getDate());
        p.setDate(date(2027, Calendar.JANUARY, 31));
        // January 31st minus a month is December 31st. From January 31st, two months forward land
        // on February 28th, since 2027 has no 29th.
        n.btnPreviousMonth.doClick();
        assertEquals(date(2026, Calendar.DECEMBER, 31), p.getDate());
        n.btnNextMonth.doClick();
        assertEquals(date(2027, Calendar.JANUARY, 31), p.getDate());
        n.btnNextMonth.doClick();
        assertEquals(date(2027, Calendar.FEBRUARY, 28), p.getDate());
        p.setDate(date(2028, Calendar.FEBRUARY, 29));
        // February 29th 2028 plus a year is February 28th 2029. Going back keeps the 28th, so the
        // result is February 28th 2028, not the 29th.
        n.btnNextYear.doClick();
        assertEquals(date(2029, Calendar.FEBRUARY, 28), p.getDate());
        n.btnPreviousYear.doClick();
        assertEquals(date(2028, Calendar.FEBRUARY, 28), p.getDate());
        // The navigator's text is the full month name and the year.
        assertEquals("February 2028", n.toString());
    }

    @Test
    public void dayGridFollowsTheFirstDayOfTheWeek() {
        // March 2026 starts on a Sunday
        MonthCalendarPanel p = panel(date(2026, Calendar.MARCH, 15));
        // March 1st 2026 is a Sunday, so the first cell is day one of the shown month (offset 0).
        DayCell first = p.getDayCell(0, 0);
        assertEquals(date(2026, Calendar.MARCH, 1), first.getDate());
        assertEquals(0, first.getMonthOffset());
        assertEquals("Sun", p.getCalendarTable().getColumnName(0));

        // With Monday first, the grid starts on February 23rd (offset -1) and March 1st moves to
        // column 6. The 42nd cell is 41 days later, April 5th (offset 1).
        p.setFirstDayOfWeek(Calendar.MONDAY);
        assertEquals("Mon", p.getCalendarTable().getColumnName(0));
        assertEquals(date(2026, Calendar.FEBRUARY, 23), p.getDayCell(0, 0).getDate());
        assertEquals(-1, p.getDayCell(0, 0).getMonthOffset());
        assertEquals(1, p.getDayCell(0, 6).getDay());
        assertEquals(0, p.getDayCell(0, 6).getMonthOffset());
        DayCell last = p.getDayCell(5, 6);
        assertEquals(5, last.getDay());
        assertEquals(1, last.getMonthOffset());
        // the 15th is a Sunday: third row, last column
        assertEquals(2, p.getCalendarTable().getSelectedRow());
        assertEquals(6, p.getCalendarTable().getSelectedColumn());
        assertTrue(p.getDate().equals(date(2026, Calendar.MARCH, 15)));
    }
}
