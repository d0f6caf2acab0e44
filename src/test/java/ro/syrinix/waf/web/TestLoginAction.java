/*
 * Logs a test user into the session with the role ids of the roles parameter and installs, in the
 * servlet context, a security manager that grants access by those ids. TestUser parses the
 * comma-separated ids into TestRole objects; Manager reads the current user from
 * JPortalActionContext and checks either a single role id or the Permission a Struts mapping
 * declares for the request's method parameter. The manager is set again on every login, and a user
 * must be in the session before any of its checks can pass.
 */
package ro.syrinix.waf.web;

import java.util.Collection;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ro.syrinix.waf.base.simple.util.Constants;
import ro.syrinix.waf.security.JPSecurityManager;
import ro.syrinix.waf.security.Role;
import ro.syrinix.waf.security.User;
import ro.syrinix.waf.web.action.JPortalActionContext;
import ro.syrinix.waf.web.security.Permission;
import ro.syrinix.waf.web.security.StrutsPermissionMapping;

/**
 * The tests' application part of security: logs in a user with the role ids of the "roles"
 * parameter (e.g. "1,2") and hands the application a security manager that checks them.
 */
public class TestLoginAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        // The manager goes into the servlet context, so all sessions share it and each login
        // replaces it.
        request.getSession().getServletContext().setAttribute(Constants.SECURITY_MANAGER_KEY, new Manager());
        // The user goes into the session under the key the application reads for the current user.
        request.getSession().setAttribute(Constants.USER_KEY, new TestUser(request.getParameter("roles")));
        return mapping.findForward("success");
    }

    /**
     * Role whose code is its id as a decimal string and whose name is role followed by the id.
     */
    static class TestRole implements Role {
        private long id;

        TestRole(long id) { this.id = id; }
        public long getId() { return id; }
        public String getName() { return "role" + id; }
        public String getCode() { return String.valueOf(id); }
        public String getDescription() { return null; }
        public int getType() { return 0; }
    }

    static class TestUser implements User {
        private Role[] roles;

        /**
         * A missing or empty roles parameter gives a user with no roles, 1,2 gives roles 1 and 2,
         * and a token that is not a number throws NumberFormatException.
         */
        TestUser(String roleIds) {
            StringTokenizer st = new StringTokenizer(roleIds == null ? "" : roleIds, ",");
            roles = new Role[st.countTokens()];
            for (int i = 0; i < roles.length; i++) {
                roles[i] = new TestRole(Long.parseLong(st.nextToken()));
            }
        }

        public String getName() { return "tester"; }
        public Integer getType() { return new Integer(0); }
        public Long getId() { return new Long(7); }
        public Integer getStatus() { return new Integer(1); }
        /**
         * Matches by numeric id only; a null roleId throws NullPointerException.
         */
        public boolean hasRole(Long roleId) {
            for (int i = 0; i < roles.length; i++) {
                if (roles[i].getId() == roleId.longValue()) return true;
            }
            return false;
        }
        public Role[] getAllRoles() { return roles; }
        public Role[] getAllAssignedRoles() { return roles; }
        /**
         * Always null, even for a role the user holds.
         */
        public Role getRole(Long roleId) { return null; }
        public boolean isIntern() { return true; }
    }

    /** Grants a role code held by the user, and the roles a mapping declares for its method. */
    static class Manager implements JPSecurityManager {
        /**
         * Casts the context's current user, so a user of another class in the session makes this
         * throw ClassCastException.
         */
        private TestUser user() {
            return (TestUser) JPortalActionContext.getActionContext().getUser();
        }

        /**
         * The role argument is parsed as a role id; module and user are not consulted.
         */
        public boolean checkAccess(String role, String module, String user) {
            return user() != null && user().hasRole(Long.valueOf(role));
        }

        /**
         * Looks up the permission the mapping declares for the method parameter; no declared
         * permission grants access, otherwise a logged-in user whose roles satisfy it is required.
         */
        public boolean checkAccess(StrutsPermissionMapping mapping) {
            Permission permission = mapping.getAccessRoles(
                    JPortalActionContext.getActionContext().getRequest().getParameter("method"));
            return permission == null || (user() != null && permission.verify(user().getAllRoles()));
        }

        /**
         * No sessions are tracked: these methods do nothing, and isUserLogged always returns
         * false.
         */
        public void regiesterSession(HttpSession session) { }
        public void removeSession(HttpSession session) { }
        public boolean isUserLogged(Long userId) { return false; }
        public void killUserSession(Long userId) { }
        public Collection getCurrentSessions() { return null; }
    }
}
