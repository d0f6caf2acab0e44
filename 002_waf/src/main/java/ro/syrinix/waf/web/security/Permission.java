package ro.syrinix.waf.web.security;

import ro.syrinix.waf.security.Role;

/**
 * Implemented as an all-of or any-of check over role ids.
 */
public interface Permission {
    /**
     * Verifica daca rolurile indicate sunt acceptate
     * de acest obiect.
     */
    boolean verify(Role[] roles);
}
