/*
 * Marker local interface for entities; it adds nothing to EJBLocalObject.
 */
package ro.syrinix.waf.ejb.sc;

import javax.ejb.EJBLocalObject;

public interface AbstractLocalEntity extends EJBLocalObject
{

}
