/*
 * Shows a list of objects in a single-selection table, one row per list element at the same index.
 * Subclasses supply the table model, which must read from items, and also createItem and
 * validateItem. The add, copy, update, delete and move operations change the list, then fire the
 * matching row event on the model and mark the panel dirty. setItems replaces the list wholesale
 * and clears the dirty flag.
 */
package dev.gui.pane;

import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public abstract class ObjectTablePanel extends BaseTablePanel
{

/**
 * Row indices equal list indices, and most methods below read this list directly, so set it before
 * using them.
 */
protected List items;

public ObjectTablePanel()
  {
  table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

public List getItems()
  {
  return items;
  }

/**
 * Redraws the whole table only when the model is an AbstractTableModel; other models are left to
 * refresh themselves.
 */
public void setItems(List items)
  {
  this.items=items;
  this.setDirty(false);
  if (table.getModel() instanceof AbstractTableModel)
    {
    ((AbstractTableModel) table.getModel()).fireTableDataChanged();
    }
  }

protected Object getItem(int row)
  {
  return items.get(row);
  }

public Object getSelectedItem()
  {
  int row=getTable().getSelectedRow();
  return (row!=-1) ? items.get(row) : null;
  }

public void selectItem(Object item)
  {
  // indexOf matches by equals and takes the first hit; an item not in the list leaves the
  // selection unchanged.
  int index=items.indexOf(item);
  if (index!=-1)
    {
    selectRow(index);    
    }
  }

public AbstractTableModel getTableModel()
  {
  return (AbstractTableModel) table.getModel();
  }

public void setTableModel(AbstractTableModel tableModel)
  {
  table.setModel(tableModel);
  }

protected abstract Object createItem();
protected abstract boolean validateItem(Object item);

public boolean isEditing()
  {
  return editing;
  }

public void setEditing(boolean editing)
  {
  this.editing=editing;
  }

protected boolean editing=false;

@Override
public void add()
  {
  Object item=createItem();
  if(item!=null)
    {
    addItem(item);
    }
  }

@Override
protected void copy()
  {
  Object item=copyItem(getSelectedItem());
  if(item!=null)
    {
    addItem(item);
    }
  }

/**
 * Returning null makes copy add nothing unless a subclass overrides this.
 */
protected Object copyItem(Object item)
  {
  return null;
  }

/**
 * New items are always appended, so the new row index is size minus one. In editing mode, editing
 * starts in the first editable column, and if no column is editable, nothing starts editing.
 */
protected void addItem(Object item)
  {
  setDirty(true);
  items.add(item);
  int row=items.size()-1;
  getTableModel().fireTableRowsInserted(row, row);
  selectRow(row);
  if (isEditing())
    {
    table.requestFocus();
    int column=0;
    AbstractTableModel tableModel=getTableModel();
    for (;column<tableModel.getColumnCount();column++)
      {
      if (tableModel.isCellEditable(row, column))
        {
        table.editCellAt(row, column);
        break;        
        }
      }
    }  
  }

public void selectAndUpdate(int row)
  {
  selectRow(row);
  update();
  }

/**
 * The row is marked dirty and redrawn only when validateItem accepts the selected item.
 */
protected void update()
  {
  Object item=getSelectedItem();
  int row=table.getSelectedRow();
  if ((item!=null) && this.validateItem(item))
    {
    setDirty(true);
    getTableModel().fireTableRowsUpdated(row, row);
    }
  }

protected void delete()
  {
  Object item=getSelectedItem();
  int row=table.getSelectedRow();
  if (item!=null)
    {
    setDirty(true);
    items.remove(item);
    getTableModel().fireTableRowsDeleted(row, row);  
    // Deleting the last row moves the selection up one. For example, with 3 items, deleting row 2
    // leaves 2 and selects row 1, while deleting the only item gives row -1 and selects nothing.
    if (row==items.size())
      {
      row--;  
      }
    if (row!=-1)
      {
      selectRow(row);    
      }
    }  
  }

/**
 * Removes the item and reinserts it one index earlier, so row 3 becomes row 2; row 0 cannot move
 * up.
 */
protected void moveUp()
  {
  int row=table.getSelectedRow();
  if (row>0)
    {
    setDirty(true);
    Object item=getSelectedItem();
    items.remove(item);
    getTableModel().fireTableRowsDeleted(row, row);
    items.add(--row, item);
    getTableModel().fireTableRowsInserted(row, row);
    selectRow(row);
    }  
  }

protected void moveDown()
  {
  int row=table.getSelectedRow();
  // Requires a selection that is not already on the last row before swapping the item one place
  // down.
  if ((row>-1) && (row<items.size()-1))
    {
    setDirty(true);
    Object item=getSelectedItem();
    items.remove(item);
    getTableModel().fireTableRowsDeleted(row, row);
    items.add(++row, item);
    getTableModel().fireTableRowsInserted(row, row);
    selectRow(row);
    }  
  }

}
