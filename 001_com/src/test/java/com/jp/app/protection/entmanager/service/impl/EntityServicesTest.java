/*
 * Runs the entitlement manager's data jobs through EntityServices against a fresh in-memory H2
 * database for each test. open() gives every test a uniquely named database and imports one
 * product with two editions from a small text file. Each test then registers or edits entities,
 * commits or rolls back, and opens a second session through another() to check what actually
 * reached the database. Entities the same session returns are expected to be the very objects it
 * registered. A failed commit is expected to write nothing and leave the pending work ready to
 * retry.
 */
package com.jp.app.protection.entmanager.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.app.protection.entmanager.permission.ProductPermission;

import com.jp.data.model.ConnectionInfo;

import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.ProLicense;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The entitlement manager's data jobs, through the services, on an in-memory H2 database. */
public class EntityServicesTest
{
	/**
	 * Creates a folder before each test and deletes it after; the product files and the licence
	 * directory live in it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled in by open(); another() reuses it so that a second session reaches the same database.
	 */
	private final ConnectionInfo connection = new ConnectionInfo();
	private EntityServices services;
	/**
	 * The single product imported in open(), with the editions STD and PRO.
	 */
	private Product product;

	@Before
	public void open() throws Exception
	{
		connection.setDriver( "org.h2.Driver" );
		// The nanoTime suffix gives each test its own database. DB_CLOSE_DELAY=-1 keeps an H2
		// in-memory database alive while no connection is open, so later sessions still find the
		// data until close() shuts it down.
		connection.setURL( "jdbc:h2:mem:test" + System.nanoTime() + ";DB_CLOSE_DELAY=-1" );
		connection.setLogin( "sa" );
		connection.setPassword( "" );
		services = new EntityServices( connection );
		File file = folder.newFile( "products.txt" );
		// The line starting with # is skipped as a header; the data line gives name, description,
		// major version 2 and editions as code:description pairs. STD comes first and PRO second,
		// and the tests pick editions by that index.
		Files.write( file.toPath(), "# name;description;major version;editions\nApp;The App;2;STD:Standard,PRO:Professional\n".getBytes() );
		services.importProducts( services.readProducts( file ) );
		// findAll() holds just this product at this point.
		product = (Product)services.findAll().get( 0 );
	}

	@After
	public void close() throws Exception
	{
		// SHUTDOWN drops the in-memory database despite DB_CLOSE_DELAY, so no test sees another's
		// rows.
		services.getConnection().createStatement().execute( "SHUTDOWN" );
	}

	/** What another session finds in the database. */
	private EntityServices another() throws Exception
	{
		// A new EntityServices with its own connection sees only committed rows; the rollback
		// checks below rely on that.
		return new EntityServices( connection );
	}

	@Test
	public void licenseActionWithNewCustomerAndLicenseIsCommittedAndFoundByFilter() throws Exception
	{
		Customer customer = services.newCustomer();
		customer.setFirstName( "Ann" );
		customer.setLastName( "Smith" );
		customer.setEmail( "ann@acme.example" );
		// Index 1 is PRO, following the order of the import file.
		ProductEdition edition = (ProductEdition)services.getEditions( product ).get( 1 );
		License license = services.newLicense( product, edition );
		license.setLicenseNumber( "L-1" );
		LicenseAction action = services.newAction( customer, license );
		services.addAction( action );

		// One commit is expected to insert the customer, the licence and the action and to assign
		// their ids.
		services.commit();

		assertNotNull( customer.getId() );
		assertNotNull( license.getId() );
		LicenseAction found = another().getAction( action.getId().intValue() );
		assertEquals( "Smith", found.getCustomer().getLastName() );
		assertEquals( "L-1", found.getLicense().getLicenseNumber() );
		assertEquals( "PRO", found.getLicense().getEdition().getCode() );
		assertEquals( "App", found.getLicense().getProduct().getName() );
		// The session that registered the action returns the same instance for its id, not a
		// freshly loaded copy.
		assertSame( action, services.getAction( action.getId().intValue() ) );
		assertEquals( "acme.example", customer.getEmailDomain() );

		// "SMI" matches the last name regardless of case. A null filter returns every customer,
		// and "l-1" finds the licence the same way.
		List byFilter = services.findCustomers( new EntityFilter( "SMI" ) );
		assertEquals( 1, byFilter.size() );
		assertSame( customer, byFilter.get( 0 ) );
		assertTrue( services.findCustomers( new EntityFilter( "nobody" ) ).isEmpty() );
		assertEquals( 1, services.findCustomers( null ).size() );
		assertEquals( 1, services.findLicenses( new EntityFilter( "l-1" ) ).size() );
		assertEquals( 1, services.getActions( customer ).size() );
		assertEquals( 1, services.getLicenses( product, edition ).size() );
		// Index 0 is STD, and no licence was made for it.
		assertTrue( services.getLicenses( product, (ProductEdition)services.getEditions( product ).get( 0 ) ).isEmpty() );
	}

