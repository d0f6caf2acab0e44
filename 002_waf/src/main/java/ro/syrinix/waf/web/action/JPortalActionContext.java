package ro.syrinix.waf.web.action;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionMessages;

import ro.syrinix.waf.base.simple.util.Constants;
import ro.syrinix.waf.security.JPSecurityManager;
import ro.syrinix.waf.security.User;

/**
 * The request being processed on the current thread, with the messages and errors that the action
 * gathers. The security manager is the application's, stored in the servlet context under
 * Constants.SECURITY_MANAGER_KEY; the user and the language id live in the session.
 */
public class JPortalActionContext {

    private static ThreadLocal current = new ThreadLocal();

    private HttpServletRequest request;
    private ActionMessages messages = new ActionMessages();
    private ActionMessages errors = new ActionMessages();

    private JPortalActionContext(HttpServletRequest request) {
        this.request = request;
    }

    public static void initialize(HttpServletRequest request, HttpServletResponse response) {
        current.set(new JPortalActionContext(request));
    }

    public static JPortalActionContext getActionContext() {
        return (JPortalActionContext) current.get();
    }

    public static void setActionContext(JPortalActionContext context) {
        current.set(context);
    }

    public static void flushActionContext() {
        current.set(null);
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpSession getSession() {
        return request.getSession();
    }

    /**
     * Request parameters by name, each with its first value.
     */
    public Map getParameterMap() {
        Map params = new HashMap();
        for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            params.put(name, request.getParameter(name));
        }
        return params;
    }

    /**
     * A view of the request attributes: get and put reach the request.
     */
    public Map getRequestMap() {
        return new HashMap() {
            public Object get(Object key) {
                return request.getAttribute(String.valueOf(key));
            }

            public Object put(Object key, Object value) {
                Object old = get(key);
                request.setAttribute(String.valueOf(key), value);
                return old;
            }
        };
    }

    public ActionMessages getMessages() {
        return messages;
    }

    public ActionMessages getErrors() {
        return errors;
    }

    public JPSecurityManager getSecurityManager() {
        return (JPSecurityManager) getSession().getServletContext().getAttribute(Constants.SECURITY_MANAGER_KEY);
    }

    public User getUser() {
        return (User) getSession().getAttribute(Constants.USER_KEY);
    }

    public String getIP() {
        return request.getRemoteAddr();
    }

    public String getCurrentLanguageId() {
        String id = (String) getSession().getAttribute(Constants.LANG_ID_KEY);
        return id == null ? Constants.DEFAULT_LANG_ID : id;
    }
}
