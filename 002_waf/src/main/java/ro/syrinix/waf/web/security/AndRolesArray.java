/*
 * Grants access only when the given roles cover every token this list parsed, comparing each token
 * with the decimal text of a role's id.
 */
package ro.syrinix.waf.web.security;

import ro.syrinix.waf.security.Role;

/**
 * Rolurile separate prin ':&' trebuie toate sa fie
 * deținute de user.
 */
public class AndRolesArray extends RoleArray {

    public AndRolesArray(String s) {
        super(s);
    }

    /**
     * Userul trebuie sa posede toate rolurile din acest array.
     */
    public boolean verify(Role[] roles) {
        if (roles == null)
            return false;

        int size = this.size();
        for (int i = 0; i < size; i++) {
            String roleS = (String) this.get(i);
            if (!existsIn(roles, roleS)) {
                return false;
            }
        }
        // With no tokens the loop never runs, so any non-null roles, even an empty array, pass.
        return true;
    }

    private boolean existsIn(Role[] roles, String roleS) {
        for (int i = 0; i < roles.length; i++) {
            Role role = roles[i];
            // Matching is textual, so a token like "07" never equals id 7.
            if (String.valueOf(role.getId()).equals(roleS)) {
                return true;
            }
        }
        return false;
    }

    public boolean existsInArray(long id) {
        for (int i = 0; i < this.size(); i++) {
            String s = (String) this.get(i);
            if (s.equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }
}
