/*
 * A Struts ActionServlet that sets a flag once init completes and sends a wait page until then. It
 * also wraps each request in a per-thread stack of action contexts. process saves any existing
 * context, starts a new one, and records the menu id for the request URL in the session. It then
 * delegates to Struts; on any exception it logs the cause chain and redirects to /ex.do. The
 * finally block restores the outer context or clears it, so nested dispatches on the same thread
 * get their own context and hand the outer one back.
 */
package ro.syrinix.waf.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;

import ro.syrinix.waf.web.action.JPortalActionContext;

public  class JPortalActionServlet extends ActionServlet
{

    private Log log= LogFactory.getLog(JPortalActionServlet.class);
    
    //  identifica sistemul a fost initializat si e gata de functionare
    private boolean isSystemStarted = false;

    /**
     * Separate logger category used only for the menu tracing in process.
     */
    private Log tlog = LogFactory.getLog("test.sesiune");
    
    /**
     * Each thread gets its own Stack of outer contexts; the value is null when that thread has no
     * request in progress.
     */
    private ThreadLocal actionStackCxt = new ThreadLocal();
    
    /**
     * init
     * metoda init a ActionServlet-ului pentru a pune un mesaj pe <br>
     * cand serverul este pornit
     * @throws javax.servlet.ServletException
     */
    public void init() throws ServletException{
        log.info( "..............System is starting");
        log.info(new Date());
        super.init();
        isSystemStarted = true;
        log.info( "..............System has started");
        log.info( "..............SVM tvn 0000");
    }
    
    protected void process(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        initActionContext(request,response);

        if (!isSystemStarted) {
            // System is still starting
            ControlerUtil.doForwardToWaitPage(response);
            return;
        }
        JPortalActionContext.initialize(request, response);

        // The header and parameter dumps log at debug level, but they run whenever info level is
        // enabled.
        if (log.isInfoEnabled()) {
            doHeader(request);
            doInfo(request);
        }

        try {
            tlog.debug("------------MENU IN SESSION-------");
            // The key from getUrl is looked up in the session's idMenuMap; a hit stores the entry
            // as id_menu_entry, and a miss leaves any earlier value in the session.
            String url = ControlerUtil.getUrl(request);
            Map idMenuMap = (Map)request.getSession().getAttribute("idMenuMap");
            if (idMenuMap!=null){
              tlog.debug(new StringBuffer().append("idMenuMap.size()").append(idMenuMap.size()).toString());  
              Object idMenu = idMenuMap.get(url);
              if (idMenu!=null){
                request.getSession().setAttribute("id_menu_entry",idMenu);
              }else{
                tlog.debug("idMenuEntry is NULLLLLLLLLLLLLLLL");
                tlog.debug(url);
              }
            }else{
              tlog.debug("idMenuMap:isNULL");
            }
            tlog.debug("-------------------");            
            
            super.process(request, response);
        } catch (Exception e) {
            logThrowable(null, e);

            // The redirect is relative to the context path; for example, context "/app" redirects
            // to "/app/ex.do".
            response.sendRedirect(request.getContextPath()+"/ex.do");
            
        } finally {
            // Runs after both success and failure, so the outer context is always restored once
            // Struts has been entered.
            flushActionContext();
        }

    }

    private void doInfo(HttpServletRequest request) {
        log.debug("-----------REQUEST--------------");
        String prefix=request.getParameter("prefix");
        String page=request.getParameter("page");
        String method=request.getParameter("method");
        log.debug(new StringBuffer().append("prefix = ").append(prefix).toString());
        log.debug(new StringBuffer().append("page = ").append(page).toString());
        log.debug(new StringBuffer().append("method = ").append(method).toString());
    }


    private void doHeader(HttpServletRequest request) {
        Enumeration headerNames = request.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String headerName = (String) headerNames.nextElement();
            String header = request.getHeader(headerName);
            log.debug(new StringBuffer().append("header = ").append(headerName).append(":").append(header).toString());
        }
    }

    /**
     * Logs th, then walks its cause chain; at the first ServletException it recurses on that
     * exception's root cause under "RootCause:" and stops. A null th returns at once, which ends
     * the recursion.
     */
    private void logThrowable(String message, Throwable th) {
        if (th == null) {
            return;
        }

        if (message == null) {
            message = new StringBuffer().append("Exception cought by ").append(this.getClass().getName()).toString();
        }

        log.error(message, th);

        do {
            if (th instanceof ServletException) {
                logThrowable("RootCause:", ((ServletException) th).getRootCause());
                return;
            }
            th = th.getCause();
        } while (th != null);
    }


    /**
     * Writes the same output as ControlerUtil.doForwardToWaitPage and does not read the request;
     * process uses the ControlerUtil version.
     */
    public void doForwardToWaitPage(HttpServletRequest request, HttpServletResponse response) {
        try {
            ServletOutputStream outputStream=response.getOutputStream();
            PrintWriter pout=new PrintWriter(outputStream);
            pout.write("<H1>");
            pout.write(" Sistemul nu s-a intializat inca.");
            pout.write("</H1>");
            pout.close();
            outputStream.close();
        }
        catch (IOException io)
        {
            log.error(io);
        }
    }
    
    // saves the current action context so nested requests on the same thread can restore it
    private void initActionContext(HttpServletRequest request, HttpServletResponse response){  
      // On the first call on a thread an empty stack is created and nothing is pushed; a nested
      // call pushes the current context before a new one replaces it.
      Stack stack = (Stack)actionStackCxt.get();
      if (stack!=null){
        JPortalActionContext actionContext = JPortalActionContext.getActionContext();
        stack.push(actionContext);
      }else{
        actionStackCxt.set(new Stack());
      }
      JPortalActionContext.initialize(request, response);
    }
    
    private void flushActionContext(){
        Stack stack = (Stack)actionStackCxt.get();
        // An empty stack means this is the outermost request: the context is flushed and the
        // thread-local reset to null. Otherwise the outer context is popped and made current
        // again.
        if (stack.isEmpty()){
          JPortalActionContext.flushActionContext();
          actionStackCxt.set(null);
        }else{
          JPortalActionContext context = (JPortalActionContext)stack.pop();
          JPortalActionContext.setActionContext(context);
        }
    }
    
}
