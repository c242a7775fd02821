package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.filter.GridFilter;

import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextProxy;
import java.beans.beancontext.BeanContextServices;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The base of the entitlement manager's lists: a title, a quick-search field (master lists) and a grid
 * of the entities that the list loads from its service. The columns that the lists share are built here,
 * each with its fixed model index (the lists sort, group and filter by these indices); a list picks its
 * columns, names their bean properties and hands them to {@link #setTableModel}.
 * <p>
 * The entities loaded ({@link #fData}) are shown when they match the quick-search text
 * ({@link #isEntityVisible}); the grid's own filter, while applied, goes to the service, so a master list
 * loads again when it changes. Selecting rows posts the selected entities ({@link #fireEntitySelected}),
 * updates the grid's popup actions and, on a double click, shows the entity's details. Services come from
 * the bean context of the window that holds the pane (see AppFrame).
 */
public abstract class AbstractGridViewPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Always 0. */
	public static int flowFlag;

	/** Command keys of the main window's actions that the pane carries out itself (see {@link #getDelegate}). */
	public static final String VIEW_DETAIL_COMMAND = "viewDetail", EDIT_COMMAND = "edit";

	protected TableColumnEx fColID = new TableColumnEx(0);
	protected TableColumnEx fColCustFName = new TableColumnEx(1);
	protected TableColumnEx fColCustLName = new TableColumnEx(2);
	protected TableColumnEx fColCustCompany = new TableColumnEx(3);
	protected TableColumnEx fColCustEmailUser = new TableColumnEx(4);
	protected TableColumnEx fColCustEmailDomain = new TableColumnEx(5);
	protected TableColumnEx fColCustPhone = new TableColumnEx(6);
	protected TableColumnEx fColCustAddress = new TableColumnEx(7);
	protected TableColumnEx fColCustCity = new TableColumnEx(8);
	protected TableColumnEx fColCustState = new TableColumnEx(9);
	protected TableColumnEx fColCustZip = new TableColumnEx(10);
	protected TableColumnEx fColCustCountry = new TableColumnEx(11);
	protected TableColumnEx fColCustContMe = new TableColumnEx(12);
	protected TableColumnEx fColLicProduct = new TableColumnEx(13);
	protected TableColumnEx fColLicEdition = new TableColumnEx(14);
	protected TableColumnEx fColLicType = new TableColumnEx(15);
	protected TableColumnEx fColLicVersion = new TableColumnEx(16);
	protected TableColumnEx fColLicNo = new TableColumnEx(17);
	protected TableColumnEx fColLicExpireDate = new TableColumnEx(18);
	protected TableColumnEx fColActStatus = new TableColumnEx(19);
	protected TableColumnEx fColActType = new TableColumnEx(20);
	protected TableColumnEx fColActResult = new TableColumnEx(21);
	protected TableColumnEx fColActDate = new TableColumnEx(22);
	protected TableColumnEx fColActFail = new TableColumnEx(23);
	protected TableColumnEx fColActAKey = new TableColumnEx(24);
	protected TableColumnEx fColActDKey = new TableColumnEx(25);
	protected TableColumnEx fColCustTitle = new TableColumnEx(26);
	protected TableColumnEx fColLicUserModel = new TableColumnEx(27);
	protected TableColumnEx fColLicIssueDate = new TableColumnEx(29);
	protected TableColumnEx fColLicExpireGracePeriod = new TableColumnEx(31);
	protected TableColumnEx fColLicUsageLimit = new TableColumnEx(32);
	protected TableColumnEx fColLicUsageGracePeriod = new TableColumnEx(33);

	protected JGrid fGrid;
	protected JLabel lblTitle = new JLabel();
	protected JLabel lblTitleAction = new JLabel();
	protected JTextField fQuickSearchField = new JTextField(15);
	/** The views (GridViewConfig) the list offers. */
	protected List fGridViews = new ArrayList();
	protected AbstractTableModel fTableModel;
	protected boolean fMasterGrid;
	protected boolean fEditable = true;
	/** The entities loaded, null before the first load. */
	protected List fData;
	/** The quick search, null for none. */
	protected EntityFilter fQuickSearchFilter;
	/** Stands for the pane in the bean context that its services come from. */
	protected final BeanContextChildSupport fServiceClient = new BeanContextChildSupport();

	protected final UpdatableBasicAction fActionViewDetail = new UpdatableBasicAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(Object source, String command) {
			viewEntityDetails();
		}

		public void updateEnabledState(Object source) {
			setEnabled(getSelectedEntity() != null);
		}
	};

	protected final UpdatableBasicAction fActionEdit = new UpdatableBasicAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(Object source, String command) {
			editEntity();
		}

		public void updateEnabledState(Object source) {
			setEnabled(canEditEntity());
		}
	};

	/** @param masterGrid whether the pane is a main list (with quick search) or a detail list */
	protected AbstractGridViewPane(boolean masterGrid) {
		super(new GridBagLayout());
		fMasterGrid = masterGrid;
		fGrid = createGrid();
		fColID.setPropertyName("id");
		fColID.setTitle("ID");
		fColID.setPreferredWidth(50);
		lblTitle.setLabelFor(fGrid);
		fQuickSearchField.setToolTipText("Quick search");
		fQuickSearchField.setVisible(masterGrid);

		add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 5), 0, 0));
		add(lblTitleAction, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 0, 2, 5), 0, 0));
		add(fQuickSearchField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(2, 0, 2, 2), 0, 0));
		add(new JScrollPane(fGrid), new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		fQuickSearchField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				setQuickSearchText(fQuickSearchField.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				setQuickSearchText(fQuickSearchField.getText());
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		fGrid.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting())
				selectionChanged();
		});
		fGrid.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && getSelectedEntity() != null)
					viewEntityDetails();
			}
		});
	}

	// ---- the hooks of each list

	/** The list's id: 0 customers, 1 licences, 2 licence actions. */
	public abstract int getId();

	/** Fills {@link #fGridViews} and makes the first one current. */
	protected abstract void initGridViews();

	protected abstract JGrid createGrid();

	/** Loads the entities from the service, by the grid's filter while it is applied. */
	protected abstract List getData();

	/** Whether the entity matches the quick search (null: no quick search). */
	protected abstract boolean isEntityVisible(Object entity, EntityFilter filter);

	protected abstract void viewEntityDetails();

	protected abstract void editEntity();

	protected abstract boolean canEditEntity();

	/** Posts the entities at the view row (all of a group row; none for -1) on the main window's event bus. */
	protected abstract void fireEntitySelected(int row);

	/** Posts the selected entities on the main window's event bus. */
	protected abstract void fireEntitySelected();

	/** The tooltip of an entity's row, null for none. */
	public abstract String getTooltipText(Object entity);

	// ---- model, views, colours

	public void setTableModel(BeanTableModel model) {
		fTableModel = model;
		fGrid.setModel(model);
	}

	/** Builds the list's views and shows the first. */
	protected void installGridViews() {
		initGridViews();
	}

	/**
	 * Groups and sorts the rows by the view. With keepFilter, the view takes over the conditions of the
	 * current view's filter, so that changing the view keeps what is filtered.
	 */
	protected void setCurrentGridView(GridViewConfig view, boolean keepFilter) {
		GridFilter current = fGrid.getFilter();
		if (keepFilter && current != view.getFilter()) {
			view.getFilter().setConditions(new ArrayList(current.getConditions()));
			view.getFilter().setMatchAll(current.isMatchAll());
		}
		fGrid.applyViewConfig(view);
	}

	/** A cell's text colour for the grid's hook: its cell style's; null keeps the renderer's. */
	protected Color getCellForeground(JGrid grid, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		com.jp.comp.grid.style.CellStyle style = grid.cellStyle(value, isSelected, hasFocus, row, column);
		return style == null ? null : style.getForeground();
	}

	/** A cell's background for the grid's hook: its cell style's; null keeps the renderer's. */
	protected Color getCellBackground(JGrid grid, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		com.jp.comp.grid.style.CellStyle style = grid.cellStyle(value, isSelected, hasFocus, row, column);
		return style == null ? null : style.getBackground();
	}

	/** The tooltip of the entity under the mouse. */
	protected String getGridToolTipText(MouseEvent event) {
		return getTooltipText(getEntityAt(fGrid.rowAtPoint(event.getPoint())));
	}

	// ---- loading and quick search

	/** Loads the entities from the service again and shows those that match the quick search. */
	public void refresh() {
		refreshGridData(fQuickSearchFilter);
	}

	/** Shows the entities given (a detail list's), those that match the quick search. */
	public void setData(List data) {
		fData = data;
		filterData(fQuickSearchFilter);
	}

	/** Shows only the entities that contain the text; an empty text shows all. */
	public void setQuickSearchText(String text) {
		fQuickSearchFilter = text == null || text.trim().length() == 0 ? null : new EntityFilter(text.trim());
		filterData(fQuickSearchFilter);
	}

	protected void refreshGridData(EntityFilter filter) {
		fData = getData();
		filterData(filter);
	}

	/** Puts the loaded entities that match the filter into the grid. */
	protected void filterData(EntityFilter filter) {
		List rows = new ArrayList();
		for (int i = 0; fData != null && i < fData.size(); i++)
			if (isEntityVisible(fData.get(i), filter))
				rows.add(fData.get(i));
		((BeanTableModel) fTableModel).setRows(rows);
	}

	/** Whether the data must be loaded from the service again: never loaded, or filtered by the service. */
	protected boolean isRefreshRequired() {
		return fData == null || isFilterMode();
	}

	/** Whether the grid's filter is applied. */
	protected boolean isFilterMode() {
		return fGrid.isFilterApplied();
	}

	/**
	 * The grid's hook after its rows were shown again for a new view or filter: a master list loads its
	 * data again when the filter changed and the data depend on it; the groups' open state and the
	 * selection are restored.
	 */
	protected void refreshGridView(GridViewConfig view, Hashtable expandedCells, GridCell[] selection, boolean viewChanged,
			boolean filterModeChanged) {
		if (fMasterGrid && !viewChanged && (isRefreshRequired() || filterModeChanged))
			refreshGridData(fQuickSearchFilter);
		fGrid.restoreExpandedCells(expandedCells, true);
		fGrid.restoreSelectedCells(selection, true);
		afterGridRefresh();
	}

	protected void afterGridRefresh() {
		updateActions();
	}

	// ---- entities of rows and the selection

	/** The entity of a data row of the grid, null for a group row or none. */
	public Object getEntityAt(int row) {
		GridCell cell = fGrid.getGridCell(row);
		return cell != null && cell.isDataRow() ? ((BeanTableModel) fTableModel).getRows().get(cell.getModelRow()) : null;
	}

	/** The entities of a row of the grid: its own, or all in a group. */
	public List getEntitiesAt(int row) {
		List entities = new ArrayList();
		GridCell cell = fGrid.getGridCell(row);
		if (cell == null)
			return entities;
		for (Enumeration e = ((DefaultMutableTreeNode) cell.getNode()).depthFirstEnumeration(); e.hasMoreElements();) {
			Object modelRow = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (modelRow instanceof Integer)
				entities.add(((BeanTableModel) fTableModel).getRows().get(((Integer) modelRow).intValue()));
		}
		return entities;
	}

	/** The entity of the selected row, null when it is a group row or there is none. */
	public Object getSelectedEntity() {
		return getEntityAt(fGrid.getSelectedRow());
	}

	/** The entities of the selected rows, groups included, each once. */
	public List getSelectedEntities() {
		Set entities = new LinkedHashSet();
		int[] rows = fGrid.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
			entities.addAll(getEntitiesAt(rows[i]));
		return new ArrayList(entities);
	}

	/** Selects the row of the entity, opening all groups; false when it is not shown. */
	public boolean selectEntity(Object entity) {
		fGrid.expandAll();
		for (int row = 0; row < fGrid.getRowCount(); row++) {
			if (entity.equals(getEntityAt(row))) {
				fGrid.setRowSelectionInterval(row, row);
				fGrid.scrollRectToVisible(fGrid.getCellRect(row, 0, true));
				return true;
			}
		}
		return false;
	}

	protected void selectionChanged() {
		int[] rows = fGrid.getSelectedRows();
		if (rows.length > 1)
			fireEntitySelected();
		else
			fireEntitySelected(rows.length == 0 ? -1 : rows[0]);
		updateActions();
	}

	/** Works out the state of the pane's actions and of the updatable actions in the grid's popup. */
	protected void updateActions() {
		fActionViewDetail.updateEnabledState(this);
		fActionEdit.updateEnabledState(this);
		updateActions(fGrid.getPopupActions());
	}

	private void updateActions(ActionGroup group) {
		for (int i = 0; i < group.getItems().size(); i++) {
			Object item = group.getItems().get(i);
			if (item instanceof UpdatableBasicAction)
				((UpdatableBasicAction) item).updateEnabledState(this);
			else if (item instanceof ActionGroup)
				updateActions((ActionGroup) item);
		}
	}

	/**
	 * The pane's own action for one of the main window's actions, by its command key
	 * ({@link #VIEW_DETAIL_COMMAND}, {@link #EDIT_COMMAND}); null for others.
	 */
	public Action getDelegate(Action action) {
		Object command = action.getValue(Action.ACTION_COMMAND_KEY);
		if (VIEW_DETAIL_COMMAND.equals(command))
			return fActionViewDetail;
		if (EDIT_COMMAND.equals(command))
			return fActionEdit;
		return null;
	}

	public void setEditable(boolean editable) {
		fEditable = editable;
		fGrid.setEditable(editable);
		updateActions();
	}

	// ---- services

	/** The bean context of the nearest window or container that has one (through BeanContextProxy). */
	protected BeanContextServices getServiceContext() {
		for (Component c = this; c != null; c = c.getParent()) {
			Object context = c instanceof BeanContextProxy ? ((BeanContextProxy) c).getBeanContextProxy() : c;
			if (context instanceof BeanContextServices)
				return (BeanContextServices) context;
		}
		return null;
	}

	/** A service of the window's bean context, null when there is none; give it back by {@link #releaseService}. */
	public Object acquireService(Class serviceClass) {
		BeanContextServices context = getServiceContext();
		if (context == null || !context.hasService(serviceClass))
			return null;
		if (fServiceClient.getBeanContext() != context)
			context.add(fServiceClient);
		try {
			return context.getService(fServiceClient, this, serviceClass, null, fServiceClient);
		} catch (TooManyListenersException e) {
			throw new IllegalStateException(e);
		}
	}

	public void releaseService(Object service) {
		BeanContext context = fServiceClient.getBeanContext();
		if (context instanceof BeanContextServices)
			((BeanContextServices) context).releaseService(fServiceClient, this, service);
	}

	// ---- licence actions of the licence lists

	/** Saves the selected licences: the list says how in {@link #process}. Enabled while licences are selected in an editable pane. */
	protected abstract class SaveLicenseAction extends UpdatableBasicAction {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(Object source, String command) {
			List licenses = getSelectedEntities();
			process((License[]) licenses.toArray(new License[licenses.size()]));
		}

		public void updateEnabledState(Object source) {
			setEnabled(fEditable && !getSelectedEntities().isEmpty());
		}

		protected abstract void process(License[] licenses);
	}

	/** Attaches the selected licences to a message: the list says how in {@link #process}. */
	protected abstract class AttachLicenseAction extends UpdatableBasicAction {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(Object source, String command) {
			List licenses = getSelectedEntities();
			process((License[]) licenses.toArray(new License[licenses.size()]));
		}

		public void updateEnabledState(Object source) {
			setEnabled(fEditable && !getSelectedEntities().isEmpty());
		}

		protected abstract void process(License[] licenses);
	}
}
