package ro.syrinix.waf.security;

import java.util.Collection;

import javax.servlet.http.HttpSession;

import ro.syrinix.waf.web.security.StrutsPermissionMapping;

public interface JPSecurityManager {

    /**
     * checkAccess
     * specifies if a user has acces to a ROLE, MODULE, think that ROLE_BEAN can have multiple modules assigned
     * MODULE is equivalent with URL from ACTION
     * @param role String
     * @param module String
     * @param user String
     * @return boolean
     */
    public  boolean checkAccess(String role,String module,String user);

    /**
     *
     * @param permission StrutsPermissionMapping
     * @return boolean
     */
    public boolean  checkAccess(StrutsPermissionMapping permission);
    /**
     * The misspelled name is part of the contract; implementations must use it exactly.
     */
    public void regiesterSession(HttpSession session);
    public void removeSession(HttpSession session);
    /**
     * Users are identified here by id, not by the login name used in checkAccess.
     */
    public boolean isUserLogged(Long userId);
    public void killUserSession(Long userId);
    /**
     * Raw Collection; the element type is left to the implementation.
     */
    public Collection getCurrentSessions();
  }
