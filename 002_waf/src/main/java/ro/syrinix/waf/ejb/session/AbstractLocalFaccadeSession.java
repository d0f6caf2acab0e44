/*
 * Local EJB counterpart of the remote facade session, with the same operations but no
 * RemoteException. Failures surface as the unchecked EJBException, and add and update may also
 * throw DuplicateRecordException.
 */
package ro.syrinix.waf.ejb.session;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.exc.DuplicateRecordException;

public interface AbstractLocalFaccadeSession extends EJBLocalObject {
	public void deleteItem( Long id ) throws EJBException;

	public long addItem( GenericValueObject vo ) throws EJBException, DuplicateRecordException;

	public void updateItem( GenericValueObject vo ) throws EJBException, DuplicateRecordException;

	/**
	 * The paged lookups and getCount declare no exceptions at all, unlike the delete, add, update
	 * and query methods.
	 */
	public List getByFilters( EntityFilters ef, int startPage, int numberRec );

	public List getByFiltersFastLaneAsDyna( EntityFilters ef, int startPage, int numberRec );

	public GenericValueObject getByID( Long id );

	public int getCount( EntityFilters ef );

	public List getByQuery( String query, Map fields ) throws EJBException;

	public void updateByQuery( String query, Map fields ) throws EJBException;

	public Object getObjectByQuery( String query, Map fields ) throws EJBException;
}
