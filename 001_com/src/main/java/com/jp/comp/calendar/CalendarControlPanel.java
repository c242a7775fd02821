/*
 * A right-aligned row of Today, Clear and OK buttons that drives the calendar panel in fCalendar.
 * That field is set by setControlPanel on the panel and must be set before any button is pressed.
 * A bit mask in fMode picks which buttons show, and every change to it goes through setMode, which
 * re-applies visibility to all three buttons.
 */
package com.jp.comp.calendar;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The button row of a calendar: Today selects today's date, Clear hides the
 * selection, OK chooses the selected date.
 */
public class CalendarControlPanel extends JPanel {

    /** Mode bits: the buttons shown. */
    public static final int TODAY = 1;
    public static final int CLEAR = 2;
    public static final int OK = 4;
    /**
     * All three bits, 1 | 2 | 4 = 7, so every button shows by default.
     */
    public static final int DEFAULT_MODE = TODAY | CLEAR | OK;

    protected JButton btnToday = new JButton("Today");
    protected JButton btnClear = new JButton("Clear");
    protected JButton btnOk = new JButton("OK");

    protected int fMode = DEFAULT_MODE;

    protected CalendarAdapterPanel fCalendar;

    static final long serialVersionUID = 1L;

    public CalendarControlPanel() {
        super(new FlowLayout(FlowLayout.RIGHT, 4, 2));
        add(btnToday);
        add(btnClear);
        add(btnOk);
        // Today first makes the selection visible again, since Clear may have hidden it, then
        // moves the date to now.
        btnToday.addActionListener(e -> {
            fCalendar.setSelectionVisible(true);
            fCalendar.setDate(new Date());
        });
        // Clear only hides the selection; the date stays as it was.
        btnClear.addActionListener(e -> fCalendar.setSelectionVisible(false));
        // OK commits the selection, which tells the CalendarListeners, and then tells the
        // ActionListeners, with the date's text as the command.
        btnOk.addActionListener(e -> {
            fCalendar.commitSelection();
            fCalendar.fireActionPerformed(new ActionEvent(fCalendar, ActionEvent.ACTION_PERFORMED,
                                                          fCalendar.getDate().toString()));
        });
        updateButtons();
    }

    public void setMode(int mode) {
        fMode = mode;
        updateButtons();
    }

    protected void updateButtons() {
        btnToday.setVisible(isTodayButtonVisible());
        btnClear.setVisible(isClearButtonVisible());
        btnOk.setVisible(isOkButtonVisible());
    }

    protected void setModeBit(int bit, boolean on) {
        // Sets or clears one bit. For example, clearing CLEAR from mode 7 gives 7 & ~2 = 5, which
        // leaves Today and OK.
        setMode(on ? fMode | bit : fMode & ~bit);
    }

    public boolean isTodayButtonVisible() {
        return (fMode & TODAY) != 0;
    }

    public void setTodayButtonVisible(boolean visible) {
        setModeBit(TODAY, visible);
    }

    public boolean isClearButtonVisible() {
        return (fMode & CLEAR) != 0;
    }

    public void setClearButtonVisible(boolean visible) {
        setModeBit(CLEAR, visible);
    }

    public boolean isOkButtonVisible() {
        return (fMode & OK) != 0;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnToday.setEnabled(enabled);
        btnClear.setEnabled(enabled);
        btnOk.setEnabled(enabled);
    }
}