	@Test
	public void newEntitiesAreInsertedAfterTheNewOnesTheyReferTo() throws Exception
	{
		// an action registered alone, referring to a new customer and a new licence of a new edition
		ProductEdition edition = new com.jp.app.protection.entmanager.entity.impl.ProductEditionImpl();
		// The edition is built directly rather than through the services, so it is new and
		// unregistered. Commit is expected to reach it through the licence and insert it before
		// the rows that refer to it.
		edition.setProduct( product );
		edition.setCode( "ENT" );
		License license = services.newLicense( product, edition );
		services.addAction( services.newAction( services.newCustomer(), license ) );

		services.commit();

		assertNotNull( edition.getId() );
		assertEquals( 1, another().getActions( null ).size() );
		// Three editions: the imported STD and PRO plus the new ENT.
		assertEquals( 3, another().getEditions( product ).size() );
	}

	@Test
	public void editsAreWrittenByCommitAndUndoneByRollback() throws Exception
	{
		Customer customer = services.newCustomer();
		customer.setLastName( "Smith" );
		// A licence may have no edition.
		services.addAction( services.newAction( customer, services.newLicense( product, null ) ) );
		services.commit();

		// Reloading an entity the session already holds gives back that same instance.
		Customer loaded = (Customer)services.reload( customer, customer.getId() );
		assertSame( customer, loaded );
		loaded.setLastName( "Jones" );
		// Rollback restores the in-memory value as well as the database, so the object reads
		// "Smith" again.
		services.rollback();
		assertEquals( "Smith", loaded.getLastName() );
		assertEquals( "Smith", ((Customer)another().findCustomers( null ).get( 0 )).getLastName() );

		loaded.setLastName( "Jones" );
		services.commit();
		assertEquals( "Jones", ((Customer)another().findCustomers( null ).get( 0 )).getLastName() );

		// a registered new entity is forgotten by rollback
		services.addAction( services.newAction( services.newCustomer(), services.newLicense( product, null ) ) );
		// The new customer, licence and action are dropped from the pending work, so the following
		// commit inserts nothing and one customer remains.
		services.rollback();
		services.commit();
		assertEquals( 1, another().findCustomers( null ).size() );
	}

	@Test
	public void failedCommitWritesNothingAndCanBeRetried() throws Exception
	{
		Account first = services.createAccount();
		first.setAccountLogin( "shop" );
		Account second = services.createAccount();
		// Upper case here; later lookups show that logins are matched regardless of case.
		second.setAccountLogin( "SHOP2" );
		services.addAccount( first );
		services.commit();
		Account duplicate = services.createAccount();
		duplicate.setAccountLogin( "shop" );
		services.addAccount( second );
		services.addAccount( duplicate );
		// A pending change to an already stored account, written together with the two new ones.
		first.setName( "changed" );

		try
		{
			// The duplicate login is expected to make commit throw IllegalStateException.
			services.commit();
			fail( "a second account with the same login was written" );
		}
		catch( IllegalStateException expected )
		{
		}

		// Ids stay null after the failed commit, so both accounts are still new and are inserted
		// again on the next commit.
		assertNull( second.getId() );
		assertNull( duplicate.getId() );
		assertEquals( 1, another().findAccounts().size() );
		// The name change to the first account was not written either; the failed commit is all or
		// nothing.
		assertNull( another().findAccountByLogin( "shop" ).getName() );
		// With the conflict removed, the same pending work commits in one go: two new accounts and
		// the changed name.
		duplicate.setAccountLogin( "shop3" );
		services.commit();
		assertEquals( 3, another().findAccounts().size() );
		assertEquals( "changed", another().findAccountByLogin( "SHOP" ).getName() );
	}

