package com.jp.comp.calendar;

import javax.swing.JPanel;

/**
 * A panel that a month calendar shows under its day table, for a caller's own controls.
 */
public class CalendarDecorationPanel extends JPanel {

    static final long serialVersionUID = 1L;
}
