/*
 * Maps the entity interfaces onto JDBC tables by bean introspection and keeps one unit of work
 * over them in shared, synchronized state. find reads rows and reuses one instance per table and
 * id, records each entity's column values as its snapshot and sets its properties, loading
 * referenced entities as needed. register and registerDelete queue entities. commit then inserts
 * the queued ones (their new references first, with ids from nextId), updates every tracked entity
 * whose values differ from its snapshot and runs the deletes, all in one JDBC transaction. On
 * failure it restores the maps and clears the ids it gave out, while rollback puts snapshots back
 * into the entities.
 */
package com.jp.app.protection.entmanager.service.impl;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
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
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.app.protection.entmanager.service.CommitService;

import com.jp.data.model.ConnectionInfo;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The entities' database over plain JDBC, and its unit of work: every entity read is kept once per id
 * with the values last read or written; commit writes what was registered, inserted or changed since,
 * rollback puts the kept values back. New entities get their ids from the SEQUENCE table.
 */
public class Database implements CommitService
{
	/**
	 * The only connection; every statement and commit's transaction go through it, which is why
	 * the public methods synchronize on this object.
	 */
	protected final Connection connection;

	/** The tables by entity type, in the order of the schema. */
	protected final Map<Class, Table> tables = new LinkedHashMap<>();

	/** The entities read, by table and id. */
	protected final Map<String, Object> cache = new HashMap<>();

	/** The column values of each tracked entity as last read or written. */
	protected final Map<Object, Object[]> snapshots = new IdentityHashMap<>();

	/**
	 * New entities queued by register, compared by identity; commit inserts them in this order,
	 * each after the new entities it refers to.
	 */
	protected final List<Object> inserts = new ArrayList<>();
	/**
	 * Tracked entities queued for deletion; commit skips their update and deletes them last, in
	 * this order.
	 */
	protected final List<Object> deletes = new ArrayList<>();

	/** The default database: an embedded H2 file under the user's home. */
	public static ConnectionInfo getDefaultConnection()
	{
		// Only the URL depends on the environment: the database file lies under the user's home at
		// .entmanager/entmanager.
		ConnectionInfo info = new ConnectionInfo();
		info.setDriver( "org.h2.Driver" );
		info.setURL( "jdbc:h2:" + new File( System.getProperty( "user.home" ), ".entmanager/entmanager" ).getPath() );
		info.setLogin( "sa" );
		info.setPassword( "" );
		return info;
	}

	/** Connects with the connection settings and creates the tables that are missing. */
	public Database( ConnectionInfo info ) throws SQLException
	{
		try
		{
			// A driver class is loaded only when one is named; otherwise DriverManager must find a
			// driver on its own.
			if( info.getDriver() != null && info.getDriver().length() > 0 )
				Class.forName( info.getDriver() );
		}
		catch( ClassNotFoundException e )
		{
			// Wrapped so the constructor has SQLException as its only checked exception.
			throw new SQLException( e.toString(), e );
		}
		connection = DriverManager.getConnection( info.getURL(), info.getLogin(), info.getPassword() );
		// Column names are fixed when each Table is built, and isReference sees only the tables
		// registered so far, so a reference property gets its _ID suffix only if its type's table
		// comes earlier or is the table's own type. tableOf also returns the first table in this
		// order whose type matches.
		table( "PRODUCT", Product.class, ProductImpl.class );
		table( "PRODUCT_EDITION", ProductEdition.class, ProductEditionImpl.class );
		table( "CUSTOMER", Customer.class, CustomerImpl.class );
		table( "LICENSE", License.class, LicenseImpl.class );
		table( "LICENSE_ACTION", LicenseAction.class, LicenseActionImpl.class );
		table( "ACCOUNT", Account.class, AccountJPAImpl.class );
		table( "ACCOUNT_PERMISSION", AccountPermission.class, AccountPermissionImpl.class );
		table( "EMAIL_MESSAGE", EmailMessage.class, EmailMessageImpl.class );
		table( "APP_USER", User.class, UserImpl.class );
		try( InputStream in = Database.class.getResourceAsStream( "schema.sql" );
			Statement st = connection.createStatement() )
		{
			// Lines that start with -- are removed and the rest is split at each semicolon, so a
			// statement may hold no semicolon other than its terminator.
			String schema = new String( in.readAllBytes(), StandardCharsets.UTF_8 ).replaceAll( "(?m)^--.*$", "" );
			// Blank pieces, such as the text after the last semicolon, are skipped.
			for( String sql : schema.split( ";" ) )
				if( sql.trim().length() > 0 )
					st.execute( sql );
		}
		catch( IOException e )
		{
			throw new SQLException( e.toString(), e );
		}
	}