	@Test
	public void accountsKeepTheirPermissionsPerProduct() throws Exception
	{
		Account account = services.createAccount();
		account.setAccountLogin( "Reseller" );
		account.setActive( true );
		services.addAccount( account );
		AccountPermission permission = services.newPermissionFor( account );
		permission.setProduct( product );
		permission.setDeliveryType( 2 );
		permission.setActionActivation( true );
		// A permission that is already an entity is passed through unchanged.
		assertSame( permission, services.toRow( permission ) );
		// Never set active, so findActiveAccounts() leaves it out.
		Account inactive = services.createAccount();
		inactive.setAccountLogin( "Alpha" );
		services.addAccount( inactive );
		services.commit();

		EntityServices other = another();
		Account found = other.findAccountByLogin( "reseller" );
		assertEquals( account.getId(), found.getId() );
		assertEquals( 2, other.findAccounts().size() );
		// Accounts come back ordered by login: "Alpha" before "Reseller".
		assertEquals( "Alpha", ((Account)other.findAccounts().get( 0 )).getAccountLogin() );
		assertEquals( 1, other.findActiveAccounts().size() );
		List permissions = other.getAccountPermissions( found );
		assertEquals( 1, permissions.size() );
		AccountPermission stored = (AccountPermission)permissions.get( 0 );
		assertSame( found, stored.getAccount() );
		assertEquals( "App", stored.getProduct().getName() );
		assertTrue( stored.getActionActivation() );
		// Flags that were never set read back as false.
		assertFalse( stored.getActionGet() );

		// A deletion committed by one session is seen by the other through a fresh query.
		other.delete( stored );
		other.commit();
		assertTrue( services.getAccountPermissions( account ).isEmpty() );
		services.deleteAccount( account );
		services.commit();
		assertNull( another().findAccountByLogin( "reseller" ) );
	}

	@Test
	public void usersAreCappedByTheInstalledLicense() throws Exception
	{
		// With no own licence set, the user cap is 0.
		assertEquals( 0, services.getLicenseInformation().getUserCount() );
		final LicenseImpl installed = new LicenseImpl();
		installed.setLicenseNumber( "EM-1" );
		installed.setNumberCopies( 3 );
		// A one-element array so that the anonymous InstallTarget can read a flag the test flips
		// later.
		final boolean[] present = {false};
		services.setOwnLicense( new ProLicense( new ProductInfo( "em-test", "EM", 1, 0 ), new InstallTarget()
		{
			public byte[] getBytes()
			{
				// Returns nothing until the flag is set, which stands for no licence being
				// installed.
				return present[0] ? new byte[] {1} : null;
			}

			public String getDefaultPath()
			{
				return null;
			}

			public OutputStream openOutputStream()
			{
				return new ByteArrayOutputStream();
			}

			public com.jp.protection.pub.License getLicense()
			{
				return present[0] ? installed : null;
			}

			public boolean isDebug()
			{
				return false;
			}
		} ) );
		// A licence object is set, but nothing is installed yet, so the cap stays 0. Once
		// installed, the cap is its copy count of 3.
		assertEquals( 0, services.getLicenseInformation().getUserCount() );
		present[0] = true;
		assertEquals( 3, services.getLicenseInformation().getUserCount() );

		User admin = services.createUser();
		admin.setLogin( "Admin" );
		User user = services.createUser();
		user.setLogin( "clerk" );
		user.setRole( 2 );
		services.saveUser( admin );
		// The admin is saved twice, once alone and once in the list, and is expected to be stored
		// only once.
		services.saveUsers( java.util.Arrays.asList( admin, user ) );
		services.commit();
		// The count is three: the schema's first user plus the two saved here.
		assertEquals( 3, another().getUsers().size() ); // with the schema's first user, admin
		// Users are looked up by login regardless of case.
		assertEquals( user.getId(), another().getUser( "CLERK" ).getId() );
		// The admin keeps the default role and holds bit 4; the user with role 2 does not.
		assertTrue( services.getPermissions( admin ).implies( new ProductPermission( 4L ) ) );
		assertFalse( services.getPermissions( user ).implies( new ProductPermission( 4L ) ) );
		services.deleteUser( user );
		services.commit();
		assertEquals( 2, another().getUsers().size() );
	}

