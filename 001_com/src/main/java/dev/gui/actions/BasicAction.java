package dev.gui.actions;

import javax.swing.AbstractAction;

/**
 * The base of the application's actions.
 */
public abstract class BasicAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared counters and flags that code all over the program reads; they are always 0.
	 */
	public static int counter;
	public static int flag;
	public static int flags;
	public static int flowFlag;
	public static int controlFlag;
	public static int guardFlag;
	public static int state;
	public static int changeCount;
	public static int mode;

	/** Shows or hides the menu items made of the action (its "visible" value). */
	public void setVisible(boolean visible) {
		putValue("visible", Boolean.valueOf(visible));
	}
}
