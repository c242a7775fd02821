/*
 * Implements every service interface in one object over Database, so all services share one
 * connection, one identity map and one unit of work: what one service registers, any service's
 * commit writes. Reads are find and findFiltered clauses on the column names that Table derives,
 * and new entities are built in memory and queued by register. Deletions go through
 * registerDelete, and commit writes both; importProducts commits by itself. As a bean context
 * service provider it hands out itself for each type. Licence files are kept per licence id, and
 * the user count comes from the program's own licence.
 */
package com.jp.app.protection.entmanager.service.impl;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.entity.LicenseInformation;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.entity.impl.AccountJPAImpl;
import com.jp.app.protection.entmanager.entity.impl.AccountPermissionImpl;
import com.jp.app.protection.entmanager.entity.impl.CustomerImpl;
import com.jp.app.protection.entmanager.entity.impl.EmailMessageImpl;
import com.jp.app.protection.entmanager.entity.impl.LicenseActionImpl;
import com.jp.app.protection.entmanager.entity.impl.LicenseImpl;
import com.jp.app.protection.entmanager.entity.impl.ProductEditionImpl;
import com.jp.app.protection.entmanager.entity.impl.ProductImpl;
import com.jp.app.protection.entmanager.entity.impl.UserImpl;
import com.jp.app.protection.entmanager.permission.ProductPermission;
import com.jp.app.protection.entmanager.service.AccountPermissionService;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.CommitService;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.EmailMessageService;
import com.jp.app.protection.entmanager.service.EmailTemplateService;
import com.jp.app.protection.entmanager.service.LicenseActionDao;
import com.jp.app.protection.entmanager.service.LicenseActionService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.LicenseService2;
import com.jp.app.protection.entmanager.service.LicenseStore;
import com.jp.app.protection.entmanager.service.ProductImportService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.service.UserService;

import com.jp.data.model.ConnectionInfo;

import com.jp.protection.pub.pro.ProLicense;

import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * All of the entitlement manager's data services over one database and its unit of work. MainFrame
 * registers it in its bean context under each service type (addServicesTo).
 */
