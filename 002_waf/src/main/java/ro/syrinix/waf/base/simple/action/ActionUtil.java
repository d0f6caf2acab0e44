/*
 * Builds the Struts message sets that SimpleAction reports for duplicates and failed deletes. It
 * also carries four request attributes across to another request: saveRequestAttributes copies
 * them into an ActionAttr, and restoreRequestAtrributes writes them back.
 */
package ro.syrinix.waf.base.simple.action;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ActionUtil {
  
  protected static Log log = LogFactory.getLog(ActionUtil.class);

  /**
   * Built once and shared by every message set that includes them.
   */
  protected final static ActionMessage ADD_ERROR_MSG = new ActionMessage(ActionConstants.MSG_ADD_ERROR);
  protected final static ActionMessage DELETE_ERROR_MSG = new ActionMessage(ActionConstants.MSG_DELETE_ERROR);
  protected final static ActionMessage CONSTRAINT_ERROR_MSG = new ActionMessage(ActionConstants.MSG_DELETE_CONSTRAINT_ERROR);

  /**
   * Uses an ActionErrors set and the KEY_DUPLICATE property rather than the global one, so a page
   * can show this error on its own.
   */
  public static ActionMessages createMessagesOnDuplicates() {
    ActionMessages errors = new ActionErrors();
    errors.add(ActionConstants.KEY_DUPLICATE, new ActionMessage(ActionConstants.MSG_ERRORS_DUPLICATE));
    if (log.isDebugEnabled())
      log.debug("errors.size() = " + errors.size());
    return errors;
  }

  public static ActionMessages createMessagesOnDelete(Exception ex) {
    ActionMessages errors = new ActionMessages();
    // The match on the exception text is case-sensitive: text containing lowercase child gives the
    // constraint message, while "Child" alone or any other text gives the generic delete error.
    if (ex.toString().indexOf("child") >= 0)
      errors.add(ActionMessages.GLOBAL_MESSAGE, CONSTRAINT_ERROR_MSG);
    else
      errors.add(ActionMessages.GLOBAL_MESSAGE, DELETE_ERROR_MSG);
    return errors;
  }
  
  public static ActionAttr saveRequestAttributes(HttpServletRequest req){
    ActionAttr attr = new ActionAttr();
    // An attribute absent from the request is still stored, with its key mapped to null.
    attr.addParam(Globals.MAPPING_KEY,req.getAttribute(Globals.MAPPING_KEY));
    attr.addParam(Globals.MODULE_KEY,req.getAttribute(Globals.MODULE_KEY));
    attr.addParam(Globals.MODULE_PREFIXES_KEY,req.getAttribute(Globals.MODULE_PREFIXES_KEY));
    attr.addParam(ActionConstants.FORM_REQUEST_ATTRIBUTE, req.getAttribute(ActionConstants.FORM_REQUEST_ATTRIBUTE));
    return attr;
  }
  
  /**
   * A null holder is ignored. A stored null passed to setAttribute removes that attribute, as the
   * servlet API defines.
   */
  public static void restoreRequestAtrributes(HttpServletRequest req, ActionAttr actionAttr){
    if(actionAttr == null)
      return;
    Map paramMap = actionAttr.getParamMap();
    Set set = paramMap.keySet();
    for(Iterator iterator=set.iterator();iterator.hasNext();){
      String key = (String)iterator.next();      
      req.setAttribute(key,paramMap.get(key));
    }
  }
  
  
  
  /**
   * Plain key-to-value holder backed by a HashMap; getParamMap returns that same map, not a copy.
   */
  public static class ActionAttr{
    Map paramteres = new HashMap();    
    
    public void addParam(String key, Object value){
      paramteres.put(key,value);
    }    
    public Map getParamMap(){
      return paramteres;
    }
    
    public void clear(){
      paramteres.clear();
    }
  }

}
