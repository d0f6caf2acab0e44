/*
 * Remote home interface whose create call yields an AuditFS facade instance.
 */
package ro.syrinix.waf.components.audit.business;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AuditFSHome extends EJBHome
{

	public AuditFS create() throws CreateException, RemoteException;
}
