package dev.kit.appshell.actions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * An ordered group of actions and nested groups for a popup menu. In a menu, the nested groups of a
 * group are separated from each other; a group marked as submenu shows as a submenu under its text.
 */
public class ActionGroup {

	protected final List items = new ArrayList();
	protected String text;
	protected int mnemonic;
	protected boolean submenu;

	public ActionGroup() {
	}

	public ActionGroup(String text, int mnemonic) {
		this.text = text;
		this.mnemonic = mnemonic;
	}

	public ActionGroup(Action action) {
		addAction(action);
	}

	public void setSubmenu(boolean submenu) {
		this.submenu = submenu;
	}

	public boolean isSubmenu() {
		return submenu;
	}

	public void addAction(Action action) {
		items.add(action);
	}

	public void addGroup(ActionGroup group) {
		items.add(group);
	}

	/** The actions and groups, in the order added. */
	public List getItems() {
		return items;
	}

	/** A popup menu of this group's items. */
	public JPopupMenu createPopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		JMenu holder = new JMenu();
		fill(holder);
		while (holder.getMenuComponentCount() > 0) {
			menu.add(holder.getMenuComponent(0));
		}
		return menu;
	}

	protected void fill(JMenu menu) {
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof Action) {
				menu.add((Action) item).setVisible(!Boolean.FALSE.equals(((Action) item).getValue("visible")));
			} else {
				ActionGroup group = (ActionGroup) item;
				if (group.isSubmenu()) {
					JMenu sub = new JMenu(group.text);
					sub.setMnemonic(group.mnemonic);
					group.fill(sub);
					menu.add(sub);
				} else {
					if (menu.getMenuComponentCount() > 0) {
						menu.addSeparator();
					}
					group.fill(menu);
				}
			}
		}
	}
}