	public Connection getConnection()
	{
		return connection;
	}

	public synchronized void close() throws SQLException
	{
		connection.close();
	}

	//-----------------------------------------------------------------------------
	// The unit of work
	//-----------------------------------------------------------------------------

	public synchronized Object reload( Object entity, Object id )
	{
		// An entity without id was never inserted, so there is no row to read.
		if( id == null )
			return entity;
		// find overwrites the tracked instance's properties and snapshot with the row, discarding
		// unsaved edits; null means the row is gone.
		List found = find( tableOf( entity ).type, "WHERE ID = ?", id );
		return found.isEmpty() ? null : found.get( 0 );
	}

	/** Inserts a new entity at the next commit. */
	public synchronized void register( Object entity )
	{
		// A tracked entity already has a row and commit updates it, so it is not queued; a second
		// registration of the same object is ignored.
		if( !snapshots.containsKey( entity ) && indexOf( inserts, entity ) < 0 )
			inserts.add( entity );
	}

	/** Deletes an entity at the next commit (a registered new one is just forgotten). */
	public synchronized void registerDelete( Object entity )
	{
		int index = indexOf( inserts, entity );
		// A queued new entity was never written, so dropping it from the queue is enough; an
		// entity that is neither queued nor tracked is ignored.
		if( index >= 0 )
			inserts.remove( index );
		else if( snapshots.containsKey( entity ) && indexOf( deletes, entity ) < 0 )
			deletes.add( entity );
	}

	/** Where the entity itself is in a list (entities may be equal by login or id), or -1. */
	private static int indexOf( List<Object> list, Object entity )
	{
		for( int i = 0; i < list.size(); i++ )
			if( list.get( i ) == entity )
				return i;
		return -1;
	}

	public synchronized void commit()
	{
		// Shallow copies suffice: insert and update put new value arrays into snapshots rather
		// than changing the old ones.
		Map<Object, Object[]> oldSnapshots = new IdentityHashMap<>( snapshots );
		Map<String, Object> oldCache = new HashMap<>( cache );
		// Every entity given an id in this commit, including unregistered ones reached through
		// references, so a failure can clear their ids.
		List<Object> inserted = new ArrayList<>();
		try
		{
			// With auto-commit off, the inserts, updates, deletes and nextId's SEQUENCE changes
			// form one transaction.
			connection.setAutoCommit( false );
			try
			{
				// Inserts run first so updates below can refer to the new ids.
				for( Object entity : inserts )
					insert( entity, inserted );
				// Every entity tracked before the commit is compared, so edits to anything a find
				// returned are written even if it was never registered. Iterating a copy lets
				// update insert new references, which adds them to snapshots.
				for( Object entity : new ArrayList<>( oldSnapshots.keySet() ) )
					if( indexOf( deletes, entity ) < 0 )
						update( entity, inserted );
				// Deletes run last, in queue order; deleteAccount queues permissions before their
				// account, so their rows go first.
				for( Object entity : deletes )
				{
					Table table = tableOf( entity );
					execute( "DELETE FROM " + table.name + " WHERE ID = ?", table.getId( entity ) );
					snapshots.remove( entity );
					cache.remove( table.key( table.getId( entity ) ) );
				}
				// The queues are cleared only after the database commit succeeds, so after a
				// failure they stay queued for another commit or a rollback.
				connection.commit();
				inserts.clear();
				deletes.clear();
			}
			catch( SQLException | RuntimeException e )
			{
				// The maps return to their state before the commit, and the ids given out are
				// cleared, so those entities count as new again and a later commit inserts them
				// with fresh ids. Edited properties are kept and still differ from the restored
				// snapshots.
				connection.rollback();
				snapshots.clear();
				snapshots.putAll( oldSnapshots );
				cache.clear();
				cache.putAll( oldCache );
				for( Object entity : inserted )
					tableOf( entity ).set( entity, tableOf( entity ).id, null );
				// RuntimeExceptions pass through as they are; SQLExceptions are wrapped below.
				throw e;
			}
			finally
			{
				// Auto-commit is restored whether the commit succeeded or not.
				connection.setAutoCommit( true );
			}
		}
		catch( SQLException e )
		{
			throw new IllegalStateException( e.getMessage(), e );
		}
	}

