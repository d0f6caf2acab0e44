/*
 * Holds the comma- or space-separated tokens of a role list as strings; subclasses decide through
 * verify how they admit roles.
 */
package ro.syrinix.waf.web.security;

import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class RoleArray extends ArrayList implements Permission {

    public RoleArray(String string) {
        // Comma and space each delimit alone, so "1, 2" and "1,,2" both give tokens 1 and 2.
        StringTokenizer st = new StringTokenizer(string, ", ");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            this.add(token);
        }
    }

    /**
     * Verifică daca id-ul dat face parte din colecția curentă.
     */
    public boolean exists(long id) {
        for (int i = 0; i < this.size(); i++) {
            String s = (String) this.get(i);
            if (s.equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

}
