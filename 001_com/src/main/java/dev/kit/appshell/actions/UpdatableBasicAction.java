package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.awt.event.ActionEvent;

/**
 * An action that is carried out with its source and command, and whose enabled state is worked out again
 * by {@link #updateEnabledState} when what it acts on changes (a list pane calls it on each selection).
 */
public abstract class UpdatableBasicAction extends BasicAction {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent event) {
		actionPerformed(event.getSource(), event.getActionCommand());
	}

	public abstract void actionPerformed(Object source, String command);

	/** Sets the enabled state for the source's current state; by default it stays as it is. */
	public void updateEnabledState(Object source) {
	}
}
