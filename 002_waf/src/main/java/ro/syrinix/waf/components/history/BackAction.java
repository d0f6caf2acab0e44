/*
 * Redirects the browser to the page URL that LastPage last stored in the session.
 */
package ro.syrinix.waf.components.history;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BackAction extends Action {
  /* (non-Javadoc)
   * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
    throws Exception {

    String lastPath = null;
    // Both branches call pop, which ignores its flag. With no stored page, pop throws
    // IllegalStateException, so this action needs an earlier register or save in the session.
    if (LastPage.isBackPossible(request)) {
      lastPath = LastPage.pop(request, true);
    } else {
      lastPath = LastPage.pop(request, false);
    }
    return new ActionForward(lastPath, true);
  }
}
