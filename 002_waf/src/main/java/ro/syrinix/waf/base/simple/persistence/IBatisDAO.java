/*
 * Spring-backed IGenericDAO that forwards each named statement to the SqlMapClientTemplate
 * inherited from SqlMapClientDaoSupport, so that support class must be given its SqlMapClient
 * before use. count and edit unwrap single results. legacyQuery bypasses iBATIS: it points
 * LegacyDataSource at this DAO's data source and runs a paged query built from entity filters.
 */
package ro.syrinix.waf.base.simple.persistence;

import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

import ro.syrinix.waf.ejb.EntityFilters;

public class IBatisDAO extends SqlMapClientDaoSupport implements IGenericDAO
{

    public List queryForList(String mappingName, Object params)
    {
        return getSqlMapClientTemplate().queryForList(mappingName, params);

    }

    public Object queryForObject(String mappingName, Object params)
    {
        return getSqlMapClientTemplate().queryForObject(mappingName, params);
    }

    public void update(String statementName, Object value)
    {
        getSqlMapClientTemplate().update(statementName, value);

    }

    public void update(Object value)
    {

    }

    public long insert(String statementName, Object value)
    {
        try
        {
            getSqlMapClientTemplate().insert(statementName, value);
            // Returns 1 after any successful insert, whatever key the statement generates; a
            // failure is printed and rethrown wrapped in RuntimeException.
            return 1L;
        } catch (Exception ex)
        {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

    }

    public long insert(Object value)
    {
        return 0;
    }

    public void delete(String mappingName, Object value)
    {
        getSqlMapClientTemplate().delete(mappingName, value);
    }

    public void delete(Object value)
    {

    }

    public List queryForPage(String mappingName, Object params)
    {
        return getSqlMapClientTemplate().queryForList(mappingName, params);

    }

    public int count(String mappingName, Object value)
    {
        // The count statement must return an Integer; a null result throws NullPointerException at
        // intValue.
        return ((Integer) getSqlMapClientTemplate().queryForObject(mappingName, value)).intValue();
    }

    public Object edit(String mappingName, long pk)
    {
        return getSqlMapClientTemplate().queryForObject(mappingName, new Long(pk));
    }

    public Object edit(Object value)
    {
        return null;
    }

    public void delete(String mappingName, long pk)
    {
    }

    public List legacyQuery(EntityFilters filters, int startPage, int resPerpage)
    {
        // LegacyDataSource keeps the data source in a static field, so this call replaces it for
        // every caller in the process.
        LegacyDataSource.setDataSource(getDataSource());
        return LegacyDataSource.findByFiltersAsDyna(filters, startPage, resPerpage);
    }

}
