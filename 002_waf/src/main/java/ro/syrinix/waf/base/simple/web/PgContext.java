/*
 * Holds a filter object and the pagination state for one page context, both tied to the current
 * request through JPortalActionContext. Each constructor runs init, which takes the context name
 * from the Struts action mapping's attribute unless a name is given, and creates a ViewObject at
 * page 0. getFilter flattens both objects with BeanUtils into one map, and reinit resets
 * pagination to page 0 from the current request.
 */
package ro.syrinix.waf.base.simple.web;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;

import ro.syrinix.waf.exc.JPortalRuntimeException;
import ro.syrinix.waf.taglib.ViewObject;
import ro.syrinix.waf.web.action.JPortalActionContext;

public class PgContext
{
  Log log = LogFactory.getLog(PgContext.class);
  private Object parameters = null;
  private Object pagination = null;
  String context = null;

  public PgContext(Object pFilter)
  {
    this.parameters = pFilter;
    this.init();
  }

  public PgContext(Object pFilter, String contextName)
  {
    this.parameters = pFilter;
    this.context = contextName;
    this.init();
  }

  public PgContext()
  {
    this.init();
  }

  /**
   * combina proprietatile parametrilor si ale paginatiei intr-un singur map
   * @return Object
   */
  public Object getFilter(String pageName)
  {
    try
    {
      // describe turns a bean's readable properties into a map from property name to string value;
      // putAll then lets pagination properties override filter properties with the same name.
      Map map1 = BeanUtils.describe(parameters);
  
      Map map2 = BeanUtils.describe(pagination);
  
      map1.putAll(map2);
      return map1;
    }
    catch(Exception e)
    {
      log.error(e);
      throw new JPortalRuntimeException(e);
    }
  }

  public Object getParameters()
  {
    return parameters;
  }

  private void init()
  {
    // The two-argument constructor sets context before calling init, so only the other
    // constructors read the name from the mapping.
    if(this.context == null)
      context = getContextName();
    JPortalActionContext ctx = JPortalActionContext.getActionContext();
    HttpServletRequest request = ctx.getRequest();
    if(this.pagination == null)
    {
      this.pagination = new ViewObject(request, 0);
    }
  }

  /**
   * reinitializeaza contextul si paginatia
   */
  public void reinit()
  {
    String newName = getContextName();
    //schimbare de context, refacem
    if(!newName.equals(context))
    {
      context = newName;
    }
    //pagina noua, resetez paginatia
    JPortalActionContext ctx = JPortalActionContext.getActionContext();
    HttpServletRequest req = ctx.getRequest();
    //arunca la pagina 0 DIN NOU pentru ca se presupune ca e un context nou
    this.pagination = new ViewObject(req, 0);
  }

  public void setMaxItems(int maxitems)
  {
    // Only a ViewObject takes a limit; any other object set through setPagination is left
    // unchanged.
    if(pagination instanceof ViewObject)
      ((ViewObject)pagination).setMaxItems(maxitems);
  }

  private String getContextName()
  {
    JPortalActionContext ctx = JPortalActionContext.getActionContext();
    HttpServletRequest request = ctx.getRequest();
    //get action mapping
    ActionMapping mp = (ActionMapping)request.getAttribute(Globals.MAPPING_KEY);
    return mp.getAttribute();

  }

  public Object getPagination()
  {
    return pagination;
  }

  public void setPagination(Object o)
  {
    pagination = o;
  }
}
