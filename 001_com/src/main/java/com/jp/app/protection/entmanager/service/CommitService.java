package com.jp.app.protection.entmanager.service;

/**
 * One unit of work over the database: entities that the services return are tracked; callers edit them
 * and then commit (new entities that tracked ones refer to are inserted first) or roll back.
 */
public interface CommitService
{
	/** The tracked entity with this id, read anew from the database; an entity without id comes back as it is. */
	Object reload( Object entity, Object id );

	/** Writes the unit of work in one transaction: inserts, updates and deletes. */
	void commit();

	/** Discards the unit of work: tracked entities get back what was last read or written. */
	void rollback();
}
