/*
 * Remote EJB home interface that declares no methods of its own.
 */
package ro.syrinix.waf.ejb.session;

import javax.ejb.EJBHome;

public interface AbstractFacadeSessionHome extends EJBHome {
}
