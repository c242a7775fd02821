/*
 * Checks the stateless helpers in EmailUtils, ProductPermission inside a java.security.Permissions
 * collection, and the Evaluator built from a licence action. Every check works on plain objects,
 * with no database or window.
 */
package com.jp.app.protection.entmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.app.protection.entmanager.entity.Evaluator;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.entity.impl.CustomerImpl;
import com.jp.app.protection.entmanager.entity.impl.LicenseActionImpl;
import com.jp.app.protection.entmanager.entity.impl.LicenseImpl;
import com.jp.app.protection.entmanager.entity.impl.ProductEditionImpl;
import com.jp.app.protection.entmanager.entity.impl.ProductImpl;
import com.jp.app.protection.entmanager.permission.ProductPermission;

import java.security.Permissions;

import org.junit.Test;

/** The rules the lists search and show by, the stored passwords, product permissions and the e-mail template model. */
public class EmailUtilsTest
{
	@Test
	public void searchMatchesContainedTextIgnoringCaseAndNeverNull()
	{
		// "me c" spans the space in "ACME Corp", and the match ignores case.
		assertTrue( EmailUtils.containsText( "ACME Corp", "me c" ) );
		assertFalse( EmailUtils.containsText( "ACME Corp", "acmex" ) );
		// A null on either side gives false rather than an exception.
		assertFalse( EmailUtils.containsText( null, "a" ) );
		assertFalse( EmailUtils.containsText( "a", null ) );
	}

	@Test
	public void addressesSplitAtTheAt()
	{
		assertEquals( "ann", EmailUtils.getUserPart( "ann@acme.example" ) );
		assertEquals( "acme.example", EmailUtils.getDomainPart( "ann@acme.example" ) );
		// Without an @, the whole string is the user part and the domain is null.
		assertEquals( "ann", EmailUtils.getUserPart( "ann" ) );
		assertNull( EmailUtils.getDomainPart( "ann" ) );
		assertNull( EmailUtils.getDomainPart( null ) );
	}

	@Test
	public void passwordsAreStoredEncodedAndComeBack()
	{
		// The non-ASCII character checks that encoding and decoding keep it intact.
		String encoded = EmailUtils.encodePassword( "sécret" );
		assertNotEquals( "sécret", encoded );
		assertEquals( "sécret", EmailUtils.decodePassword( encoded ) );
		assertNull( EmailUtils.encodePassword( null ) );
		assertNull( EmailUtils.decodePassword( null ) );
	}

	@Test
	public void licenseDescriptionAndNamesOfCodes()
	{
		License license = new LicenseImpl();
		ProductImpl product = new ProductImpl();
		product.setDescription( "The App" );
		license.setProduct( product );
		license.setProductMajorVersion( 1 );
		license.setProductMinorVersion( 2 );
		// Without an edition the result is the product description and major.minor; an edition's
		// description is put between them.
		assertEquals( "The App 1.2", EmailUtils.getLicenseDescription( license ) );
		ProductEditionImpl edition = new ProductEditionImpl();
		edition.setDescription( "Pro" );
		license.setEdition( edition );
		assertEquals( "The App Pro 1.2", EmailUtils.getLicenseDescription( license ) );

		// Codes outside the known range give null.
		assertNull( EmailUtils.getActionTypeDescription( -1 ) );
		assertNull( EmailUtils.getRoleName( 3 ) );
		assertNull( EmailUtils.formatDate( null ) );
	}

	@Test
	public void productPermissionImpliesTheBitsItHolds()
	{
		Permissions permissions = new Permissions();
		// 6 holds bits 4 and 2, so 4 is implied; 5 also needs bit 1, which 6 lacks.
		permissions.add( new ProductPermission( 6L ) );
		assertTrue( permissions.implies( new ProductPermission( 4L ) ) );
		assertFalse( permissions.implies( new ProductPermission( 5L ) ) );
		assertFalse( new Permissions().implies( new ProductPermission( 4L ) ) );
	}

	@Test
	public void evaluatorOffersTheActionsAddressAndArguments()
	{
		CustomerImpl customer = new CustomerImpl();
		customer.setEmail( "ann@acme.example" );
		LicenseAction action = new LicenseActionImpl();
		action.setCustomer( customer );
		action.setLicense( new LicenseImpl() );
		// The spaces around "=" are trimmed, and "broken", having no "=", is skipped, which leaves
		// host and seats.
		action.setArguments( "host = pc1\nbroken\nseats=5\n" );
		Evaluator evaluator = new Evaluator( action );
		assertEquals( "ann", evaluator.getEmailUser() );
		assertEquals( "acme.example", evaluator.getEmailDomain() );
		assertEquals( "pc1", evaluator.getArguments().get( "host" ) );
		assertEquals( 2, evaluator.getArguments().size() );
	}
}
