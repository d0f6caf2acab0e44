/*
 * A Spring-delegating Struts request processor that adds a role check and an include mode.
 * processRoles asks the current thread's action-context security manager about
 * StrutsPermissionMapping mappings and sends denied requests to the access-denied resource; other
 * mappings pass. processForwardConfig includes the forward's path instead of forwarding it when
 * the request has an xinclude parameter.
 */
package ro.syrinix.waf.web;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ForwardConfig;
import org.springframework.web.struts.DelegatingRequestProcessor;

import ro.syrinix.waf.web.action.JPortalActionContext;
import ro.syrinix.waf.web.security.StrutsPermissionMapping;

public class JPortalRequestProcessor extends DelegatingRequestProcessor
{
    Log log = LogFactory.getLog(JPortalRequestProcessor.class);

    public void process(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        try
        {
            super.process(request, response);
        }
        catch (Throwable e)
        {
            // Rethrows the same Throwable unchanged, so callers see exactly what super.process
            // threw.
            throw e;
        }
    }

    /**  
     *        This process handles the access denied case.
     *        The user will be forwarded to the access denied page
     *        if it doesn't have proper roles to access
     *        the request URI context. 
     */
    protected boolean processRoles(HttpServletRequest req,
                                            HttpServletResponse res,
                                            ActionMapping mapping)
                       throws IOException, ServletException
     {
         if (mapping instanceof StrutsPermissionMapping)
         {
             // The permission check uses the action context bound to the current thread.
             if( JPortalActionContext.getActionContext().getSecurityManager().checkAccess((StrutsPermissionMapping)mapping) )
             {   
                 // user has proper access rights
                 return true;
             }
             else
             {
                 ControlerUtil.processAccessDenied(req, res);
                 // Returning false stops Struts from running the action, since the response has
                 // already been forwarded.
                 return false;
             }
         }
         return true;
     } 
      
     private void logRequestParams(HttpServletRequest request)
     {
     }

    /*
     * (non-Javadoc)
     * @see org.apache.struts.action.RequestProcessor#processForwardConfig
     */
    protected void processForwardConfig(HttpServletRequest request, HttpServletResponse response, ForwardConfig forward) throws IOException, ServletException {
        String xInclude = request.getParameter("xinclude");
        // Only the presence of xinclude matters: any value, even an empty one, switches to include
        // mode.
        if(xInclude == null) {
            super.processForwardConfig(request, response, forward);
            return;
        }

        // In include mode a null forward does nothing and writes no output.
        if (forward == null) {
            return;
        }

        if (log.isDebugEnabled()) {
           log.debug(new StringBuffer().append("processForwardConfig:include(").append(forward).append(")").toString());
         }

        String forwardPath = forward.getPath();
        RequestDispatcher rd = request.getRequestDispatcher(forwardPath);
        // An include writes the target's output into this response and returns, so the calling
        // page can keep writing, unlike a forward.
        rd.include(request, response);
    }
}