	public synchronized void rollback()
	{
		inserts.clear();
		deletes.clear();
		// Iterates a copy because apply resolves references through load, which may call find and
		// add entries to snapshots. New entities keep their properties but are no longer queued.
		for( Map.Entry<Object, Object[]> entry : new ArrayList<>( snapshots.entrySet() ) )
			tableOf( entry.getKey() ).apply( entry.getKey(), entry.getValue() );
	}

	/** Inserts an entity unless it is tracked, after the new entities it refers to. */
	protected void insert( Object entity, List<Object> inserted ) throws SQLException
	{
		// A tracked entity already has its row; null ends the recursion over references.
		if( entity == null || snapshots.containsKey( entity ) )
			return;
		Table table = tableOf( entity );
		// Referenced entities go first so values() below finds their ids; a new action carrying a
		// new customer and licence inserts the customer and the licence (and the licence's new
		// product) before the action.
		for( PropertyDescriptor property : table.properties )
			if( table.isReference( property ) )
				insert( table.get( entity, property ), inserted );
		table.set( entity, table.id, Integer.valueOf( nextId( table.name ) ) );
		Object[] values = table.values( entity );
		StringBuilder sql = new StringBuilder( "INSERT INTO " ).append( table.name ).append( " (ID" );
		for( String column : table.columns )
			sql.append( ", " ).append( column );
		sql.append( ") VALUES (?" );
		// One placeholder for ID plus one per column: with 3 columns, "(ID, A, B, C) VALUES (?, ?,
		// ?, ?)".
		for( int i = 0; i < values.length; i++ )
			sql.append( ", ?" );
		Object[] params = new Object[values.length + 1];
		params[0] = table.getId( entity );
		System.arraycopy( values, 0, params, 1, values.length );
		// Listed before the INSERT runs, so a failing INSERT also has its id cleared.
		inserted.add( entity );
		execute( sql.append( ')' ).toString(), params );
		// From here on the entity is tracked: insert skips it, and find returns this very instance
		// for its id.
		snapshots.put( entity, values );
		cache.put( table.key( params[0] ), entity );
	}

	/** Updates a tracked entity whose values changed, after inserting the new entities it now refers to. */
	protected void update( Object entity, List<Object> inserted ) throws SQLException
	{
		Table table = tableOf( entity );
		// A tracked entity may have been given a new entity since it was read, so its references
		// are inserted first.
		for( PropertyDescriptor property : table.properties )
			if( table.isReference( property ) )
				insert( table.get( entity, property ), inserted );
		Object[] values = table.values( entity );
		// An entity whose values equal its snapshot is not written; values() turns dates into
		// Timestamps as read() returns them, so an entity just read compares equal.
		if( Arrays.equals( values, snapshots.get( entity ) ) )
			return;
		StringBuilder sql = new StringBuilder( "UPDATE " ).append( table.name ).append( " SET " );
		for( int i = 0; i < table.columns.length; i++ )
			sql.append( i > 0 ? ", " : "" ).append( table.columns[i] ).append( " = ?" );
		// The column values followed by the id for the WHERE.
		Object[] params = Arrays.copyOf( values, values.length + 1 );
		params[values.length] = table.getId( entity );
		execute( sql.append( " WHERE ID = ?" ).toString(), params );
		snapshots.put( entity, values );
	}

	protected int nextId( String name ) throws SQLException
	{
		// No row updated means this table has no counter yet, so one is created at 1; the first
		// PRODUCT insert gets 1, the next 2. Inside commit a failure rolls the counter back too.
		if( execute( "UPDATE SEQUENCE SET SEQ_COUNT = SEQ_COUNT + 1 WHERE SEQ_NAME = ?", name ) == 0 )
			execute( "INSERT INTO SEQUENCE (SEQ_NAME, SEQ_COUNT) VALUES (?, 1)", name );
		try( PreparedStatement st = prepare( "SELECT SEQ_COUNT FROM SEQUENCE WHERE SEQ_NAME = ?", name );
			ResultSet rs = st.executeQuery() )
		{
			rs.next();
			return rs.getInt( 1 );
		}
	}

	//-----------------------------------------------------------------------------
	// Queries
	//-----------------------------------------------------------------------------

