package ro.syrinix.waf.web.action;

import java.lang.reflect.UndeclaredThrowableException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.springframework.web.struts.DispatchActionSupport;

import ro.syrinix.waf.base.simple.action.ActionConstants;
import ro.syrinix.waf.base.simple.business.IGenericService;
import ro.syrinix.waf.base.simple.util.Constants;
import ro.syrinix.waf.base.simple.web.PgContext;
import ro.syrinix.waf.components.history.IncludeUriMap;
import ro.syrinix.waf.components.history.LastPage;
import ro.syrinix.waf.exc.JPortalException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;
import ro.syrinix.waf.web.ControlerUtil;
import ro.syrinix.waf.web.websession.SContainer;

/**
 * Base dispatch action with start/end hooks, exception handling and session helpers.
 */
public class GenericDispatchAction extends DispatchActionSupport {
    /**
     * Create a new GenericDispatchAction object.
     */
    public GenericDispatchAction() {
    }

    // END: GenericDispatchAction

    /** Log object available for class */
    private Log log = LogFactory.getLog(GenericDispatchAction.class);

    /**
     * Dispatches the request, calling onStart before and onEnd or onException after.
     * 
     * @param mapping
     * @param form
     * @param req
     * @param resp
     * @return
     * @throws Exception
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse resp)
        throws Exception {
        Exception ex = null;

        ActionForward forward = null;
        onStart(req, mapping);

        try {
            // Process an use case.
            forward = super.execute(mapping, form, req, resp);
            // expose the form to the view
            if (form != null) {
                req.setAttribute(ActionConstants.FORM_REQUEST_ATTRIBUTE, form);
            }
        } catch (Exception e) {
            if (e instanceof UndeclaredThrowableException) {
                System.out.println("------------------------------------------");
                System.out.println("------------------------------------------");
                System.out.println("------------------------------------------");
                System.out.println("------------------------------------------");
                System.out.println("------------------------------------------");
                UndeclaredThrowableException eu = (UndeclaredThrowableException) e;
                Throwable undeclaredThrowable = eu.getUndeclaredThrowable();
                undeclaredThrowable.printStackTrace();
                System.out.println("------------------------------------------");
                System.out.println("------------------------------------------");
                System.out.println("------------------------------------------");
                System.out.println("------------------------------------------");
                System.out.println("------------------------------------------");
            }

            ex = e;
            forward = onException(mapping, req, e);
            // without a failure forward the error page is reached by a redirect
            if (forward == null) {
                resp.sendRedirect(req.getContextPath() + "/ex.do");
            }
        }

        if (ex == null) {
            // No exception, process OnEnd
            onEnd(req, forward, mapping);
        }

        return forward;
    }

    // END: execute

    /**
     * No binding found for parametrer.
     * @param mapping
     * @param actionForm
     * @param req
     * @param resp
     * @return
     * @throws Exception
     */
    public ActionForward unspecified(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp)  throws Exception {
        ControlerUtil.processAccessDenied(req, resp);
        return null;
    }

    /**
     * Registers the page in history and clears the session context when requested.
     * 
     * @param req
     * @param mapping
     * @throws JPortalException
     */
    protected void onStart(HttpServletRequest req, ActionMapping mapping)
        throws JPortalException {
        if (log.isDebugEnabled()) {
            log.debug("start()");
        }

        String parameter = req.getParameter(mapping.getParameter());

        if (IncludeUriMap.isValidUrl(parameter)) {
            LastPage.register(req);
        }

        // clear the page-scoped session attributes when sx_clss is present
        if (JPortalActionContext.getActionContext().getParameterMap().get(Constants.PARAM_CLEAN_SESSION) != null) {
            ActionHelper.cleanSession(req.getSession());
        }
    }

    // END: onStart

    /**
     * Copies the collected messages and errors to the request.
     * 
     * @param request
     * @param forward
     * @param mapping
     * @throws JPortalException
     */
    protected void onEnd(HttpServletRequest request, ActionForward forward,
        ActionMapping mapping) throws JPortalException {
        ActionMessages messages = JPortalActionContext.getActionContext().getMessages();
        addMessages(request, messages);

        ActionMessages errors = JPortalActionContext.getActionContext().getErrors();
        addErrors(request, errors);

        if (log.isDebugEnabled()) {
            log.debug("end()");
        }
    }

