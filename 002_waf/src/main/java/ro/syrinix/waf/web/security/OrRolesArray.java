/*
 * Grants access when any given role's id is among the tokens parsed by the parent class.
 */
package ro.syrinix.waf.web.security;

import ro.syrinix.waf.security.Role;

public class OrRolesArray extends RoleArray {

    public OrRolesArray(String string) {
        super(string);
    }

    public boolean verify(Role[] roles) {
        if (roles == null)
            return false;

        for (int i = 0; i < roles.length; i++) {
            Role role = roles[i];
            if (exists(role.getId())) {
                return true;
            }
        }
        // Null or empty roles, or no tokens, deny.
        return false;
    }
}
