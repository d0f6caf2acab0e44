/*
 * EJB home interface through which clients get a SelectionService instance by calling create().
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface SelectionServiceHome extends EJBHome
{
    public SelectionService create() throws CreateException, RemoteException, NamingException;
}
