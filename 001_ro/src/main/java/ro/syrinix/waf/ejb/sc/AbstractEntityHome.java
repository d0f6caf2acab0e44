/*
 * Declares the remote home for entities searched by EntityFilters: the entity's metadata, a paged
 * finder and a count of matching rows, all callable over RMI.
 */
package ro.syrinix.waf.ejb.sc;

import ro.syrinix.waf.ejb.EntityFilters;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface AbstractEntityHome extends EJBHome
{
	EntityMetaData getEntityMetaData()throws RemoteException;
	/**
	* @param filters
	* @throws FinderException
	* @throws RemoteException
    */
	public Collection findByFilters(EntityFilters filters, int startPage, int resPerPage) throws FinderException, RemoteException;
	
	/**
	* @param filters
	* @throws RemoteException
    */
	public int getCount(EntityFilters filters) throws RemoteException;
}