    // END: onEnd

    /**
     * Logs the stack trace, stores it in the request and forwards to failure.
     * 
     * @param mapping
     * @param request
     * @param ex
     * @return
     */
    protected ActionForward onException(
        ActionMapping mapping, HttpServletRequest request, Exception ex) {
        StringBuffer stringBuffer = ActionHelper.fillStackTtrace(ex);
        log.error(stringBuffer.toString());

        String errorMsg = stringBuffer.toString();
        request.setAttribute(ActionConstants.KEY_APPLICATION_ERROR, errorMsg);

        return mapping.findForward(ActionConstants.PG_APP_FAILURE);
    }

    // END: onException

    // //////////////////////////////////////////////////////////////////////////////
    // helpers
    // //////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the session container, creating it if missing.
     * 
     * @param request
     * @return
     */
    protected SContainer getSessionContainer(HttpServletRequest request) {
        HttpSession session = request.getSession();

        SContainer sContainer = (SContainer) session.getAttribute("SESSION_CONTAINER");

        if (sContainer == null) {
            sContainer = new SContainer();
            session.setAttribute("SESSION_CONTAINER", sContainer);
        }

        return sContainer;
    }

    // END: getSessionContainer

    /**
     * Creates a new page context and stores it in session.
     * 
     * @param filter
     * @param id
     * @return
     */
    protected PgContext initPgContext(Object filter, String id) {
        // get the action context for acces to feature variables like session
        // ,request, requestParam etc
        JPortalActionContext context = JPortalActionContext.getActionContext();
        HttpSession session = context.getSession();

        // we add the object filter to session tagged with the given id
        PgContext pContext = new PgContext(filter, id);
        session.setAttribute("SATT_T.WPAGE_CONTEXT", pContext);

        return pContext;
    }

    // END: initPgContext

    /**
     * Returns the page context stored in session, creating it if missing.
     * @return PgContext
     */
    protected PgContext getPgContext() {
        // get the action context for acces to feature variables like session
        // ,request, requestParam etc
        JPortalActionContext context = JPortalActionContext.getActionContext();
        HttpSession session = context.getSession();

        PgContext pContext = (PgContext) session.getAttribute("SATT_T.WPAGE_CONTEXT");

        if (pContext == null) {
            pContext = new PgContext();
            session.setAttribute("SATT_T.WPAGE_CONTEXT", pContext);
        }

        return pContext;
    }

    // END: getPgContext

    /**
     * Test if token is valid and reset it too..
     * @param request
     * @param actionMapping
     * @return true if valid false otherwise
     */
    protected boolean verifyToken(HttpServletRequest request, ActionMapping actionMapping) {
        if (!isTokenValid(request, true)) {
            resetToken(request);

            return false;
        }

        return true;
    }

    // END: verifyToken

    // //////////////////////////////////////////////////////////////////////////////
    // error helpers
    // //////////////////////////////////////////////////////////////////////////////
    /**
     * Add GLOBAL_ERROR entries if errors to be dispayed.
     * 
     * @param errors
     *            the errors to add
     */
    public void addErrors(ActionMessages errors) {
        HttpServletRequest request = JPortalActionContext.getActionContext().getRequest();
        addErrors(request, errors);
    }

    // END: addErrors

    /**
     * Add GLOBAL_MESSGAE entries if messages to be dispayed.
     * 
     * @param messages
     *            the messages to add
     */
    public void addMessages(ActionMessages messages) {
        HttpServletRequest request = JPortalActionContext.getActionContext().getRequest();

        addMessages(request, messages);
    }

    // END: addMessages

    //
    // Services helpers
    //

    /**
     * Get a bean from context
     * @param name bean name in context
     * @return the bean
     */
    public Object getBean(String name) {
        return WebServiceLocator.getInstance().getBeanService(name);
    }

    // END: getBean

    /**
     * Get a Business service from context.
     * @param name bean name
     * @return a IGenericService
     */
    public IGenericService getBusinessService(String name) {
        return (IGenericService) getBean(name);
    }
} // END: GenericDispatchAction
