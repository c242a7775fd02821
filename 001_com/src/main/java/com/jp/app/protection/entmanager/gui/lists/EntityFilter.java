package com.jp.app.protection.entmanager.gui.lists;

/**
 * The quick-search text of a list: an entity is shown when one of its texts contains it.
 * The services' finders take it too, as a filter on the entity's own text columns.
 */
public class EntityFilter
{
	protected String searchText;

	public EntityFilter( String searchText )
	{
		this.searchText = searchText;
	}

	/** The text searched for, or null for no filter. */
	public String getSearchText()
	{
		return searchText;
	}
}
