package ro.syrinix.waf.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

/**
 * Helper pentru manipularea mesajelor din struts-ui.
 */
public class StrutsMessageHelper {
    
    //======= METHODS =============
    /** Returnam un mesaj.
     * Metoda intoarce un mesaj al unei chei in functie
     * bundle si module prefix.
     */
    public static String getMessage(HttpServletRequest request,String key,
    String bundle,String module)
    throws JspException {

        String label = null;
        // Returnam bundle-ul
        // bundle-ul implicit
        if( bundle==null )
            bundle = Globals.MESSAGES_KEY;
        MessageResources resources =
        (MessageResources) request.getSession().getServletContext().getAttribute(bundle+module);
        
        
        label = resources.getMessage(key);

        return label;

    }
}