public class EntityServices extends Database implements AccountService, AccountPermissionService, CustomerService,
	LicenseService, LicenseService2, LicenseActionService, LicenseActionDao, LicenseStore, ProductService,
	ProductImportService, UserService, EmailMessageService, EmailTemplateService, BeanContextServiceProvider
{
	/**
	 * The types addServicesTo offers; a service interface added to this class is found through the
	 * bean context only if it is listed here.
	 */
	public static final Class[] SERVICE_TYPES = {CommitService.class, AccountService.class,
		AccountPermissionService.class, CustomerService.class, LicenseService.class, LicenseService2.class,
		LicenseActionService.class, LicenseActionDao.class, LicenseStore.class, ProductService.class,
		ProductImportService.class, UserService.class, EmailMessageService.class, EmailTemplateService.class};

	/** Where licence files are kept. */
	protected File licenseDirectory = new File( System.getProperty( "user.home" ), ".entmanager/licenses" );

	/**
	 * Null until setOwnLicense, and then getLicenseInformation reports no users.
	 */
	protected ProLicense ownLicense;

	public EntityServices( ConnectionInfo info ) throws SQLException
	{
		super( info );
	}

	public void setLicenseDirectory( File licenseDirectory )
	{
		this.licenseDirectory = licenseDirectory;
	}

	/** Offers every service type in a bean context, each served by this object. */
	public void addServicesTo( BeanContextServices context )
	{
		// Every type is served by this one instance.
		for( Class type : SERVICE_TYPES )
			context.addService( type, this );
	}

	public Object getService( BeanContextServices context, Object requestor, Class serviceClass, Object selector )
	{
		// Returns this object for any requested class, which holds since it implements every type
		// in SERVICE_TYPES.
		return this;
	}

	public void releaseService( BeanContextServices context, Object requestor, Object service )
	{
	}

	public Iterator getCurrentServiceSelectors( BeanContextServices context, Class serviceClass )
	{
		return null;
	}

	//-----------------------------------------------------------------------------
	// Accounts
	//-----------------------------------------------------------------------------

	public List findAccounts()
	{
		// ACCOUNT_LOGIN is the column of the accountLogin property.
		return find( Account.class, "ORDER BY ACCOUNT_LOGIN" );
	}

	public List findActiveAccounts()
	{
		return find( Account.class, "WHERE ACTIVE = ? ORDER BY ACCOUNT_LOGIN", Boolean.TRUE );
	}

	public Account findAccountByLogin( String login )
	{
		// Both sides are lowered, so "Admin" finds "admin"; with several matches the first row
		// wins.
		List found = find( Account.class, "WHERE LOWER(ACCOUNT_LOGIN) = LOWER(?)", login );
		return found.isEmpty() ? null : (Account)found.get( 0 );
	}

	public List getAccountPermissions( Account account )
	{
		// An account without id was never inserted, so no row can refer to it and no query is run.
		return account.getId() == null ? new ArrayList()
			: find( AccountPermission.class, "WHERE ACCOUNT_ID = ? ORDER BY ID", account.getId() );
	}

	public Account createAccount()
	{
		return new AccountJPAImpl();
	}

	public void addAccount( Account account )
	{
		register( account );
	}

	public synchronized void deleteAccount( Account account )
	{
		// Permissions are queued before the account, so commit deletes them first.
		for( Object permission : getAccountPermissions( account ) )
			registerDelete( permission );
		registerDelete( account );
	}

	public AccountPermission newPermissionFor( Account account )
	{
		// Held only in memory until toRow registers it.
		AccountPermission permission = new AccountPermissionImpl();
		permission.setAccount( account );
		return permission;
	}

	public Object toRow( AccountPermission permission )
	{
		register( permission );
		return permission;
	}

	public void delete( AccountPermission permission )
	{
		registerDelete( permission );
	}

	//-----------------------------------------------------------------------------
	// Customers, licences and licence actions
	//-----------------------------------------------------------------------------

	public List findCustomers( Object filter )
	{
		return findFiltered( Customer.class, filter );
	}

	public Customer newCustomer()
	{
		return new CustomerImpl();
	}

	public List findLicenses( Object filter )
	{
		return findFiltered( License.class, filter );
	}

	public License newLicense( Product product, ProductEdition edition )
	{
		License license = new LicenseImpl();
		license.setProduct( product );
		license.setEdition( edition );
		// The licence takes the product's current major version, with one copy, issued now; save
		// queues it.
		license.setProductMajorVersion( product.getMajorVersion() );
		license.setIssueDate( new Date() );
		license.setNumberCopies( 1 );
		return license;
	}

	public Object save( Object license )
	{
		register( license );
		return license;
	}

	public List getLicenses( Product product, ProductEdition edition )
	{
		// A null edition selects every licence of the product; the product needs an id.
		return edition == null ? find( License.class, "WHERE PRODUCT_ID = ? ORDER BY ID", product.getId() )
			: find( License.class, "WHERE PRODUCT_ID = ? AND EDITION_ID = ? ORDER BY ID", product.getId(), edition.getId() );
	}

	public List getActions( Object filter )
	{
		// A Customer or a License selects its actions; anything else goes to findFiltered.
		if( filter instanceof Customer )
			return find( LicenseAction.class, "WHERE CUSTOMER_ID = ? ORDER BY ID", ((Customer)filter).getId() );
		if( filter instanceof License )
			return find( LicenseAction.class, "WHERE LICENSE_ID = ? ORDER BY ID", ((License)filter).getId() );
		return findFiltered( LicenseAction.class, filter );
	}

	public void addAction( LicenseAction action )
	{
		register( action );
	}

	public LicenseAction getAction( int id )
	{
		// Reads the row anew, overwriting the tracked action's state.
		List found = find( LicenseAction.class, "WHERE ID = ?", Integer.valueOf( id ) );
		return found.isEmpty() ? null : (LicenseAction)found.get( 0 );
	}

	public LicenseAction newAction( Customer customer, License license )
	{
		LicenseAction action = new LicenseActionImpl();
		action.setCustomer( customer );
		action.setLicense( license );
		action.setActionStatus( true );
		action.setActionResult( 1 );
		action.setDateStamp( new Date() );
		// Both stamps are the same Date object.
		action.setTimeStamp( action.getDateStamp() );
		return action;
	}

	public void storeLicense( License license, byte[] data ) throws IOException
	{
		// The directory is created when needed; a write that still fails throws from Files.write.
		licenseDirectory.mkdirs();
		Files.write( licenseFile( license ).toPath(), data );
	}

	public byte[] loadLicense( License license ) throws IOException
	{
		File file = licenseFile( license );
		// A licence without a stored file gives null rather than an exception.
		return file.isFile() ? Files.readAllBytes( file.toPath() ) : null;
	}

	protected File licenseFile( License license ) throws IOException
	{
		// The file is named after the id (id 12: 12.lic), so a licence must be committed before
		// its file is stored or loaded.
		if( license.getId() == null )
			throw new IOException( "The licence is not saved yet" );
		return new File( licenseDirectory, license.getId() + ".lic" );
	}

	//-----------------------------------------------------------------------------
	// Products, editions and e-mail templates
	//-----------------------------------------------------------------------------

	public List findAll()
	{
		return find( Product.class, "ORDER BY ID" );
	}

	public List getProducts()
	{
		// Only products whose DELETED column is false.
		return find( Product.class, "WHERE DELETED = ? ORDER BY ID", Boolean.FALSE );
	}

	public List getEditions( Product product )
	{
		return find( ProductEdition.class, "WHERE PRODUCT_ID = ? ORDER BY ID", product.getId() );
	}

	public List getMessages( Product product )
	{
		return find( EmailMessage.class, "WHERE PRODUCT_ID = ? ORDER BY ID", product.getId() );
	}

	public EmailMessage createMessage( Product product )
	{
		EmailMessage message = new EmailMessageImpl();
		message.setProduct( product );
		message.setProductMajorVersion( -1 );
		return message;
	}

	public Object saveMessage( EmailMessage message )
	{
		register( message );
		return message;
	}

	public void deleteMessage( EmailMessage message )
	{
		registerDelete( message );
	}

	public List readProducts( File file ) throws IOException
	{
		List result = new ArrayList();
		List<String> lines = Files.readAllLines( file.toPath(), StandardCharsets.UTF_8 );
		for( int n = 0; n < lines.size(); n++ )
		{
			String line = lines.get( n ).trim();
			if( line.length() == 0 || line.startsWith( "#" ) )
				continue;
			// The limit -1 keeps trailing empty fields, so "Tool;;3;" gives four fields with blank
			// editions.
			String[] fields = line.split( ";", -1 );
			// Three or four fields and a name are required; the line number counts skipped lines
			// too, starting at 1.
			if( fields.length < 3 || fields.length > 4 || fields[0].trim().length() == 0 )
				throw new IOException( file.getName() + ":" + (n + 1) + ": expected name;description;major version;editions" );
			Product product = new ProductImpl();
			product.setName( fields[0].trim() );
			product.setDescription( fields[1].trim() );
			try
			{
				product.setMajorVersion( Integer.parseInt( fields[2].trim() ) );
			}
			catch( NumberFormatException e )
			{
				throw new IOException( file.getName() + ":" + (n + 1) + ": the major version is not a number" );
			}
			result.add( product );
			// "Tool;Tools;3;PRO:Professional,STD:Standard" gives product Tool at version 3, then
			// editions PRO and STD that refer to it; no fourth field or a blank one gives no
			// editions.
			for( String edition : fields.length < 4 || fields[3].trim().length() == 0 ? new String[0] : fields[3].split( "," ) )
			{
				int colon = edition.indexOf( ':' );
				// A colon at 0 means an empty code, -1 no colon; only the first colon splits, so a
				// description may hold more.
				if( colon <= 0 )
					throw new IOException( file.getName() + ":" + (n + 1) + ": expected an edition as code:description" );
				ProductEdition productEdition = new ProductEditionImpl();
				productEdition.setProduct( product );
				productEdition.setCode( edition.substring( 0, colon ).trim() );
				productEdition.setDescription( edition.substring( colon + 1 ).trim() );
				result.add( productEdition );
			}
		}
		return result;
	}

	/** Takes what readProducts gave: each product followed by its editions. */
	public synchronized int importProducts( List products )
	{
		int added = 0;
		Product current = null;
		for( Object entity : products )
		{
			if( entity instanceof Product )
			{
				Product product = (Product)entity;
				// Products match by exact name, and find refreshes a known product from the
				// database, discarding its unsaved edits.
				List known = find( Product.class, "WHERE NAME = ?", product.getName() );
				current = known.isEmpty() ? null : (Product)known.get( 0 );
				if( current == null )
				{
					// A new product is queued and counted; setting its fields again below changes
					// nothing.
					register( current = product );
					added++;
				}
				// A known product is tracked, so commit writes these changes.
				current.setDescription( product.getDescription() );
				current.setMajorVersion( product.getMajorVersion() );
				continue;
			}
			ProductEdition edition = (ProductEdition)entity;
			ProductEdition known = null;
			// An edition still on its own new product has no stored editions to match and is
			// added; otherwise the known product's editions are searched by code, the last match
			// winning.
			for( Object candidate : current == edition.getProduct() ? new ArrayList() : getEditions( current ) )
				if( edition.getCode().equals( ((ProductEdition)candidate).getCode() ) )
					known = (ProductEdition)candidate;
			if( known != null )
				known.setDescription( edition.getDescription() );
			else
			{
				// Pointed at the stored product so its PRODUCT_ID refers to it rather than to the
				// parsed duplicate, which is never inserted.
				edition.setProduct( current );
				register( edition );
			}
		}
		// Writes everything queued in the unit of work, not only the import; a failure throws and
		// nothing is counted.
		commit();
		return added;
	}

	//-----------------------------------------------------------------------------
	// Users and the application's own licence
	//-----------------------------------------------------------------------------

	public List getUsers()
	{
		return find( User.class, "ORDER BY ID" );
	}

	public User getUser( String login )
	{
		// Logins compare ignoring case; with several matches the first row wins.
		List found = find( User.class, "WHERE LOWER(LOGIN) = LOWER(?)", login );
		return found.isEmpty() ? null : (User)found.get( 0 );
	}

	public User createUser()
	{
		return new UserImpl();
	}

	public Object saveUser( User user )
	{
		register( user );
		return user;
	}

	public void saveUsers( List users )
	{
		// register ignores tracked users, but commit still updates them when they changed.
		for( Object user : users )
			register( user );
	}

	public void deleteUser( Object user )
	{
		registerDelete( user );
	}

	public PermissionCollection getPermissions( User user )
	{
		Permissions permissions = new Permissions();
		// A role of 0 gets the mask -1L, whose 64 bits are all set, so it implies every
		// ProductPermission; any other role gets an empty collection.
		if( user.getRole() == 0 )
			permissions.add( new ProductPermission( -1L ) );
		return permissions;
	}

	/** The entitlement manager's own licence, as the program reads it at its start. */
	public void setOwnLicense( ProLicense ownLicense )
	{
		this.ownLicense = ownLicense;
	}

	/** As many users as the installed licence has copies while it is valid; none without one. */
	public LicenseInformation getLicenseInformation()
	{
		// Counted only when a licence is set and isValid; its number of copies becomes the user
		// count.
		com.jp.protection.pub.License license = ownLicense != null && ownLicense.isValid() ? ownLicense.getLicense() : null;
		int userCount = license == null ? 0 : license.getNumberCopies();
		// The count is fixed when this method runs; a later setOwnLicense does not change an
		// object already returned.
		return () -> userCount;
	}
}
