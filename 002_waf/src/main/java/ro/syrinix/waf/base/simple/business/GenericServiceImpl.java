/*
 * Generic CRUD service that builds each statement name by appending a fixed suffix, such as
 * ".insert" or ".listpage", to the configured namespace and passes it, with the caller's object,
 * to the injected IGenericDAO. Call setNamespace and setDao before any other method, because every
 * data method dereferences both. Adds and updates first run the ".isRecordUnique" query and reject
 * the item with DuplicateRecordException when that query returns rows. list pages its query when
 * given a PgContext: it counts the matching rows, stores the total on the context, and adds row
 * bounds to the filter map.
 */
package ro.syrinix.waf.base.simple.business;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.base.simple.persistence.IGenericDAO;
import ro.syrinix.waf.base.simple.web.PgContext;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.exc.JPortalRuntimeException;
import ro.syrinix.waf.taglib.ViewObject;

public class GenericServiceImpl implements IGenericService
{
    private Log log = LogFactory.getLog(GenericServiceImpl.class);
    private String namespace = null;
    private IGenericDAO dao = null;

    public GenericServiceImpl()
    {
    }

    public IGenericDAO getDao()
    {
        return dao;
    }

    public void setDao(IGenericDAO dao)
    {
        this.dao = dao;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }

    /**
     * Returns true only when the ".isRecordUnique" query gives null or an empty list; any returned
     * row means a duplicate.
     */
    public boolean isRecordUnique(Object item)
    {
        List list = getDao().queryForList(this.namespace.concat(".isRecordUnique"), item);

        return (list == null || list.size() == 0);

    }

    public long addItem(Object item) throws DuplicateRecordException
    {

        if (!isRecordUnique(item))
            throw new DuplicateRecordException("Failed to add the record because is not respecting the unique business constraint");

        // Returns what the DAO insert returns; with IBatisDAO that is 1 on success, not a
        // generated key.
        return getDao().insert(this.namespace.concat(".insert"), item);

    }


    /**
     * Runs the same uniqueness query as addItem, so the ".isRecordUnique" mapping alone decides
     * whether the item's own stored row counts as a duplicate.
     */
    public void updateItem(Object item) throws DuplicateRecordException
    {

        if (!isRecordUnique(item))
            throw new DuplicateRecordException("Failed to update the record because is not respecting the unique business constraint");
        getDao().update(this.namespace.concat(".update"), item);
    }


    public void deleteItem(long itemID) throws JPortalRuntimeException
    {
        getDao().delete(this.namespace.concat(".delete"), new Long(itemID));

    }

    public Object getItem(long itemID)
    {
        return getDao().edit(this.namespace.concat(".edit"), itemID);
    }

    public int countItems(Object parameters)
    {
        return getDao().count(this.namespace.concat(".count"), parameters);
    }

    public List list(Object parameters)
    {
        Object filter = parameters;
        int start = 0, end = 0;
        // For a PgContext the filter becomes its parameters map plus start_item and end_item
        // bounds; any other object is passed to ".listpage" unchanged and unpaged.
        if (parameters instanceof PgContext)
        {
            PgContext context = (PgContext) parameters;
            int count = countItems(context.getParameters());
            context.setMaxItems(count);
            ViewObject viewObject = (ViewObject) context.getPagination();
            // Zero-based offset of the page: with 10 results per page on page 3, start = 10 * (3 -
            // 1) = 20 and end = 10 + 20 = 30.
            start = (viewObject.getResPerPage()) * (viewObject.getCrtPage() - 1);
            end = viewObject.getResPerPage() + start;
            filter = context.getParameters();
            // A null parameters map is replaced with a new HashMap; a non-null one must be a
            // HashMap, or the casts below throw ClassCastException.
            if (filter == null)
                filter = new HashMap();
            ((HashMap) filter).put("start_item", new Integer(start));
            ((HashMap) filter).put("end_item", new Integer(end));
            // The test is on getOrderBy, but the value stored under "orderBy" comes from
            // getOrderFilter.
            if (viewObject.getOrderBy() != null)
            {
                ((HashMap) filter).put("orderBy", viewObject.getOrderFilter());
            }
        }
        return getDao().queryForList(this.namespace.concat(".listpage"), filter);

    }

    public Map getItemAsMap(long itemID)
    {
        return (Map) getDao().queryForObject(this.namespace.concat(".map"), new Long(itemID));
    }

    public void corectie(BigDecimal id_firma_noua, BigDecimal[] id_firme_vechi)
    {
    }
}
