/*
 * Persistence contract used by GenericServiceImpl: most methods take a mapping or statement name
 * and a parameter object, while legacyQuery takes entity filters, a start page and a page size.
 */
package ro.syrinix.waf.base.simple.persistence;

import java.util.List;

import ro.syrinix.waf.ejb.EntityFilters;

public interface IGenericDAO
{
	public List queryForList(String mappingName, Object params);

	public List queryForPage(String mappingName, Object params);

	public Object queryForObject(String mappingName, Object params);

	public Object edit(String mappingName, long pk);

	public Object edit(Object value);

	public void update(String statementName, Object value);

    public void update(Object value);

	public long insert(String statementName, Object value);


	public long insert(Object value);

	public void delete(String mappingName, Object value);

    public void delete(Object value);

	public void delete(String mappingName, long pk);

	/**
	 * Returns the row count produced by the named statement.
	 */
	public int count(String mappingName, Object value);

	public List legacyQuery(EntityFilters filters, int startPage, int resPerpage);




}
