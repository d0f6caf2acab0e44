/*
 * Remote EJB component interface for generic item upkeep: delete by id, add and update of
 * GenericValueObject records, paged lookups and counts by EntityFilters, and queries given as a
 * string with a Map of fields. Every call may throw RemoteException, and add and update may also
 * report DuplicateRecordException.
 */
package ro.syrinix.waf.ejb.session;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.exc.DuplicateRecordException;

public interface AbstractFacadeSession extends EJBObject {
	public void deleteItem( Long id ) throws RemoteException;

	/**
	 * Gives back a primitive long, while deleteItem and getByID take the id as a Long object.
	 */
	public long addItem( GenericValueObject vo ) throws DuplicateRecordException, RemoteException;

	public void updateItem( GenericValueObject vo ) throws DuplicateRecordException, RemoteException;

	public List getByFilters( EntityFilters ef, int startPage, int numberRec ) throws RemoteException;

	public List getByFiltersFastLaneAsDyna( EntityFilters ef, int startPage, int numberRec ) throws RemoteException;

	public GenericValueObject getByID( Long id ) throws RemoteException;

	public int getCount( EntityFilters ef ) throws RemoteException;

	public List getByQuery( String query, Map dbFields ) throws RemoteException;

	public void updateByQuery( String query, Map fields ) throws RemoteException;

	public Object getObjectByQuery( String query, Map dbFields ) throws RemoteException;
}
