/*
 * Local home whose create() yields an AbstractLocalFaccadeSession or throws CreateException.
 */
package ro.syrinix.waf.ejb.session;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface AbstractLocalFaccadeSessionHome extends EJBLocalHome {
	public AbstractLocalFaccadeSession create() throws CreateException;
}
