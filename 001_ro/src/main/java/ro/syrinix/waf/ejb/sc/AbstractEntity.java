/*
 * Marker remote interface for entities; it adds nothing to EJBObject.
 */
package ro.syrinix.waf.ejb.sc;

import javax.ejb.EJBObject;

public interface AbstractEntity extends EJBObject
{

}
