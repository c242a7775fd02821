/*
 * Shows a MultipleMonthCalendarPanel laid out three months by one in a window and logs each
 * calendar callback to standard output. The whole UI is built on the event thread through
 * invokeAndWait. The window listener reads the panel's date after the frame has been disposed.
 */
package examples;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.jp.comp.calendar.CalendarEvent;
import com.jp.comp.calendar.CalendarListener;
import com.jp.comp.calendar.DateSelectionEvent;
import com.jp.comp.calendar.MultipleMonthCalendarPanel;

/**
 * The multiple-month calendar in a window: three months in a row; prints each selection
 * (and so each month change), each chosen date, and the date picked when the window closes.
 */
public class MultipleMonthCalendarExample {
    public static void main(String[] args) throws Exception {
        // invokeAndWait blocks main only until the frame is built and shown. After main returns,
        // the open window keeps the program running.
        SwingUtilities.invokeAndWait(() -> {
            MultipleMonthCalendarPanel calendar = new MultipleMonthCalendarPanel(3, 1);
            calendar.addCalendarListener(new CalendarListener() {
                public void onDateSelected(DateSelectionEvent e) {
                    System.out.println("selected: " + e.getNewDate() + " (was " + e.getOldDate() + ")");
                }
                public void onDateChosen(DateSelectionEvent e) {
                    System.out.println("chosen: " + e.getNewDate());
                }
                public void onLocaleDateChanged(CalendarEvent e, Locale locale, Date date) {
                    System.out.println("showing: " + date + " in " + locale);
                }
                public void onDateClicked(CalendarEvent e, Date date, Component c) {
                    System.out.println("clicked: " + date);
                }
            });
            JFrame frame = new JFrame("Calendar");
            // DISPOSE_ON_CLOSE makes closing the window fire windowClosed, where the final date is
            // printed; the default HIDE_ON_CLOSE would never deliver windowClosed.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    System.out.println("date: " + calendar.getDate());
                }
            });
            frame.add(calendar);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
