/*
 * EJB home interface whose create() returns the remote CommonSession backed by CommonSessionBean.
 */
package ro.syrinix.waf.components.selectionComponent.util.session;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CommonSessionHome extends EJBHome {
    public CommonSession create() throws CreateException, RemoteException;
}
