/*
 * Declares the remote home whose create call hands out a NomenclatorFacade session.
 */
package ro.syrinix.waf.components.nomenclator.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface NomenclatorFacadeHome extends EJBHome
{
	NomenclatorFacade create() throws CreateException, RemoteException;
}