	/**
	 * The entities of a type that a clause after "SELECT * FROM table" finds, read anew into the
	 * tracked ones.
	 */
	public synchronized List find( Class type, String clause, Object... params )
	{
		// The type must be one of the interfaces registered in the constructor.
		Table table = tables.get( type );
		List<Object[]> rows = new ArrayList<>();
		try( PreparedStatement st = prepare( "SELECT * FROM " + table.name + " " + clause, params );
			ResultSet rs = st.executeQuery() )
		{
			// All rows are read before any entity is built, so the finds that apply starts through
			// load run after this statement and result set are closed.
			while( rs.next() )
			{
				// Slot 0 holds the id, the others the columns in Table order.
				Object[] row = new Object[table.columns.length + 1];
				row[0] = Integer.valueOf( rs.getInt( "ID" ) );
				for( int i = 0; i < table.columns.length; i++ )
					row[i + 1] = table.read( rs, i );
				rows.add( row );
			}
		}
		catch( SQLException e )
		{
			throw new IllegalStateException( e.getMessage(), e );
		}
		List<Object> result = new ArrayList<>();
		for( Object[] row : rows )
		{
			Object id = row[0];
			// One instance per table and id: later finds return the same object and overwrite its
			// state.
			Object entity = cache.get( table.key( id ) );
			if( entity == null )
			{
				entity = table.create();
				table.set( entity, table.id, id );
				cache.put( table.key( id ), entity );
			}
			Object[] values = Arrays.copyOfRange( row, 1, row.length );
			// The snapshot holds column values (ids, timestamps) in the form values() gives, so an
			// unchanged entity compares equal at commit.
			snapshots.put( entity, values );
			table.apply( entity, values );
			result.add( entity );
		}
		return result;
	}

	/** The entities of a type, all or, for an EntityFilter with a text, those with a text column that contains it. */
	public synchronized List findFiltered( Class type, Object filter )
	{
		// A filter that is not an EntityFilter, null included, or one without text, gives all rows
		// by id.
		String text = filter instanceof EntityFilter ? ((EntityFilter)filter).getSearchText() : null;
		if( text == null )
			return find( type, "ORDER BY ID" );
		Table table = tables.get( type );
		StringBuilder where = new StringBuilder();
		List<Object> params = new ArrayList<>();
		// With String columns NAME and EMAIL and text "Ab", the clause is "WHERE LOWER(NAME) LIKE
		// ? OR LOWER(EMAIL) LIKE ?" with "%ab%" for both; with no String column the clause stays
		// empty and all rows come back.
		for( int i = 0; i < table.columns.length; i++ )
			if( table.properties[i].getPropertyType() == String.class )
			{
				where.append( params.isEmpty() ? "WHERE " : " OR " ).append( "LOWER(" ).append( table.columns[i] ).append( ") LIKE ?" );
				params.add( "%" + text.toLowerCase( Locale.ROOT ) + "%" );
			}
		return find( type, where + " ORDER BY ID", params.toArray() );
	}

	/** A tracked entity by id, read when it is not yet. */
	protected Object load( Class type, Object id )
	{
		// A tracked entity is returned as it is, without reading its row; otherwise the row is
		// read, or null comes back when there is none.
		Object entity = cache.get( tables.get( type ).key( id ) );
		if( entity == null )
		{
			List found = find( type, "WHERE ID = ?", id );
			entity = found.isEmpty() ? null : found.get( 0 );
		}
		return entity;
	}

	/**
	 * The caller closes the statement; each parameter is bound by position with setObject.
	 */
	protected PreparedStatement prepare( String sql, Object... params ) throws SQLException
	{
		PreparedStatement st = connection.prepareStatement( sql );
		for( int i = 0; i < params.length; i++ )
			st.setObject( i + 1, params[i] );
		return st;
	}

	/**
	 * Returns the number of rows changed, which nextId relies on.
	 */
	protected int execute( String sql, Object... params ) throws SQLException
	{
		try( PreparedStatement st = prepare( sql, params ) )
		{
			return st.executeUpdate();
		}
	}

	protected Table tableOf( Object entity )
	{
		// The first table in registration order whose interface the entity implements; an entity
		// of none, null included, throws.
		for( Table table : tables.values() )
			if( table.type.isInstance( entity ) )
				return table;
		throw new IllegalArgumentException( String.valueOf( entity ) );
	}

	protected void table( String name, Class type, Class implementation )
	{
		// Keyed by interface, which is what find, load and isReference look up.
		tables.put( type, new Table( name, type, implementation ) );
	}

	//-----------------------------------------------------------------------------
	// Mapping
	//-----------------------------------------------------------------------------

	/**
	 * A table and the entity type it holds: a column for each bean property that can be read and written,
	 * named after it (firstName: FIRST_NAME); a property that holds an entity is the column of its id (PRODUCT_ID).
	 */
	protected class Table
	{
		final String name;
		final Class type;
		final Class implementation;
		/**
		 * The property named id; it is not among the columns and is written as the ID column.
		 */
		final PropertyDescriptor id;
		final PropertyDescriptor[] properties;
		final String[] columns;

