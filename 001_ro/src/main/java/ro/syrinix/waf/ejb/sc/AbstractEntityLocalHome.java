/*
 * Declares the local home counterpart: metadata and the same paged EntityFilters finder, reporting
 * failures as EJBException, with no count method.
 */
package ro.syrinix.waf.ejb.sc;

import ro.syrinix.waf.ejb.EntityFilters;
import java.util.Collection;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

public interface AbstractEntityLocalHome extends EJBLocalHome
{
	EntityMetaData getEntityMetaData()throws EJBException;
	/**
	 * @throws FinderException 
    */
	public Collection findByFilters(EntityFilters filters, int startPage, int resPerPage) throws EJBException, FinderException;

}
