/*
 * Matching ignores case, so LEE LTD matches Lee Ltd. A null text, or a licensee that is null or
 * only spaces, never passes, whatever the text says.
 */
package com.jp.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A licence text passes only when it names the expected licensee. */
public class LicenseTextVerifierTest {

	@Test
	public void textMustNameTheLicensee() {
		assertTrue(LicenseTextVerifier.verify(null, "Lee Ltd", "Licensed to LEE LTD, 2 seats"));
		assertFalse(LicenseTextVerifier.verify(null, "Lee Ltd", "Licensed to Other Inc"));
		assertFalse(LicenseTextVerifier.verify(null, "Lee Ltd", null));
		assertFalse(LicenseTextVerifier.verify(null, " ", "Licensed to Lee Ltd"));
		assertFalse(LicenseTextVerifier.verify(null, null, "Licensed to Lee Ltd"));
	}
}
