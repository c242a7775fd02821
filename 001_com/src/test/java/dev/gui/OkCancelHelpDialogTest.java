/*
 * A Dialog subclass returns a settable flag from validateInput, and the tests click its buttons
 * directly to check return codes and the help provider. A Frame exposes a
 * BeanContextServicesSupport as its bean context proxy, so the dialog can join that context,
 * obtain services from it and have them released.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextProxy;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.beans.beancontext.BeanContextServicesSupport;
import java.util.Iterator;

import javax.swing.JFrame;

import org.junit.Test;

/** The dialog's return code on OK and Cancel, and its services from the owner's bean context. */
public class OkCancelHelpDialogTest {

	static class Dialog extends OkCancelHelpDialog {
		boolean valid;

		Dialog(JFrame owner) {
			super(owner, "t", true);
		}

		public boolean validateInput() {
			return valid;
		}
	}

	@Test
	public void okStoresOneOnlyForValidInputAndCancelStoresTwo() {
		// The return code starts at 0 and stays 0 when OK is clicked with invalid input. Valid
		// input gives 1, and Cancel gives 2.
		Dialog dialog = new Dialog(null);
		dialog.btnOk.doClick();
		assertEquals(0, dialog.getReturnCode());
		dialog.valid = true;
		dialog.btnOk.doClick();
		assertEquals(1, dialog.getReturnCode());
		dialog.btnCancel.doClick();
		assertEquals(2, dialog.getReturnCode());
		dialog.dispose();
	}

	@Test
	public void helpButtonIsEnabledWithAProviderAndCallsIt() {
		Dialog dialog = new Dialog(null);
		// The help button is disabled until a help provider is set. Clicking it then passes the
		// dialog itself as the source.
		assertFalse(dialog.btnHelp.isEnabled());
		final Object[] asked = new Object[1];
		dialog.setHelpProvider(new HelpProvider() {
			public void showHelp(java.awt.Component source) {
				asked[0] = source;
			}
		});
		dialog.btnHelp.doClick();
		assertSame(dialog, asked[0]);
		dialog.dispose();
	}

	static class Frame extends JFrame implements BeanContextProxy {
		final BeanContextServicesSupport context = new BeanContextServicesSupport();

		public BeanContextChild getBeanContextProxy() {
			return context;
		}
	}

	@Test
	public void servicesComeFromTheOwnersContextAndAreReleasedWithIt() throws Exception {
		Frame frame = new Frame();
		final int[] released = new int[1];
		frame.context.addService(StringBuilder.class, new BeanContextServiceProvider() {
			public Object getService(BeanContextServices bcs, Object requestor, Class serviceClass, Object selector) {
				return new StringBuilder("service");
			}

			public void releaseService(BeanContextServices bcs, Object requestor, Object service) {
				released[0]++;
			}

			public Iterator getCurrentServiceSelectors(BeanContextServices bcs, Class serviceClass) {
				return null;
			}
		});
		Dialog dialog = new Dialog(frame);
		// Before bindServices the dialog is not in the owner's context, so lookups return null.
		assertNull(dialog.lookupService(StringBuilder.class));
		// The dialog joins the owner's context. A service class with a provider yields that
		// provider's object, and any other class yields null.
		dialog.bindServices(frame);
		assertTrue(frame.context.contains(dialog));
		Object service = dialog.lookupService(StringBuilder.class);
		assertEquals("service", service.toString());
		assertNull(dialog.lookupService(Integer.class));

		// Releasing a service calls the provider's releaseService once. A service still held when
		// the dialog leaves the context is released then, which brings the count to 2.
		dialog.unregisterService(service);
		assertEquals(1, released[0]);
		dialog.lookupService(StringBuilder.class);
		dialog.setBeanContext(null);
		assertFalse(frame.context.contains(dialog));
		assertEquals(2, released[0]);
		dialog.dispose();
		frame.dispose();
	}
}
