package com.jp.comp.calendar;

import dev.gui.border.PartialLineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A multiple month calendar panel.
 * <p/>
 * The following properties are fired on this component:
 * <ul>
 * <li>{@link #PROPERTY_BOTTOM_DELIMITER}</li>
 * <li>{@link #PROPERTY_CALENDARS_AMOUNT}</li>
 * <li>{@link #PROPERTY_ROWS}</li>
 * <li>{@link #PROPERTY_MONTH}</li>
 * </ul>
 * 
 */

public class MultipleMonthCalendarPanel extends CalendarAdapterPanel implements CalendarListener,
      PropertyChangeListener
{
	protected GridLayout gridLayout = new GridLayout(1, 1, 6, 0);

	protected JPanel pnlCalendars = new JPanel(gridLayout);

	protected CalendarControlPanel pnlControl = new CalendarControlPanel()
	{
		public boolean isOkButtonVisible()
		{
			return false;
		}
	};

	protected int fCalendarsAmount;

	protected int fRows;

	protected SingleCalendarPanel fCurrentCalendar;

	protected MultipleMonthNavigator fCalendarController = new MultipleMonthNavigator(
	      this);

	protected MultipleMonthCalendarDayRenderer fCalendarDayRenderer = new MultipleMonthCalendarDayRenderer(
	      this);

	protected boolean fCalendarAdjusting = false;

	protected boolean fWeekNavigatorVisible = true;

	protected boolean fMonthNavigatorVisible = true;

	protected boolean fYearNavigatorVisible = true;

	protected boolean fShowBottomDelimiter = true;

	/**
	 * Constructor. Defaults to two rows and four months, using the default locale.
	 */
	public MultipleMonthCalendarPanel()
	{
		this(Locale.getDefault());
	}

	/**
	 * Constructor. Defaults to two rows and four months.
	 * 
	 * @param locale the locale to use.
	 */
	public MultipleMonthCalendarPanel(Locale locale)
	{
		this(locale, 4);
	}

	/**
	 * Constructor. Defaults to two rows.
	 * 
	 * @param calendarsAmount the amount of calendar months.
	 */
	public MultipleMonthCalendarPanel(int calendarsAmount)
	{
		this(Locale.getDefault(), calendarsAmount);
	}

	/**
	 * Constructor. Defaults to two rows.
	 * 
	 * @param locale the locale to use.
	 * @param calendarsAmount the amount of calendar months.
	 */
	public MultipleMonthCalendarPanel(Locale locale, int calendarsAmount)
	{
		this(locale, calendarsAmount, 2);
	}

	/**
	 * Constructor. Uses the default locale.
	 * 
	 * @param calendarsAmount the amount of calendar months.
	 * @param rows the amount of rows to display the months.
	 */
	public MultipleMonthCalendarPanel(int calendarsAmount, int rows)
	{
		this(Locale.getDefault(), calendarsAmount, rows);
	}

	/**
	 * Constructor.
	 */
	public MultipleMonthCalendarPanel(Locale locale, int calendarsAmount, int rows)
	{
		super();

		this.fLocale = locale;
		this.fCalendarsAmount = calendarsAmount;
		this.fRows = rows;

		setControlPanel(pnlControl);
		pnlControl.addPropertyChangeListener(this);

		layoutComponents();
		computeGridSize();
		syncCalendarPanels();
		updateDelimiterBorder();

		fCurrentCalendar = (SingleCalendarPanel) pnlCalendars.getComponent(0);

		adjustAdjacentMonths(fCurrentCalendar);
		setControlMode(CalendarControlPanel.DEFAULT_MODE);
		fireLocaleDateChanged(fLocale, getDate());
	}

	/**
	 * Creates the panel GUI.
	 */
	protected void layoutComponents()
	{
		setLayout(new BorderLayout());
		add(pnlCalendars, STRINGS[3]);
		add(pnlControl, STRINGS[4]);

		pnlCalendars.setBorder(new EmptyBorder(0, 0, 2, 0));
	}

	/**
	 * Adds or removes the bottom delimiter border, depending on the
	 * {@link #fShowBottomDelimiter} field.
	 */
	protected void updateDelimiterBorder()
	{
		pnlCalendars
		      .setBorder(new PartialLineBorder(false, false, fShowBottomDelimiter, false,
		            SystemColor.controlDkShadow));
	}

	/**
	 * Resets the UI property to a value from the current look and feel.
	 * 
	 * @see JComponent#updateUI()
	 */
	public void updateUI()
	{
		super.updateUI();

		if (pnlCalendars != null)
		{
			PartialLineBorder border = (PartialLineBorder) pnlCalendars.getBorder();
			border.setLineColor(SystemColor.controlDkShadow);
		}
	}

	/**
	 * Adds or removes specific {@link SingleCalendarPanel}s to or from the
	 * {@link #pnlCalendars} container, depending on the number of calendar months.
	 */
	protected void syncCalendarPanels()
	{
		SingleCalendarPanel currentPanel;

		// deactivate navigators
		for (int i = 0, n = pnlCalendars.getComponentCount(); i < n; i++)
		{
			currentPanel = (SingleCalendarPanel) pnlCalendars.getComponent(i);
			currentPanel.setPreviousNavigationEnabled(false);
			currentPanel.setNextNavigationEnabled(false);
		}

		// add new calendar panels
		int panelCount = pnlCalendars.getComponentCount();
		if (panelCount < fCalendarsAmount)
		{
			for (int i = panelCount + 1; i <= fCalendarsAmount; i++)
			{
				final SingleCalendarPanel calendarPanel;

				if (i == 1)
				{
					calendarPanel = new SingleCalendarPanel(fLocale, this,
					      fCalendarDayRenderer, fCalendarController);
					calendarPanel.setShowPrevMonthDays(true);
					calendarPanel.setShowNextMonthDays(i == fCalendarsAmount);
				}
				else if (i == fCalendarsAmount)
				{
					calendarPanel = new SingleCalendarPanel(fLocale, this,
					      fCalendarDayRenderer, fCalendarController);
					calendarPanel.setShowNextMonthDays(true);
				}
				else
				{
					calendarPanel = new SingleCalendarPanel(fLocale, this,
					      fCalendarDayRenderer, fCalendarController);
				}

				if (fCurrentCalendar != null)
				{
					calendarPanel.setLocale(fCurrentCalendar.getLocale());
					calendarPanel.setSelectionEnabled(fCurrentCalendar.isSelectionEnabled());
					calendarPanel.setHeaderVisible(fCurrentCalendar.isHeaderVisible());
					calendarPanel.setFooterVisible(fCurrentCalendar.isFooterVisible());
					calendarPanel.setOtherMonthsVisible(fCurrentCalendar.isOtherMonthsVisible());
					calendarPanel.setEnabled(fCurrentCalendar.isEnabled());
					calendarPanel.setWeekNumbersVisible(fCurrentCalendar.isWeekNumbersVisible());
					calendarPanel.setSelectionVisible(fCurrentCalendar.isSelectionVisible());
					calendarPanel.setTodayHighlighted(fCurrentCalendar.isTodayHighlighted());
					calendarPanel.setForeground(fCurrentCalendar.getForeground());
					calendarPanel.setBackground(fCurrentCalendar.getBackground());
					calendarPanel.setWeekendBackground(fCurrentCalendar.getWeekendBackground());
					calendarPanel.setWeekdayBackground(fCurrentCalendar.getWeekdayBackground());
					calendarPanel.setWeekdayForeground(fCurrentCalendar.getWeekdayForeground());
					calendarPanel.setHeaderBackground(fCurrentCalendar.getHeaderBackground());
					calendarPanel.setHeaderForeground(fCurrentCalendar.getHeaderForeground());
					calendarPanel.setSelectionBackground(fCurrentCalendar.getSelectionBackground());
					calendarPanel.setSelectionForeground(fCurrentCalendar.getSelectionForeground());
					calendarPanel.setHighlightColor(fCurrentCalendar.getHighlightColor());
					calendarPanel.setSelectedDayForeground(fCurrentCalendar.getSelectedDayForeground());
				}

				if (panelCount > 0)
				{
					currentPanel = (SingleCalendarPanel) pnlCalendars.getComponent(pnlCalendars
					      .getComponentCount() - 1);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(currentPanel.getDate());
					calendar.add(Calendar.MONTH, 1);

					calendarPanel.setDate(calendar.getTime());

					currentPanel.setShowNextMonthDays(false);
				}

				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						calendarPanel.getCalendarTable().clearSelection();
					}
				});

				calendarPanel.addCalendarListener(this);
				calendarPanel.addPropertyChangeListener(this);
				pnlCalendars.add(calendarPanel);
			}
		}

		// remove calendar panels no more needed
		else if (panelCount > fCalendarsAmount)
		{
			for (int i = panelCount - 1; i >= fCalendarsAmount; i--)
			{
				((SingleCalendarPanel) pnlCalendars.getComponent(i)).removeCalendarListener(this);
				((SingleCalendarPanel) pnlCalendars.getComponent(i))
				      .removePropertyChangeListener(this);
				pnlCalendars.remove(i);
			}

			((SingleCalendarPanel) pnlCalendars.getComponent(pnlCalendars.getComponentCount() - 1))
			      .setShowNextMonthDays(true);
		}

		// activate navigators
		((SingleCalendarPanel) pnlCalendars.getComponent(0)).setPreviousNavigationEnabled(true);
		((SingleCalendarPanel) pnlCalendars.getComponent(gridLayout.getColumns() - 1))
		      .setNextNavigationEnabled(true);

		this.setWeekNavigatorVisible(fWeekNavigatorVisible);
		this.setMonthNavigatorVisible(fMonthNavigatorVisible);
		this.setYearNavigatorVisible(fYearNavigatorVisible);

		pnlCalendars.revalidate();
		pnlCalendars.repaint();
	}

	/**
	 * Computes the optimum grid size.
	 */
	protected void computeGridSize()
	{
		int cols;

		// do some validations
		if (fCalendarsAmount < 0)
		{
			fCalendarsAmount = 0;
		}
		if (fRows < 0)
		{
			fRows = 0;
		}

		if (fCalendarsAmount == 0 && fRows == 0)
		{
			fCalendarsAmount = 1;
			fRows = 1;

			gridLayout.setRows(fRows);
			gridLayout.setColumns(fCalendarsAmount);
			return;
		}
		if (fCalendarsAmount == 0)
		{
			fCalendarsAmount = fRows;

			gridLayout.setRows(fRows);
			gridLayout.setColumns(1);
			return;
		}
		if (fRows == 0)
		{
			fRows = 1;
		}
		if (fRows > fCalendarsAmount)
		{
			fRows = fCalendarsAmount;
		}

		if (fCalendarsAmount == fRows)
		{
			// only one month per row
			cols = 1;
		}
		else
		{
			// compute number of cols
			cols = (int) Math.round((double) fCalendarsAmount / (double) fRows);
			if (cols * fRows < fCalendarsAmount)
			{
				cols++;
			}

			while (true)
			{
				// avoid empty rows
				int emptyCalendars = cols * fRows - fCalendarsAmount;
				if (emptyCalendars < cols)
				{
					break;
				}
				fRows--;
			}
		}

		gridLayout.setRows(fRows);
		gridLayout.setColumns(cols);
	}

	/**
	 * Checks if the given CalendarPanel is the leftmost one.
	 * 
	 * @param calPanel the calendar panel to check.
	 * @return if the calendar is the leftmost one, false otherwise.
	 */
	protected boolean isFirstCalendar(CalendarPanel calPanel)
	{
		int compCount = pnlCalendars.getComponentCount();
		return compCount > 0 && pnlCalendars.getComponent(0) == calPanel;
	}

	/**
	 * Checks if the given CalendarPanel is the rightmost one.
	 * 
	 * @param calPanel the calendar panel to check.
	 * @return if the calendar is the rightmost one, false otherwise.
	 */
	protected boolean isLastCalendar(CalendarPanel calPanel)
	{
		int compCount = pnlCalendars.getComponentCount();
		return compCount > 0 && pnlCalendars.getComponent(compCount - 1) == calPanel;
	}

	/**
	 * Adjust months before and after the month represented by the specified
	 * CalendarPanel.
	 * 
	 * @param referenceCalendarPanel the reference CalendarPanel that represents the base
	 *          month for the ajdustment.
	 */
	protected void adjustAdjacentMonths(CalendarPanel referenceCalendarPanel)
	{
		if (pnlCalendars.getComponentCount() > 1)
		{
			int currentCalendar = -1;

			for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
			{
				if (referenceCalendarPanel == pnlCalendars.getComponent(i))
				{
					currentCalendar = i;
					break;
				}
			}

			// adjust previous months
			Calendar calendar = Calendar.getInstance(fLocale);
			fCalendarAdjusting = true;

			try
			{
				calendar.setTime(referenceCalendarPanel.getDate());

				for (int i = currentCalendar - 1; i >= 0; i--)
				{
					calendar.add(Calendar.MONTH, -1);

					SingleCalendarPanel calPanel = (SingleCalendarPanel) pnlCalendars
					      .getComponent(i);
					calPanel.setDate(calendar.getTime());
					calPanel.getCalendarTable().clearSelection();
				}

				// adjust posterior months
				calendar.setTime(referenceCalendarPanel.getDate());

				for (int i = currentCalendar + 1; i < pnlCalendars.getComponentCount(); i++)
				{
					calendar.add(Calendar.MONTH, 1);

					SingleCalendarPanel calPanel = (SingleCalendarPanel) pnlCalendars
					      .getComponent(i);
					calPanel.setDate(calendar.getTime());
					calPanel.getCalendarTable().clearSelection();
				}

			}
			finally
			{
				fCalendarAdjusting = false;
			}
		}
	}

	/**
	 * Fires an action event carrying the current date.
	 */
	protected void fireActionEvent()
	{
		commitSelection();
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getDate().toString()));
	}

	/**
	 * Overridden to set focus to the current calendar panel.
	 * 
	 * @see Component#requestFocus()
	 */
	public void requestFocus()
	{
		fCurrentCalendar.requestFocus();
	}

	/**
	 * Internal method for setting the specified date on this panel.
	 * 
	 * @param date the Date to set.
	 * @param refresh if true, the date is set as is; if false and no calendar panel shows
	 *          its month and year, only its day is applied to the month being shown.
	 */
	protected void setDateInternal(Date date, boolean refresh)
	{
		fCalendarAdjusting = true;

		Calendar calendar = Calendar.getInstance(fLocale);
		calendar.setTime(date);

		try
		{
			boolean found = false;
			fCurrentCalendar.getCalendarTable().clearSelection();

			// search a calendar panel with the same month and year
			for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
			{
				SingleCalendarPanel calPanel = (SingleCalendarPanel) pnlCalendars
				      .getComponent(i);
				if (calPanel.getMonth() == calendar.get(Calendar.MONTH)
				      && calPanel.getYear() == calendar.get(Calendar.YEAR))
				{
					fCurrentCalendar = calPanel;
					fCurrentCalendar.setDate(date);
					found = true;
					break;
				}
			}

			if (!found)
			{
				// search a calendar panel with the same month
				for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
				{
					SingleCalendarPanel calPanel = (SingleCalendarPanel) pnlCalendars
					      .getComponent(i);
					if (calPanel.getMonth() == calendar.get(Calendar.MONTH))
					{
						fCurrentCalendar = calPanel;
						found = true;
						break;
					}
				}

				// take the leftmost or rightmost calendar panel
				if (!found)
				{
					SingleCalendarPanel calPanel = (SingleCalendarPanel) pnlCalendars
					      .getComponent(0);
					if (calPanel.getDate().before(date))
					{
						calPanel = (SingleCalendarPanel) pnlCalendars.getComponent(pnlCalendars
						      .getComponentCount() - 1);
					}
					fCurrentCalendar = calPanel;
				}

				if (refresh)
				{
					fCurrentCalendar.setDate(date);
				}
				else
				{
					int lastDayOfMonth = dev.util.DateUtil.getLastDayOfMonth(fCurrentCalendar.getDate());
					int day = calendar.get(Calendar.DAY_OF_MONTH);

					calendar.setTime(fCurrentCalendar.getDate());
					// avoid setting invalid days
					if (day > lastDayOfMonth)
					{
						calendar.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
					}
					else
					{
						calendar.set(Calendar.DAY_OF_MONTH, day);
					}
					fCurrentCalendar.setDate(calendar.getTime());
				}

				adjustAdjacentMonths(fCurrentCalendar);
			}
		}
		finally
		{
			fCalendarAdjusting = false;
		}
	}

	/**
	 * Checks whether the bottom delimiter segment is at present being displayed or not.
	 * 
	 * @return true, if the bottom delimiter segment is visible, false if not
	 */
	public boolean isBottomDelimiterVisible()
	{
		return fShowBottomDelimiter;
	}

	/**
	 * Specifies whether the bottom delimiter segment should be displayed or not.
	 * <p/>
	 * Fires the {@link #PROPERTY_BOTTOM_DELIMITER} event on this component.
	 * 
	 * @param show true, if the bottom delimiter segment should be displayed, false if not
	 */
	public void setBottomDelimiterVisible(boolean show)
	{
		boolean oldVisible = isBottomDelimiterVisible();
		fShowBottomDelimiter = show;
		updateDelimiterBorder();
		firePropertyChange(PROPERTY_BOTTOM_DELIMITER, oldVisible, show);
	}

	/**
	 * Checks whether the week navigation controls are at present visible or not.
	 * 
	 * @return true if the week navigation controls are visible, false if not
	 */
	public boolean isWeekNavigatorVisible()
	{
		return fWeekNavigatorVisible;
	}

	/**
	 * Specifies whether the week navigation controls should be visible or not.
	 * 
	 * @param visible true if the week navigation controls should be visible, false if not
	 */
	public void setWeekNavigatorVisible(boolean visible)
	{
		this.fWeekNavigatorVisible = visible;

		((SingleCalendarPanel) pnlCalendars.getComponent(0)).setWeekVisible(fWeekNavigatorVisible);
		((SingleCalendarPanel) pnlCalendars.getComponent(gridLayout.getColumns() - 1))
		      .setWeekVisible(fWeekNavigatorVisible);
	}

	/**
	 * Checks whether the month navigation controls are at present visible or not.
	 * 
	 * @return true if the month navigation controls are visible, false if not
	 */
	public boolean isMonthNavigatorVisible()
	{
		return fMonthNavigatorVisible;
	}

	/**
	 * Specifies whether the month navigation controls should be visible or not.
	 * 
	 * @param visible true if the month navigation controls should be visible, false if not
	 */
	public void setMonthNavigatorVisible(boolean visible)
	{
		this.fMonthNavigatorVisible = visible;

		((SingleCalendarPanel) pnlCalendars.getComponent(0))
		      .setMonthVisible(fMonthNavigatorVisible);
		((SingleCalendarPanel) pnlCalendars.getComponent(gridLayout.getColumns() - 1))
		      .setMonthVisible(fMonthNavigatorVisible);
	}

	/**
	 * Checks whether the year navigation controls are at present visible or not.
	 * 
	 * @return true if the year navigation controls are visible, false if not
	 */
	public boolean isYearNavigatorVisible()
	{
		return fYearNavigatorVisible;
	}

	/**
	 * Specifies whether the year navigation controls should be visible or not.
	 * 
	 * @param visible true if the year navigation controls should be visible, false if not
	 */
	public void setYearNavigatorVisible(boolean visible)
	{
		this.fYearNavigatorVisible = visible;

		((SingleCalendarPanel) pnlCalendars.getComponent(0)).setYearVisible(fYearNavigatorVisible);
		((SingleCalendarPanel) pnlCalendars.getComponent(gridLayout.getColumns() - 1))
		      .setYearVisible(fYearNavigatorVisible);
	}

	/**
	 * Gets the number of {@link CalendarPanel}s being currently managed by this panel.
	 * 
	 * @return The number of calendar months being shown.
	 */
	public int getCalendarsAmount()
	{
		return fCalendarsAmount;
	}

	/**
	 * Sets the amount of {@link CalendarPanel}s to display.
	 * <p/>
	 * Fires the {@link #PROPERTY_CALENDARS_AMOUNT} event on this component.
	 * 
	 * @param amount the new number of calendar months.
	 */
	public void setCalendarsAmount(int amount)
	{
		int oldCalendarsAmount = getCalendarsAmount();
		if (amount != oldCalendarsAmount)
		{
			fCalendarsAmount = amount;
			Date currentDate = getDate();

			computeGridSize();
			syncCalendarPanels();

			setDateInternal(currentDate, false);

			firePropertyChange(PROPERTY_CALENDARS_AMOUNT, oldCalendarsAmount, amount);
		}
	}

	/**
	 * Gets the amount of rows in which the subsequent calendar months are to be
	 * displayed.
	 * 
	 * @return the number of rows to display the months.
	 */
	public int getRows()
	{
		return fRows;
	}

	/**
	 * Sets the amount of rows in which the subsequent calendar months are to be displayed.
	 * <p/>
	 * Fires the {@link #PROPERTY_ROWS} event on this component.
	 * 
	 * @param rows the new number of rows.
	 */
	public void setRows(int rows)
	{
		int oldRows = getRows();
		if (oldRows != rows)
		{
			fRows = rows;
			Date currentDate = getDate();

			computeGridSize();
			syncCalendarPanels();

			updateDate(currentDate, false);

			firePropertyChange(PROPERTY_ROWS, oldRows, rows);
		}
	}

	/**
	 * Returns the first month the calendar is currently set to.
	 * 
	 * @return the first month the calendar is currently set to.
	 */
	public int getFirstMonth()
	{
		SingleCalendarPanel calendarPanel = ((SingleCalendarPanel) pnlCalendars.getComponent(0));
		return calendarPanel.getMonth();
	}

	/**
	 * Returns the first year the calendar is currently set to.
	 * 
	 * @return the first year the calendar is currently set to.
	 */
	public int getFirstYear()
	{
		SingleCalendarPanel calendarPanel = ((SingleCalendarPanel) pnlCalendars.getComponent(0));
		return calendarPanel.getYear();
	}

	/**
	 * Sets the specified month to the left-most calendar panel.
	 * <p/>
	 * Fires the {@link #PROPERTY_MONTH} event on this component.
	 * 
	 * @param month the first month to set.
	 */
	public void setMonth(int month)
	{
		if (month >= Calendar.JANUARY && month <= Calendar.DECEMBER)
		{
			int oldMonth = getFirstMonth();

			SingleCalendarPanel calendarPanel = ((SingleCalendarPanel) pnlCalendars
			      .getComponent(0));

			Calendar calendar = Calendar.getInstance();
			Date currentDate = getDate();
			calendar.setTime(currentDate);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.MONTH, month);

			calendarPanel.setDate(calendar.getTime());

			adjustAdjacentMonths(calendarPanel);
			updateDate(currentDate, false);

			firePropertyChange(PROPERTY_MONTH, oldMonth, month);
		}
		else
		{
			throw new IllegalArgumentException(STRINGS[2]);
		}
	}

	/**
	 * Gets the calendar panel instance with which the user is currently interacting.
	 * 
	 * @return the calendar panel instance with which the user is currently interacting.
	 */
	public CalendarPanel getCurrentCalendar()
	{
		return fCurrentCalendar;
	}

	/**
	 * Gets the currently selected date.
	 * 
	 * @return the currently selected date.
	 */
	public Date getDate()
	{
		return fCurrentCalendar.getDate();
	}

	/**
	 * Updates the selected date.
	 * <p/>
	 * Fires a date change property on this component.
	 * 
	 * @param newDate the Date to set.
	 * @param refresh if true, the date is set as is; if false and no calendar panel shows
	 *          its month and year, only its day is applied to the month being shown.
	 */
	protected final void updateDate(Date newDate, boolean refresh)
	{
		Date oldDate = getDate();
		if (!isSameDate(this, oldDate, newDate))
		{
			setDateInternal(newDate, refresh);

			SwingUtilities.invokeLater(new Runnable()
			{
				protected boolean focused = MultipleMonthCalendarPanel.this.hasFocus();

				public void run()
				{
					fCurrentCalendar.updateSelection();
					if (focused)
					{
						MultipleMonthCalendarPanel.this.requestFocus();
					}
				}
			});
			fireDateChanged(oldDate, newDate);
			firePropertyChange(STRINGS[1], oldDate, newDate);
		}
	}

	/**
	 * Returns true if this panel or any of its subcomponents has keyboard focus.
	 * 
	 * @see Component#hasFocus()
	 */
	public boolean hasFocus()
	{
		boolean hasFocus = super.hasFocus();

		for (int i = 0; !hasFocus && i < pnlCalendars.getComponentCount(); i++)
		{
			if (((SingleCalendarPanel) pnlCalendars.getComponent(i)).hasFocus())
			{
				hasFocus = true;
				break;
			}
		}

		return hasFocus;
	}

	/**
	 * Sets the date to be selected on this panel.
	 * <p/>
	 * Fires a date change property on this component.
	 * 
	 * @param date the Date to set.
	 */
	public final void setDate(Date date)
	{
		updateDate(date, true);
	}

	/**
	 * Gets the currently selected day.
	 * 
	 * @return the currently selected day.
	 */
	public int getDay()
	{
		return fCurrentCalendar.getDay();
	}

	/**
	 * Gets the month of the current calendar panel.
	 * 
	 * @return the month of the current calendar panel
	 */
	public int getMonth()
	{
		return fCurrentCalendar.getMonth();
	}

	/**
	 * Gets the year of the shown month.
	 * 
	 * @return the year of the shown month.
	 */
	public int getYear()
	{
		return fCurrentCalendar.getYear();
	}

	/**
	 * Checks whether the today button at present is visible or not.
	 * 
	 * @return true if the today button is visible, false if not
	 */
	public boolean isTodayButtonVisible()
	{
		return pnlControl.isTodayButtonVisible();
	}

	/**
	 * Specifies whether the today button should be visible or not.
	 * 
	 * @param visible true if the today button should be visible, false if not
	 */
	public void setTodayButtonVisible(boolean visible)
	{
		pnlControl.setTodayButtonVisible(visible);
	}

	/**
	 * Checks whether the clear button at present is visible or not.
	 * 
	 * @return true if the clear button is visible, false if not
	 */
	public boolean isClearButtonVisible()
	{
		return pnlControl.isClearButtonVisible();
	}

	/**
	 * Specifies whether the clear button should be visible or not.
	 * 
	 * @param visible true if the clear button should be visible, false if not
	 */
	public void setClearButtonVisible(boolean visible)
	{
		pnlControl.setClearButtonVisible(visible);
	}

	/**
	 * Checks whether the calendar header section is at present visible or not.
	 * 
	 * @return true if the calendar header is visible, false if not
	 */
	public boolean isHeaderVisible()
	{
		return fCurrentCalendar.isHeaderVisible();
	}

	/**
	 * Specifies whether the calendar header should be visible or not.
	 * 
	 * @param visible true if the calendar header should be visible, false if not
	 */
	public void setHeaderVisible(boolean visible)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setHeaderVisible(visible);
		}
	}

	/**
	 * Checks whether the calendar footer section is at present visible or not.
	 * 
	 * @return true if the calendar footer is visible, false if not
	 */
	public boolean isFooterVisible()
	{
		return fCurrentCalendar.isFooterVisible();
	}

	/**
	 * Specifies whether the calendar footer should be visible or not.
	 * 
	 * @param visible true if the calendar footer should be visible, false if not
	 */
	public void setFooterVisible(boolean visible)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setFooterVisible(visible);
		}
	}

	/**
	 * Checks whether both the header and the footer are at present visible or not.
	 * 
	 * @return true if both the header and the footer are visible, false if not
	 */
	public boolean isHeaderAndFooterVisible()
	{
		return isHeaderVisible() && isFooterVisible();
	}

	/**
	 * Sets whether to display days of next and previous month on the calendars or not.
	 * 
	 * @param visible true to display days of next and previous month, false otherwise.
	 */
	public void setOtherMonthsVisible(boolean visible)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setOtherMonthsVisible(visible);
		}
	}

	/**
	 * Checks whether or not selection is enabled.
	 * 
	 * @return true, if selection is enabled, false if not.
	 */
	public boolean isSelectionEnabled()
	{
		return fCurrentCalendar.isSelectionEnabled();
	}

	/**
	 * Sets whether or not selection is enabled.
	 * 
	 * @param enabled true if selection should be enabled, false if not.
	 */
	public void setSelectionEnabled(boolean enabled)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			SingleCalendarPanel calPanel = (SingleCalendarPanel) pnlCalendars.getComponent(i);
			calPanel.setSelectionEnabled(enabled);

			if (fCurrentCalendar != calPanel)
			{
				calPanel.getCalendarTable().clearSelection();
			}
		}

	}

	/**
	 * Returns the decoration used to display day information.
	 * 
	 * @return the decoration used to display day information.
	 */
	public CalendarHeader getDayStyle()
	{
		return fCurrentCalendar.getCalendarHeader();
	}

	/**
	 * Sets the decoration style for the calendar day cells.
	 * 
	 * @param dayStyle the CalendarHeader instance to use.
	 */
	public void setDayStyle(CalendarHeader dayStyle)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setCalendarHeader(dayStyle);
		}
	}

	/**
	 * Returns the decoration used to display decorated dates.
	 * 
	 * @return the decoration used to display decorated dates.
	 */
	public CalendarDecoration getDayDecoration()
	{
		return fCurrentCalendar.getCalendarDecoration();
	}

	/**
	 * Sets the decoration style for decorated dates.
	 * 
	 * @param dayDecoration the CalendarDecoration instance to use.
	 */
	public void setDayDecoration(CalendarDecoration dayDecoration)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setCalendarDecoration(dayDecoration);
		}
	}

	/**
	 * Gets the locale being used by the calendar.
	 * 
	 * @return the locale used by the calendar.
	 */
	public Locale getLocale()
	{
		return fLocale;
	}

	/**
	 * Sets the locale for the calendars displayed by this panel.
	 * 
	 * @param locale the locale to set.
	 */
	public void setLocale(Locale locale)
	{
		if (!fLocale.equals(locale))
		{
			fLocale = locale;

			for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
			{
				SingleCalendarPanel calPanel = (SingleCalendarPanel) pnlCalendars
				      .getComponent(i);
				calPanel.setLocale(fLocale);

				if (fCurrentCalendar != calPanel)
				{
					calPanel.getCalendarTable().clearSelection();
				}
			}

			adjustAdjacentMonths(fCurrentCalendar);
			fireLocaleDateChanged(fLocale, getDate());
		}
	}

	/**
	 * Is the calendar panel enabled or not.
	 * 
	 * @return true, if this component is enabled, false otherwise
	 * @see Component#isEnabled()
	 */
	public boolean isEnabled()
	{
		return fCurrentCalendar.isEnabled();
	}

	/**
	 * Sets whether this component should be enabled or not.
	 * <p/>
	 * Enabling the calendar panel enables all the subcomponents which consitute it.
	 * 
	 * @param enabled true to enable, false to disable.
	 */
	public void setEnabled(boolean enabled)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setEnabled(enabled);
		}
		pnlControl.setEnabled(enabled);
	}

	/**
	 * Gets the background color that is displayed in the header section.
	 * 
	 * @return the background color that is displayed in the header section.
	 */
	public Color getHeaderBackground()
	{
		return fCurrentCalendar.getHeaderBackground();
	}

	/**
	 * Sets the background color for the calendar header (the segment which displays the
	 * current month and year).
	 * 
	 * @param color the background color to set.
	 */
	public void setHeaderBackground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setHeaderBackground(color);
		}
	}

	/**
	 * Gets the foreground color that is displayed in the header section.
	 * 
	 * @return the foreground color that is displayed in the header section.
	 */
	public Color getHeaderForeground()
	{
		return fCurrentCalendar.getHeaderForeground();
	}

	/**
	 * Sets the foreground color for the calendar header (the segment which displays the
	 * current month and year).
	 * 
	 * @param color the foreground color to set.
	 */
	public void setHeaderForeground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setHeaderForeground(color);
		}
	}

	/**
	 * Gets the background color for selected dates.
	 * 
	 * @return the background color for selected dates.
	 */
	public Color getSelectionBackground()
	{
		return fCurrentCalendar.getSelectionBackground();
	}

	/**
	 * Sets the background color of selected dates.
	 * 
	 * @param color the background color of selected dates.
	 */
	public void setSelectionBackground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setSelectionBackground(color);
		}
	}

	/**
	 * Gets the foreground color for selected dates.
	 * 
	 * @return the foreground color for selected dates.
	 */
	public Color getSelectionForeground()
	{
		return fCurrentCalendar.getSelectionForeground();
	}

	/**
	 * Sets the foreground color of selected dates.
	 * 
	 * @param color the foreground color of selected dates.
	 */
	public void setSelectionForeground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setSelectionForeground(color);
		}
	}

	/**
	 * Gets the background color in the calendar week day header.
	 * 
	 * @return the background color in the calendar week day header.
	 */
	public Color getWeekdayBackground()
	{
		return fCurrentCalendar.getWeekdayBackground();
	}

	/**
	 * Sets the background color for the week day names that are displayed on the first row
	 * of each calendar.
	 * 
	 * @param color the background color to set
	 */
	public void setWeekdayBackground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setWeekdayBackground(color);
		}
	}

	/**
	 * Gets the foreground color in the calendar week day header.
	 * 
	 * @return the foreground color for the week day names in the calendar.
	 */
	public Color getWeekdayForeground()
	{
		return fCurrentCalendar.getWeekdayForeground();
	}

	/**
	 * Sets the foreground color for the week day names that are displayed on the first row
	 * of each calendar.
	 * 
	 * @param color the foreground color to set.
	 */
	public void setWeekdayForeground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setWeekdayForeground(color);
		}
	}

	/**
	 * Gets the background color for weekend days.
	 * 
	 * @return the background color for weekend days.
	 */
	public Color getWeekendBackground()
	{
		return fCurrentCalendar.getWeekendBackground();
	}

	/**
	 * Sets the background color of days in the weekend to be a specific color.
	 * 
	 * @param color the backgroound color of the calendar weekend days.
	 */
	public void setWeekendBackground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setWeekendBackground(color);
		}
	}

	/**
	 * Gets the color used for highlighting the current day that is being displayed.
	 * 
	 * @return the color used for highlighting the current day that is being displayed.
	 */
	public Color getTodayForeground()
	{
		return fCurrentCalendar.getHighlightColor();
	}

	/**
	 * Sets the color at which the current day is displayed to be highlighted to a
	 * specific color.
	 * 
	 * @param color the color to highlight the current day in the calendar.
	 */
	public void setTodayForeground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setHighlightColor(color);
		}
	}

	/**
	 * Sets the background color of the calendars displayed by this panel.
	 * 
	 * @param color the background color to set.
	 */
	public void setBackground(Color color)
	{
		super.setBackground(color);

		if (pnlCalendars != null)
		{
			for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
			{
				((SingleCalendarPanel) pnlCalendars.getComponent(i)).setBackground(color);
			}
		}
	}

	/**
	 * Sets the font color of the calendars displayed by this panel.
	 * 
	 * @param color the foreground color to set.
	 */
	public void setForeground(Color color)
	{
		super.setForeground(color);

		if (pnlCalendars != null)
		{
			for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
			{
				((SingleCalendarPanel) pnlCalendars.getComponent(i)).setForeground(color);
			}
		}
	}

	/**
	 * Gets the first day of the week to be used by this calendar.
	 * 
	 * @return the first day of the week to be used by the calendar.
	 */
	public int getFirstDayOfWeek()
	{
		return fCurrentCalendar.getFirstDayOfWeek();
	}

	/**
	 * Sets which day is to be considered to be the first day of the week.
	 * 
	 * @param firstDayOfWeek the first day of the week to set.
	 */
	public void setFirstDayOfWeek(int firstDayOfWeek)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setFirstDayOfWeek(firstDayOfWeek);
		}
	}

	/**
	 * Gets the background color in which current dates are displayed by default.
	 * 
	 * @return the background color for current dates.
	 */
	public Color getTodayBackground()
	{
		return fCurrentCalendar.getTodayBackground();
	}

	/**
	 * Sets the background color to paint current day cells.
	 * 
	 * @param color The new background color of current dates.
	 */
	public void setTodayBackground(Color color)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setTodayBackground(color);
		}
	}

	/**
	 * Checks whether the current day is highlighted or not.
	 * 
	 * @return true, if the current day is highlighted, false otherwise.
	 */
	public boolean isTodayHighlighted()
	{
		return fCurrentCalendar.isTodayHighlighted();
	}

	/**
	 * Specifies whether the current day should be highlighted or not.
	 * 
	 * @param highlighted true if the current day should be highlighted, false otherwise.
	 */
	public void setTodayHighlighted(boolean highlighted)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setTodayHighlighted(highlighted);
		}
	}

	/**
	 * Sets whether selected dates should be visible or not.
	 * 
	 * @param visible true if selected dates should be visible, false if not.
	 */
	public void setSelectionVisible(boolean visible)
	{
		super.setSelectionVisible(visible);

		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i)).setSelectionVisible(visible);
		}
	}

	/**
	 * Returns the title of this component.
	 * 
	 * @return the title of this component.
	 */
	public String getTitle()
	{
		return STRINGS[0];
	}

	/**
	 * Does nothing, as this component ignores titles.
	 * 
	 * @param title the value to set.
	 */
	public void setTitle(String title)
	{
		// ignored, as this component does not have title
	}

	/**
	 * Tests whether the calendar panel is being adjusted internally or not.
	 * 
	 * @return true if the calendar panel is being adjusted internally, false otherwise.
	 */
	protected boolean isCalendarAdjusting()
	{
		return fCalendarAdjusting;
	}

	/**
	 * Called when a date is selected on one of the calendars.
	 * 
	 * @see CalendarListener#onDateSelected(DateSelectionEvent)
	 */
	public void onDateSelected(DateSelectionEvent e)
	{
		fireDateChanged(e.getOldDate(), e.getNewDate());
	}

	/**
	 * Called when a date is chosen.
	 * 
	 * @see CalendarListener#onDateChosen(DateSelectionEvent)
	 */
	public void onDateChosen(DateSelectionEvent e)
	{
		commitSelection();
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getNewDate().toString()));
	}

	/**
	 * Called when the locale changes. Ignored on this component.
	 * 
	 * @see CalendarListener#onLocaleDateChanged(CalendarEvent, java.util.Locale, Date)
	 */
	public void onLocaleDateChanged(CalendarEvent e, Locale loc, Date date)
	{
	}

	/**
	 * Called when a date is clicked on one of the calendars.
	 * 
	 * @see CalendarListener#onDateClicked(CalendarEvent, Date, Component)
	 */
	public void onDateClicked(CalendarEvent e, Date date, Component selectedComponent)
	{
		fireDateClicked(e, date, selectedComponent);
	}

	/**
	 * Forwards property changes of the managed calendar panels and of the control panel
	 * as property changes of this component.
	 * 
	 * @param e the fired PropertyChangeEvent object.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
	}

	/**
	 * Gets the color which is being used in the selected day.
	 * 
	 * @return the color which is being used in the selected day.
	 */
	public Color getSelectedDayColor()
	{
		return fCurrentCalendar != null ? fCurrentCalendar.getSelectedDayForeground()
		      : null;
	}

	/**
	 * Sets the color which the calendar must use for painting the selected day.
	 * 
	 * @param selectedDayForeground the color which the calendar must use for painting the
	 *          selected day.
	 */
	public void setSelectedDayForeground(Color selectedDayForeground)
	{
		for (int i = 0; i < pnlCalendars.getComponentCount(); i++)
		{
			((SingleCalendarPanel) pnlCalendars.getComponent(i))
			      .setSelectedDayForeground(selectedDayForeground);
		}
	}

	/**
	 * The property which indicates whether the bottom delimiter should be visible.
	 * 
	 * @see #setBottomDelimiterVisible(boolean)
	 * @see #isBottomDelimiterVisible()
	 */
	public static final String PROPERTY_BOTTOM_DELIMITER;

	/**
	 * The property which indicates the number of calendar months which are being
	 * displayed.
	 * 
	 * @see #setCalendarsAmount(int)
	 * @see #getCalendarsAmount()
	 */
	public static final String PROPERTY_CALENDARS_AMOUNT;

	/**
	 * The property which indicates the number of rows being used for displaying the
	 * subsequent calendar months.
	 * 
	 * @see #setRows(int)
	 * @see #getRows()
	 */
	public static final String PROPERTY_ROWS;

	/**
	 * The property which indicates the first month being displayed.
	 * 
	 * @see #setMonth(int)
	 */
	public static final String PROPERTY_MONTH;

	static final long serialVersionUID = -229716852109138471L;
	private static final String STRINGS[];

	static
	{
		String as[] = new String[5];
		String s = "\304\016\335\377,k\3510\361d\257\361Y\371\376\315";
		char ac[] = s.toCharArray();
		for (int i = 0, j = ac.length; j > i; i++)
		{
			char c = '_';
			switch (i % 5)
			{
				case 0:
					c = ' ';
					break;

				case 1:
					c = '\037';
					break;

				case 2:
					c = '\r';
					break;

				case 3:
					c = 'r';
					break;
			}
			ac[i] = (char) (ac[i] ^ c);
		}

		s = new String(ac);
		s = s.intern();
		PROPERTY_CALENDARS_AMOUNT = s;
		String s1 = "\037\031\374\305,:\3631\3667\221\337f";
		char ac1[] = s1.toCharArray();
		for (int k = 0, l = ac1.length; l > k; k++)
		{
			char c1 = '_';
			switch (k % 5)
			{
				case 0:
					c1 = ' ';
					break;

				case 1:
					c1 = '\037';
					break;

				case 2:
					c1 = '\r';
					break;

				case 3:
					c1 = 'r';
					break;
			}
			ac1[k] = (char) (ac1[k] ^ c1);
		}

		s1 = new String(ac1);
		s1 = s1.intern();
		PROPERTY_ROWS = s1;
		String s2 = "h\202\006\251";
		char ac2[] = s2.toCharArray();
		for (int i1 = 0, j1 = ac2.length; j1 > i1; i1++)
		{
			char c2 = '_';
			switch (i1 % 5)
			{
				case 0:
					c2 = ' ';
					break;

				case 1:
					c2 = '\037';
					break;

				case 2:
					c2 = '\r';
					break;

				case 3:
					c2 = 'r';
					break;
			}
			ac2[i1] = (char) (ac2[i1] ^ c2);
		}

		s2 = new String(ac2);
		s2 = s2.intern();
		PROPERTY_MONTH = s2;
		String s3 = ",\361<w\322\034\2761\321\2609\366u\213\261J\354f`\366";
		char ac3[] = s3.toCharArray();
		for (int k1 = 0, l1 = ac3.length; l1 > k1; k1++)
		{
			char c3 = '_';
			switch (k1 % 5)
			{
				case 0:
					c3 = ' ';
					break;

				case 1:
					c3 = '\037';
					break;

				case 2:
					c3 = '\r';
					break;

				case 3:
					c3 = 'r';
					break;
			}
			ac3[k1] = (char) (ac3[k1] ^ c3);
		}

		s3 = new String(ac3);
		s3 = s3.intern();
		PROPERTY_BOTTOM_DELIMITER = s3;
		String s4 = "\031X\372a~cr#}M\373r\216x\\\033e\312%";
		char ac4[] = s4.toCharArray();
		for (int i2 = 0, j2 = ac4.length; j2 > i2; i2++)
		{
			char c4 = '_';
			switch (i2 % 5)
			{
				case 0:
					c4 = ' ';
					break;

				case 1:
					c4 = '\037';
					break;

				case 2:
					c4 = '\r';
					break;

				case 3:
					c4 = 'r';
					break;
			}
			ac4[i2] = (char) (ac4[i2] ^ c4);
		}

		s4 = new String(ac4);
		s4 = s4.intern();
		as[0] = s4;
		String s5 = "\033\026\371\354\003\3435\265\326\274";
		char ac5[] = s5.toCharArray();
		for (int k2 = 0, l2 = ac5.length; l2 > k2; k2++)
		{
			char c5 = '_';
			switch (k2 % 5)
			{
				case 0:
					c5 = ' ';
					break;

				case 1:
					c5 = '\037';
					break;

				case 2:
					c5 = '\r';
					break;

				case 3:
					c5 = 'r';
					break;
			}
			ac5[k2] = (char) (ac5[k2] ^ c5);
		}

		s5 = new String(ac5);
		s5 = s5.intern();
		as[1] = s5;
		String s6 = "\035\026\371\354\003\3435\265\326\274";
		char ac6[] = s6.toCharArray();
		for (int i3 = 0, j3 = ac6.length; j3 > i3; i3++)
		{
			char c6 = '_';
			switch (i3 % 5)
			{
				case 0:
					c6 = ' ';
					break;

				case 1:
					c6 = '\037';
					break;

				case 2:
					c6 = '\r';
					break;

				case 3:
					c6 = 'r';
					break;
			}
			ac6[i3] = (char) (ac6[i3] ^ c6);
		}

		s6 = new String(ac6);
		s6 = s6.intern();
		as[2] = s6;
		String s7 = "-\024\370\366\031";
		char ac7[] = s7.toCharArray();
		for (int k3 = 0, l3 = ac7.length; l3 > k3; k3++)
		{
			char c7 = '_';
			switch (k3 % 5)
			{
				case 0:
					c7 = ' ';
					break;

				case 1:
					c7 = '\037';
					break;

				case 2:
					c7 = '\r';
					break;

				case 3:
					c7 = 'r';
					break;
			}
			ac7[k3] = (char) (ac7[k3] ^ c7);
		}

		s7 = new String(ac7);
		s7 = s7.intern();
		as[3] = s7;
		String s8 = ",\026\366\377\006";
		char ac8[] = s8.toCharArray();
		for (int i4 = 0, j4 = ac8.length; j4 > i4; i4++)
		{
			char c8 = '_';
			switch (i4 % 5)
			{
				case 0:
					c8 = ' ';
					break;

				case 1:
					c8 = '\037';
					break;

				case 2:
					c8 = '\r';
					break;

				case 3:
					c8 = 'r';
					break;
			}
			ac8[i4] = (char) (ac8[i4] ^ c8);
		}

		s8 = new String(ac8);
		s8 = s8.intern();
		as[4] = s8;
		STRINGS = as;
	}
}
