/*
 * A one-month calendar held in a single Calendar, fCalendar, whose date is both the shown month
 * and the selected day. A 6 by 7 table model builds DayCell values on demand from that date and
 * the first day of the week, and CellRenderer paints each cell through the CalendarHeader day
 * style. Keys, mouse presses and the navigation panel's buttons never move the date directly. They
 * pass a row, a column and a code, or a period, to the CalendarDecoration, which calls back
 * setDate. setDate and the other state changers end in update, which refreshes the title, week
 * numbers, table and selected cell; setDate also fires a locale-date event when the month changes.
 */
package com.jp.comp.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A calendar of one month: its title between the navigation buttons, a table of
 * day cells under the week day names, optional week numbers and today's date as
 * footer. Keys, clicks and buttons move the date through its {@link CalendarDecoration}.
 */
public class MonthCalendarPanel extends CalendarAdapterPanel implements CalendarPanel {

    /**
     * Six weeks always fit a month: the 1st sits at most at index 6, so a 31-day month ends at
     * index 36, below 42.
     */
    protected static final int ROWS = 6;
    protected static final int COLUMNS = 7;

    /**
     * Replaced in the constructor by a calendar for the given locale.
     */
    protected Calendar fCalendar = Calendar.getInstance();

    protected AbstractTableModel fTableModel = new DayTableModel();
    protected JTable tblCalendar = new JTable(fTableModel);
    protected JScrollPane scrCalendar = new JScrollPane(tblCalendar, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    /**
     * Row header of the table, with one label per week row, hidden until
     * setWeekNumbersVisible(true) is called.
     */
    protected JPanel pnlWeekNumbers = new JPanel(new GridLayout(ROWS, 1));
    protected JLabel lblFooter = new JLabel(" ", SwingConstants.CENTER);
    protected JPanel pnlBottom = new JPanel(new BorderLayout());
    protected DefaultTableCellRenderer fWeekdayRenderer = new DefaultTableCellRenderer();

    protected CalendarHeader fCalendarHeader = new CalendarHeader();
    protected CalendarDecoration fCalendarDecoration = new SimpleNavigator();
    protected CalendarNavigationPanel fNavigationPanel;
    protected CalendarDecorationPanel fDecorationPanel;
    protected boolean fNavigationPanelVisible = true;

    protected boolean fSelectionEnabled = true;
    protected boolean fOtherMonthsVisible = true;
    protected boolean fTodayHighlighted = true;

    /**
     * These start as the table's own colours, so weekends, today and the selection look like a
     * plain table until a caller sets them. A null selected-day foreground falls back to the
     * selection foreground.
     */
    protected Color fWeekendBackground = tblCalendar.getBackground();
    protected Color fSelectionBackground = tblCalendar.getSelectionBackground();
    protected Color fSelectionForeground = tblCalendar.getSelectionForeground();
    protected Color fSelectedDayForeground;
    protected Color fTodayBackground = tblCalendar.getBackground();

    static final long serialVersionUID = 1L;

    public MonthCalendarPanel(Locale locale) {
        super();
        fLocale = locale;
        // The locale and its calendar are set before any table or title work, since the column
        // names, the title format and the first day of the week all read them.
        fCalendar = Calendar.getInstance(locale);
        setLayout(new BorderLayout());
        setBackground(tblCalendar.getBackground());

        // Every column reports DayCell as its class, so this renderer paints every cell.
        tblCalendar.setDefaultRenderer(DayCell.class, new CellRenderer(this));
        tblCalendar.setCellSelectionEnabled(true);
        tblCalendar.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblCalendar.setShowGrid(false);
        tblCalendar.setRowHeight(18);
        // 26 pixels per day column and the 18-pixel row height give the viewport room for all 42
        // cells without scroll bars.
        tblCalendar.setPreferredScrollableViewportSize(new Dimension(COLUMNS * 26, ROWS * 18));
        tblCalendar.getTableHeader().setReorderingAllowed(false);
        tblCalendar.getTableHeader().setResizingAllowed(false);
        tblCalendar.getTableHeader().setDefaultRenderer(fWeekdayRenderer);
        fWeekdayRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        fWeekdayRenderer.setBackground(UIManager.getColor("TableHeader.background"));
        fWeekdayRenderer.setForeground(UIManager.getColor("TableHeader.foreground"));
        scrCalendar.setBorder(BorderFactory.createEmptyBorder());
        scrCalendar.setRowHeaderView(pnlWeekNumbers);
        pnlWeekNumbers.setVisible(false);
        for (int i = 0; i < ROWS; i++) {
            pnlWeekNumbers.add(new JLabel("", SwingConstants.CENTER));
        }
        pnlBottom.add(lblFooter, BorderLayout.NORTH);
        // The footer shows today's date, formatted here and again on setLocale; it does not follow
        // the selected date.
        lblFooter.setText(DateFormat.getDateInstance(DateFormat.LONG, locale).format(new Date()));
        installKeys();
        tblCalendar.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = tblCalendar.rowAtPoint(e.getPoint());
                int column = tblCalendar.columnAtPoint(e.getPoint());
                // Presses outside the cells, on a disabled panel or with the selection locked are
                // ignored.
                if (row < 0 || column < 0 || !isEnabled() || isSelectionLocked()) {
                    return;
                }
                Date clicked = getDayCell(row, column).getDate();
                // Code 0 asks the decoration to move to the pressed cell itself, which may lie in
                // the month before or after.
                fCalendarDecoration.dispatch(MonthCalendarPanel.this, row, column, 0);
                fireDateClicked(new CalendarEvent(MonthCalendarPanel.this), clicked, tblCalendar);
                // On a double click the first press has already moved the date to the cell, so the
                // second press commits it.
                if (e.getClickCount() == 2) {
                    commitSelection();
                }
            }
        });

        // Must come before update, which writes the title into the navigation panel;
        // setNavigationPanel itself also runs update and refreshLayout.
        setNavigationPanel(new CalendarNavigationPanel());
        add(scrCalendar, BorderLayout.CENTER);
        add(pnlBottom, BorderLayout.SOUTH);
        update();
        refreshLayout();
    }

    /** Maps the arrow keys to the navigation codes of {@link CalendarDecoration#dispatch}, Enter chooses. */
    protected void installKeys() {
        // Each pair maps a key code to a navigation code. Enter's -1 is not a navigation code; it
        // marks the commit action.
        int[][] keys = {{KeyEvent.VK_RIGHT, 3}, {KeyEvent.VK_KP_RIGHT, 5}, {KeyEvent.VK_LEFT, 4},
                        {KeyEvent.VK_KP_LEFT, 6}, {KeyEvent.VK_UP, 7}, {KeyEvent.VK_KP_UP, 7},
                        {KeyEvent.VK_DOWN, 8}, {KeyEvent.VK_KP_DOWN, 8}, {KeyEvent.VK_ENTER, -1}};
        for (int[] key : keys) {
            final int code = key[1];
            // Including the key code in the name keeps the action names distinct.
            String name = "calendar" + key[0];
            // Bound in the table's ancestor-of-focus map, so the keys work while the table or a
            // component inside it has focus.
            tblCalendar.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key[0], 0), name);
            tblCalendar.getActionMap().put(name, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (code < 0) {
                        commitSelection();
                    }
                    else if (!isSelectionLocked()) {
                        // The current date's cell is recomputed on each key press rather than read
                        // from the table's selection.
                        int index = getCellIndex();
                        fCalendarDecoration.dispatch(MonthCalendarPanel.this, index / COLUMNS, index % COLUMNS, code);
                    }
                }
            });
        }
    }

    /** Index (row * 7 + column) of the first day of the month. */
    protected int getFirstCellIndex() {
        Calendar first = (Calendar) fCalendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Columns start at the first day of the week. If the 1st falls on a Wednesday (4) and
        // weeks start on Monday (2), (4 - 2 + 7) % 7 = 2, the third column; with Sunday (1) first
        // it is 3. Adding 7 keeps the value non-negative.
        return (first.get(Calendar.DAY_OF_WEEK) - fCalendar.getFirstDayOfWeek() + COLUMNS) % COLUMNS;
    }

    /** Index (row * 7 + column) of the cell of the date. */
    protected int getCellIndex() {
        // With the 1st at index 2, day 15 sits at 2 + 15 - 1 = 16, which is row 2, column 2.
        return getFirstCellIndex() + getDay() - 1;
    }

    public DayCell getDayCell(int row, int column) {
        Calendar day = (Calendar) fCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Steps from the 1st by the cell's distance to it. Cells before the first index give a
        // negative step into the previous month, and late cells run into the next month.
        day.add(Calendar.DAY_OF_MONTH, row * COLUMNS + column - getFirstCellIndex());
        // Compares month counts: a December cell before a shown January gives (-1) * 12 + 11 - 0 =
        // -1.
        int offset = (day.get(Calendar.YEAR) - getYear()) * 12 + day.get(Calendar.MONTH) - getMonth();
        return new DayCell(day.getTime(), day.get(Calendar.DAY_OF_MONTH), offset);
    }

    /** Shows the date: title, day cells, week numbers and selection. */
    protected void update() {
        // "LLLL" gives the stand-alone month name, so the title reads as month and year in the
        // locale.
        fNavigationPanel.setTitle(new SimpleDateFormat("LLLL yyyy", fLocale).format(getDate()));
        for (int i = 0; i < ROWS; i++) {
            Calendar week = Calendar.getInstance(fLocale);
            // The week calendar uses this panel's first day of the week, which setFirstDayOfWeek
            // may set apart from the locale's, so the week numbers agree with the rows.
            week.setFirstDayOfWeek(fCalendar.getFirstDayOfWeek());
            week.setTime(getDayCell(i, 0).getDate());
            ((JLabel) pnlWeekNumbers.getComponent(i)).setText(String.valueOf(week.get(Calendar.WEEK_OF_YEAR)));
        }
        // A full data change clears the table's selection, so the date's cell is selected again
        // afterwards.
        fTableModel.fireTableDataChanged();
        updateSelection();
    }

    /** Selects the cell of the date in the table. */
    public void updateSelection() {
        int index = getCellIndex();
        tblCalendar.changeSelection(index / COLUMNS, index % COLUMNS, false, false);
    }

    public JTable getCalendarTable() {
        return tblCalendar;
    }

    public Date getDate() {
        return fCalendar.getTime();
    }

    public void setDate(Date date) {
        // Year times 12 plus month is a month count. The locale-date event fires only when that
        // count changes, so moving within a month refreshes the panel without it.
        int oldMonth = getYear() * 12 + getMonth();
        fCalendar.setTime(date);
        update();
        if (oldMonth != getYear() * 12 + getMonth()) {
            fireLocaleDateChanged(fLocale, date);
        }
    }

    public int getDay() {
        return fCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getMonth() {
        return fCalendar.get(Calendar.MONTH);
    }

    public int getYear() {
        return fCalendar.get(Calendar.YEAR);
    }

    public void setLocale(Locale locale) {
        // Only the new locale's first day of the week is taken over; fCalendar itself, with its
        // date, is kept.
        int firstDayOfWeek = Calendar.getInstance(locale).getFirstDayOfWeek();
        fLocale = locale;
        super.setLocale(locale);
        lblFooter.setText(DateFormat.getDateInstance(DateFormat.LONG, locale).format(new Date()));
        setFirstDayOfWeek(firstDayOfWeek);
        fireLocaleDateChanged(locale, getDate());
    }

    public int getFirstDayOfWeek() {
        return fCalendar.getFirstDayOfWeek();
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        fCalendar.setFirstDayOfWeek(firstDayOfWeek);
        // The structure change rebuilds the columns so the header picks up the weekday names in
        // their new order; update then refills the cells.
        fTableModel.fireTableStructureChanged();
        update();
    }

    public boolean isSelectionLocked() {
        return !fSelectionEnabled;
    }

    public void signalBoundary() {
        Toolkit.getDefaultToolkit().beep();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tblCalendar.setEnabled(enabled);
        fNavigationPanel.setEnabled(enabled);
        repaint();
    }

    public CalendarHeader getCalendarHeader() {
        return fCalendarHeader;
    }

    public void setCalendarHeader(CalendarHeader calendarHeader) {
        fCalendarHeader = calendarHeader;
        repaint();
    }

    public CalendarDecoration getCalendarDecoration() {
        return fCalendarDecoration;
    }

    public void setCalendarDecoration(CalendarDecoration calendarDecoration) {
        fCalendarDecoration = calendarDecoration;
    }

    /**
     * Sets the title and button panel; its buttons move the date through the decoration.
     */
    public void setNavigationPanel(CalendarNavigationPanel navigationPanel) {
        // The highlight colour carries over from the old panel to the new one.
        if (fNavigationPanel != null) {
            remove(fNavigationPanel);
            navigationPanel.setHighlightColor(fNavigationPanel.getHighlightColor());
        }
        fNavigationPanel = navigationPanel;
        AbstractButton[] buttons = navigationPanel.getButtons();
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i].addActionListener(e -> {
                // Button indices 0 to 2 retreat by week, month and year and indices 3 to 5
                // advance, matching the order of getButtons.
                if (index < 3) {
                    fCalendarDecoration.retreatDate(this, index);
                }
                else {
                    fCalendarDecoration.advanceDate(this, index - 3);
                }
            });
        }
        update();
        refreshLayout();
    }

    public void setNavigationPanelVisible(boolean visible) {
        fNavigationPanelVisible = visible;
        refreshLayout();
    }

    public void setDecorationPanel(CalendarDecorationPanel decorationPanel) {
        if (fDecorationPanel != null) {
            pnlBottom.remove(fDecorationPanel);
        }
        fDecorationPanel = decorationPanel;
        if (decorationPanel != null) {
            pnlBottom.add(decorationPanel, BorderLayout.SOUTH);
        }
        refreshLayout();
    }

    /** Places the navigation panel (when this panel shows it) and lays the panel out again. */
    public void refreshLayout() {
        // BorderLayout keeps one component per region, so adding at NORTH replaces whatever was
        // there.
        if (fNavigationPanelVisible && fNavigationPanel != null) {
            add(fNavigationPanel, BorderLayout.NORTH);
        }
        revalidate();
        repaint();
    }

    public boolean isSelectionEnabled() {
        return fSelectionEnabled;
    }

    public void setSelectionEnabled(boolean enabled) {
        // Read through isSelectionLocked, which the mouse and the arrow keys consult; Enter still
        // commits.
        fSelectionEnabled = enabled;
    }

    public boolean isHeaderVisible() {
        // Header here means the title label only; the navigation buttons stay as they are.
        return fNavigationPanel.lblTitle.isVisible();
    }

    public void setHeaderVisible(boolean visible) {
        fNavigationPanel.lblTitle.setVisible(visible);
    }

    public boolean isFooterVisible() {
        return lblFooter.isVisible();
    }

    public void setFooterVisible(boolean visible) {
        lblFooter.setVisible(visible);
    }

    public boolean isHeaderAndFooterVisible() {
        return isHeaderVisible() && isFooterVisible();
    }

    public boolean isOtherMonthsVisible() {
        return fOtherMonthsVisible;
    }

    public void setOtherMonthsVisible(boolean visible) {
        fOtherMonthsVisible = visible;
        repaint();
    }

    public boolean isWeekNumbersVisible() {
        return pnlWeekNumbers.isVisible();
    }

    public void setWeekNumbersVisible(boolean visible) {
        pnlWeekNumbers.setVisible(visible);
        // Revalidating the scroll pane lets the row header take or give back its width.
        scrCalendar.revalidate();
    }

    public boolean isTodayHighlighted() {
        return fTodayHighlighted;
    }

    public void setTodayHighlighted(boolean highlighted) {
        fTodayHighlighted = highlighted;
        repaint();
    }

    public Color getWeekendBackground() {
        return fWeekendBackground;
    }

    public void setWeekendBackground(Color color) {
        fWeekendBackground = color;
        repaint();
    }

    public Color getWeekdayBackground() {
        return fWeekdayRenderer.getBackground();
    }

    public void setWeekdayBackground(Color color) {
        fWeekdayRenderer.setBackground(color);
        tblCalendar.getTableHeader().repaint();
    }

    public Color getWeekdayForeground() {
        return fWeekdayRenderer.getForeground();
    }

    public void setWeekdayForeground(Color color) {
        fWeekdayRenderer.setForeground(color);
        tblCalendar.getTableHeader().repaint();
    }

    public Color getHeaderBackground() {
        return fNavigationPanel.lblTitle.getBackground();
    }

    public void setHeaderBackground(Color color) {
        fNavigationPanel.lblTitle.setBackground(color);
    }

    public Color getHeaderForeground() {
        return fNavigationPanel.lblTitle.getForeground();
    }

    public void setHeaderForeground(Color color) {
        fNavigationPanel.lblTitle.setForeground(color);
    }

    public Color getSelectionBackground() {
        return fSelectionBackground;
    }

    public void setSelectionBackground(Color color) {
        fSelectionBackground = color;
        repaint();
    }

    public Color getSelectionForeground() {
        return fSelectionForeground;
    }

    public void setSelectionForeground(Color color) {
        fSelectionForeground = color;
        repaint();
    }

    public Color getSelectedDayForeground() {
        return fSelectedDayForeground;
    }

    public void setSelectedDayForeground(Color color) {
        fSelectedDayForeground = color;
        repaint();
    }

    public Color getTodayBackground() {
        return fTodayBackground;
    }

    public void setTodayBackground(Color color) {
        fTodayBackground = color;
        repaint();
    }

    /**
     * The day cells of the shown month, 6 weeks of 7 days from the first day of the week.
     */
    protected class DayTableModel extends AbstractTableModel {

        static final long serialVersionUID = 1L;

        public int getRowCount() {
            return ROWS;
        }

        public int getColumnCount() {
            return COLUMNS;
        }

        public String getColumnName(int column) {
            // Calendar numbers weekdays 1 to 7 from Sunday. With Monday (2) first, column 6 gives
            // (2 - 1 + 6) % 7 + 1 = 1, Sunday. getShortWeekdays is indexed by the same numbers.
            int weekday = (fCalendar.getFirstDayOfWeek() - 1 + column) % COLUMNS + 1;
            return DateFormatSymbols.getInstance(fLocale).getShortWeekdays()[weekday];
        }

        public Class<?> getColumnClass(int column) {
            return DayCell.class;
        }

        public Object getValueAt(int row, int column) {
            return getDayCell(row, column);
        }
    }

    /**
     * Renders a day cell through the calendar's day style; a day of another month
     * stays blank unless other months are shown.
     */
    protected static class CellRenderer extends DefaultTableCellRenderer {

        protected CalendarPanel panel;
        protected boolean fSelected;

        static final long serialVersionUID = 1L;

        public CellRenderer(CalendarPanel panel) {
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            // The super call gets empty text and no selection, so the default renderer's selection
            // colours never show; the day style sets its own.
            super.getTableCellRendererComponent(table, "", false, hasFocus, row, column);
            // Reset to the panel background on each call, since the renderer component is reused
            // for every cell.
            setBackground(((Component) panel).getBackground());
            fSelected = isSelected;
            renderCell((DayCell) value, this);
            return this;
        }

        protected void renderCell(DayCell cell, Component render) {
            MonthCalendarPanel month = (MonthCalendarPanel) panel;
            // A day of another month is left blank on the panel background unless other months are
            // shown.
            if (cell.getMonthOffset() == 0 || month.isOtherMonthsVisible()) {
                month.getCalendarHeader().renderDay(month, cell, (JLabel) render, fSelected);
            }
        }
    }
}