	@Test
	public void productsMarkedDeletedStayInTheFullList() throws Exception
	{
		product.setDeleted( true );
		// Rollback resets the flag on the loaded product.
		services.rollback();
		assertFalse( product.getDeleted() );
		product.setDeleted( true );
		services.commit();

		EntityServices other = another();
		assertEquals( 1, other.findAll().size() );
		assertTrue( ((Product)other.findAll().get( 0 )).getDeleted() );
		// findAll() still lists a product marked deleted; getProducts() leaves it out.
		assertTrue( other.getProducts().isEmpty() );
	}

	@Test
	public void emailTemplatesAreSavedAndFoundPerProduct() throws Exception
	{
		EmailMessage message = services.createMessage( product );
		// A new message starts with major version -1.
		assertEquals( -1, message.getProductMajorVersion() );
		message.setEdition( (ProductEdition)services.getEditions( product ).get( 0 ) );
		message.setLicenseType( 2 );
		message.setActionType( 1 );
		message.setSubject( "Your licence" );
		message.setBody( "Dear ${name}" );
		services.saveMessage( message );
		services.commit();

		List found = another().getMessages( product );
		assertEquals( 1, found.size() );
		EmailMessage stored = (EmailMessage)found.get( 0 );
		assertEquals( "Your licence", stored.getSubject() );
		assertEquals( "STD", stored.getEdition().getCode() );
		assertEquals( 2, stored.getLicenseType() );

		services.deleteMessage( message );
		services.commit();
		assertTrue( another().getMessages( product ).isEmpty() );
	}

	@Test
	public void productsAreImportedFromAFileAndAMalformedOneIsRefused() throws Exception
	{
		File file = folder.newFile( "more.txt" );
		// The App line updates the existing product: a description containing a comma, version 3,
		// and editions STD and ENT. The blank line is skipped, and Tool has an empty editions
		// field.
		Files.write( file.toPath(), "App;The App, new;3;STD:Standard,ENT:Enterprise\n\nTool;A tool;1;\n".getBytes() );
		List read = services.readProducts( file );
		assertEquals( 4, read.size() );
		assertEquals( 1, services.importProducts( read ) );

		EntityServices other = another();
		// App was updated rather than added again, so there are two products.
		assertEquals( 2, other.findAll().size() );
		Product app = (Product)other.findAll().get( 0 );
		assertEquals( "The App, new", app.getDescription() );
		assertEquals( 3, app.getMajorVersion() );
		// STD and PRO are kept and ENT is added; an edition missing from the file is not removed.
		assertEquals( 3, other.getEditions( app ).size() );
		assertTrue( other.getEditions( (Product)other.findAll().get( 1 ) ).isEmpty() );

		Files.write( file.toPath(), "Good;ok;1\nBad;version;two\n".getBytes() );
		try
		{
			services.readProducts( file );
			fail( "a malformed file was read" );
		}
		catch( IOException expected )
		{
			// The second line's major version "two" is not a number, and the error message marks
			// the failing line as ":2:".
			assertTrue( expected.getMessage(), expected.getMessage().contains( ":2:" ) );
		}
		// An edition given as a bare code with no ":description" is refused.
		Files.write( file.toPath(), "Bad;edition;1;PRO\n".getBytes() );
		try
		{
			services.readProducts( file );
			fail( "an edition without description was read" );
		}
		catch( IOException expected )
		{
		}
	}

	@Test
	public void licenseFilesAreKeptPerLicense() throws Exception
	{
		services.setLicenseDirectory( folder.newFolder( "licenses" ) );
		License license = services.newLicense( product, null );
		services.save( license );
		services.commit();
		// Nothing has been stored for the licence yet, so the result is null.
		assertNull( services.loadLicense( license ) );
		services.storeLicense( license, new byte[] {1, 2, 3} );
		assertEquals( 3, services.loadLicense( license ).length );
	}
}
