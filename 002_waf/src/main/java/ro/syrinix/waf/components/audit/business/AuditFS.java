/*
 * Remote audit facade contract adding one call that runs a parameterised select and returns its
 * rows.
 */
package ro.syrinix.waf.components.audit.business;

import java.rmi.RemoteException;
import java.util.List;

import ro.syrinix.waf.ejb.session.AbstractFacadeSession;

public interface AuditFS extends AbstractFacadeSession
{

	public abstract List executeSelect(String select, List list) throws RemoteException;

}
