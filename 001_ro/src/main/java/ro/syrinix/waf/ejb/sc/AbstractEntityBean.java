/*
 * Base entity bean that keeps the container's EntityContext in a protected field for subclasses
 * and leaves activation, passivation and unsetEntityContext empty.
 */
package ro.syrinix.waf.ejb.sc;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

public abstract class AbstractEntityBean implements EntityBean
{
	public AbstractEntityBean()
	{
		
	}
	protected EntityContext _entityContext = null;
	
	public void setEntityContext(EntityContext entityContext)
	{
		_entityContext = entityContext;
	}

	public void unsetEntityContext()
	{
	}

	public void ejbActivate()
	{
	}

	public void ejbPassivate()
	{
	}
}
