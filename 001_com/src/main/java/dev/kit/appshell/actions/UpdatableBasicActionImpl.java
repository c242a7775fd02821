package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Icon;

/**
 * An action whose work and state are public methods of a target, named after its command:
 * {@code <command>_actionPerformed(Object source, String command)} carries it out and the optional
 * {@code <command>_actionUpdate(Object source, BasicAction action)} sets its state.
 */
public class UpdatableBasicActionImpl extends UpdatableBasicAction {

	private static final long serialVersionUID = 1L;

	protected final Object target;
	protected final String command;

	public UpdatableBasicActionImpl(Object target, String command, String text, String toolTip, String description,
			Icon smallIcon, Icon largeIcon, int mnemonic) {
		this.target = target;
		this.command = command;
		putValue(ACTION_COMMAND_KEY, command);
		putValue(NAME, text);
		putValue(SHORT_DESCRIPTION, toolTip);
		putValue(LONG_DESCRIPTION, description);
		putValue(SMALL_ICON, smallIcon);
		putValue(LARGE_ICON_KEY, largeIcon);
		putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
	}

	/** Calls the target's perform method; fails when the target has none. */
	public void actionPerformed(Object source, String command) {
		Method method = findMethod("_actionPerformed", String.class);
		if (method == null)
			throw new IllegalStateException(target.getClass().getName() + " has no " + this.command + "_actionPerformed");
		invoke(method, source, command);
	}

	public void updateEnabledState(Object source) {
		Method method = findMethod("_actionUpdate", BasicAction.class);
		if (method != null)
			invoke(method, source, this);
	}

	protected Method findMethod(String suffix, Class argument) {
		try {
			return target.getClass().getMethod(command + suffix, Object.class, argument);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	protected void invoke(Method method, Object source, Object argument) {
		try {
			method.invoke(target, source, argument);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new IllegalStateException(e.getCause());
		}
	}
}