		Table( String name, Class type, Class implementation )
		{
			this.name = name;
			this.type = type;
			this.implementation = implementation;
			List<PropertyDescriptor> list = new ArrayList<>();
			PropertyDescriptor idProperty = null;
			try
			{
				// Properties without a setter, such as getClass's class, are skipped; the order of
				// properties fixes the column order used by INSERT, UPDATE, read and apply alike.
				for( PropertyDescriptor property : Introspector.getBeanInfo( implementation ).getPropertyDescriptors() )
					if( property.getName().equals( "id" ) )
						idProperty = property;
					else if( property.getReadMethod() != null && property.getWriteMethod() != null )
						list.add( property );
			}
			catch( Exception e )
			{
				throw new IllegalStateException( e );
			}
			id = idProperty;
			properties = list.toArray( new PropertyDescriptor[0] );
			columns = new String[properties.length];
			// firstName becomes FIRST_NAME, productMajorVersion PRODUCT_MAJOR_VERSION, and a
			// product reference PRODUCT_ID.
			for( int i = 0; i < columns.length; i++ )
				columns[i] = properties[i].getName().replaceAll( "([A-Z])", "_$1" ).toUpperCase( Locale.ROOT )
					+ (isReference( properties[i] ) ? "_ID" : "");
		}

		boolean isReference( PropertyDescriptor property )
		{
			// Looks the tables up at call time, so it sees every table registered by then.
			return tables.containsKey( property.getPropertyType() ) || property.getPropertyType() == type;
		}

		String key( Object id )
		{
			// Such as "PRODUCT:5", so equal ids in different tables do not collide.
			return name + ':' + id;
		}

		Object create()
		{
			try
			{
				// Needs a public no-argument constructor.
				return implementation.getDeclaredConstructor().newInstance();
			}
			catch( ReflectiveOperationException e )
			{
				throw new IllegalStateException( e );
			}
		}

		Object getId( Object entity )
		{
			return get( entity, id );
		}

		Object get( Object entity, PropertyDescriptor property )
		{
			try
			{
				return property.getReadMethod().invoke( entity );
			}
			catch( ReflectiveOperationException e )
			{
				throw new IllegalStateException( e );
			}
		}

		void set( Object entity, PropertyDescriptor property, Object value )
		{
			try
			{
				property.getWriteMethod().invoke( entity, value );
			}
			catch( ReflectiveOperationException e )
			{
				throw new IllegalStateException( e );
			}
		}

		/** The column values of an entity: ids for entities, timestamps for dates. */
		Object[] values( Object entity )
		{
			Object[] values = new Object[properties.length];
			for( int i = 0; i < values.length; i++ )
			{
				// A reference is stored as the referenced entity's id, null while that one is not
				// yet inserted.
				Object value = get( entity, properties[i] );
				if( value != null && isReference( properties[i] ) )
					value = tables.get( properties[i].getPropertyType() ).getId( value );
				else if( value instanceof Date )
					value = new Timestamp( ((Date)value).getTime() );
				values[i] = value;
			}
			return values;
		}

		/** A column value as values() gives it. */
		Object read( ResultSet rs, int i ) throws SQLException
		{
			Class propertyType = properties[i].getPropertyType();
			// A SQL NULL reads as 0 or false for the primitive types; any other type is read as an
			// int, with NULL kept as null.
			if( propertyType == int.class )
				return Integer.valueOf( rs.getInt( columns[i] ) );
			if( propertyType == boolean.class )
				return Boolean.valueOf( rs.getBoolean( columns[i] ) );
			if( Date.class.isAssignableFrom( propertyType ) )
				return rs.getTimestamp( columns[i] );
			if( propertyType == String.class )
				return rs.getString( columns[i] );
			int value = rs.getInt( columns[i] );
			return rs.wasNull() ? null : Integer.valueOf( value );
		}

		/** Sets an entity's properties to column values. */
		void apply( Object entity, Object[] values )
		{
			// Values must be in column order; reference ids are resolved through load, which may
			// run a query, and Timestamps become plain Dates.
			for( int i = 0; i < values.length; i++ )
			{
				Object value = values[i];
				if( value != null && isReference( properties[i] ) )
					value = load( properties[i].getPropertyType(), value );
				else if( value instanceof Timestamp )
					value = new Date( ((Timestamp)value).getTime() );
				set( entity, properties[i], value );
			}
		}
	}
}
