package ro.syrinix.waf.web.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

/**
 * Acest obiect mapareza credențialele de acces cerute
 * de fiecare comanda, pe baza valorii 'accessRoles'.
 */
public class StrutsPermissionMapping extends ActionMapping {
    Log log = LogFactory.getLog(StrutsPermissionMapping.class);
    private static final String AND_COMMANDS_ROLES_DELIM = ":&";
    private static final String OR_COMMANDS_ROLES_DELIM = "|";

    /**
     * StringTokenizer uses this as a set of separator characters, not as a sequence.
     */
    public static final String DELIM = ", ";
    private Map roles = new HashMap(64);

    public StrutsPermissionMapping() {
        super();
    }

    /**
     * @param value Valoarea parametrului din XML-ul pentru action:
     * comenzile, urmate de ':&' (toate rolurile) sau '|' (oricare rol),
     * urmate de id-urile rolurilor.
     */
    public void setAccessRoles(String value) {
        // Each character of the delimiter separates on its own, so ':' and '&' act separately.
        // 'save,edit:&1,2' splits into 'save,edit' and '1,2'.
        StringTokenizer stAnd = new StringTokenizer(value.trim(), AND_COMMANDS_ROLES_DELIM);
        StringTokenizer stOr = new StringTokenizer(value.trim(), OR_COMMANDS_ROLES_DELIM);

        boolean _validANDRightSequence = false;
        boolean _validORRightSequence = false;

        // Exactly two tokens, the commands and the role ids, make a valid value.
        if (stAnd.countTokens() == 2)
            _validANDRightSequence = true;
        if (stOr.countTokens() == 2)
            _validORRightSequence = true;

        if (!_validORRightSequence && !_validANDRightSequence)
            throw new RuntimeException("Invalid 'accessRoles' value: " + value);

        String[] commands = null;
        Permission perm = null;
        if (_validORRightSequence) {
            commands = parseString(stOr.nextToken());
            perm = new OrRolesArray(stOr.nextToken());
        }
        // This runs after the OR branch. If the value splits into two tokens under both
        // delimiters, the AND reading is kept.
        if (_validANDRightSequence) {
            commands = parseString(stAnd.nextToken());
            perm = new AndRolesArray(stAnd.nextToken());
        }

        // Every listed command shares the same Permission instance. A command set again by a later
        // call keeps the newest one.
        for (int i = 0; i < commands.length; i++) {
            String key = commands[i].trim();
            roles.put(key, perm);
        }
    }

    private String[] parseString(String string) {
        StringTokenizer st = new StringTokenizer(string, DELIM);
        List l = new ArrayList();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            l.add(token);
        }
        return (String[]) l.toArray(new String[l.size()]);
    }

    /**
     * Returneaza rolurile pe care le necesita actiunea.
     * Pentru comanda se poate seta 'default' permisele pentru ca albele ce sunt
     * nespecificate sa functioneze
     */
    public Permission getAccessRoles(String method) {
        // Commands that are not listed fall back to the 'default' entry. The result is null when
        // neither exists.
        Permission commandRoles = (Permission) roles.get(method);

        if (commandRoles == null) {
            commandRoles = (Permission) roles.get("default");
        }
        return (commandRoles != null) ? commandRoles : null;
    }
}
