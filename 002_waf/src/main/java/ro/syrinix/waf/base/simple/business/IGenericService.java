/*
 * Contract for the namespace-based CRUD service: a DAO and a namespace string are injected through
 * the setters, and the other methods run statements named from that namespace. addItem and
 * updateItem declare DuplicateRecordException for records that fail the uniqueness check.
 */
package ro.syrinix.waf.base.simple.business;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import ro.syrinix.waf.base.simple.persistence.IGenericDAO;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.exc.JPortalRuntimeException;

public interface IGenericService
{
    public IGenericDAO getDao();

    public void setDao(IGenericDAO dao);

    public String getNamespace();

    public void setNamespace(String namespace);

    boolean isRecordUnique(Object item);

    long addItem(Object item) throws DuplicateRecordException;

    void updateItem(Object item) throws DuplicateRecordException;

    void deleteItem(long itemID) throws JPortalRuntimeException;

    Object getItem(long itemID);

    Map getItemAsMap(long itemID);

    int countItems(Object parameters);

    /**
     * Accepts either plain filter parameters or a PgContext that requests a single page.
     */
    List list(Object parameters);

    public void corectie(BigDecimal id_firma_noua, BigDecimal[] id_firme_vechi);
}
