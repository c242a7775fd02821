/*
 * Tests that UpdatableBasicActionImpl ties a command name to methods on a target object.
 * actionPerformed calls the target's command_actionPerformed with the event source and command,
 * and updateEnabledState calls command_actionUpdate with the source and the action itself. The
 * name and mnemonic given to the constructor are stored as standard Action values. An exception
 * thrown by the target passes through unchanged, a missing update method leaves the enabled state
 * alone, and a missing perform method raises IllegalStateException.
 */
package dev.kit.appshell.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dev.gui.actions.BasicAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.junit.Test;

/** An action's work and state come from the target's methods named after its command. */
public class UpdatableBasicActionImplTest {

	public static class Target {
		final List<String> calls = new ArrayList<String>();
		boolean allowed;

		public void sendEmail_actionPerformed(Object source, String command) {
			// Records "source command", so the event from "menu" with command "sendEmail" is
			// recorded as "menu sendEmail".
			calls.add(source + " " + command);
		}

		/**
		 * Sets the action's state from allowed, which starts out false.
		 */
		public void sendEmail_actionUpdate(Object source, BasicAction action) {
			action.setEnabled(allowed);
		}

		public void phone_actionPerformed(Object source, String command) {
			throw new IllegalArgumentException("no number");
		}
	}

	@Test
	public void dispatchesToTheCommandsMethods() {
		Target target = new Target();
		UpdatableBasicActionImpl action = new UpdatableBasicActionImpl(target, "sendEmail", "Send", "tip", "text", null, null, 'S');
		assertEquals("Send", action.getValue(Action.NAME));
		// The char mnemonic 'S' is stored as an Integer under MNEMONIC_KEY.
		assertEquals(Integer.valueOf('S'), action.getValue(Action.MNEMONIC_KEY));

		action.actionPerformed(new ActionEvent("menu", ActionEvent.ACTION_PERFORMED, "sendEmail"));
		assertEquals("[menu sendEmail]", target.calls.toString());

		// With allowed false the update disables the action, and once allowed is true it enables
		// it.
		action.updateEnabledState("pane");
		assertFalse(action.isEnabled());
		target.allowed = true;
		action.updateEnabledState("pane");
		assertTrue(action.isEnabled());
	}

	@Test
	public void withoutUpdateMethodTheStateStaysAndErrorsPassThrough() {
		UpdatableBasicActionImpl phone = new UpdatableBasicActionImpl(new Target(), "phone", "Call", null, null, null, null, 0);
		// Target has no phone_actionUpdate, so the state set here must survive updateEnabledState.
		phone.setEnabled(false);
		phone.updateEnabledState("pane");
		assertFalse(phone.isEnabled());
		try {
			// Uses the overload that takes the source and command directly, without an
			// ActionEvent.
			phone.actionPerformed("menu", "phone");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("no number", e.getMessage());
		}

		// Target has no fax methods at all.
		UpdatableBasicActionImpl missing = new UpdatableBasicActionImpl(new Target(), "fax", "Fax", null, null, null, null, 0);
		try {
			missing.actionPerformed("menu", "fax");
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().endsWith("has no fax_actionPerformed"));
		}
	}
}
