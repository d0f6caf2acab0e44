/*
 * Stores a Locale in the HTTP session under the Struts locale key, where Struts reads the user's
 * locale.
 */
package ro.syrinix.waf.util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;

public class LanguageUtil {
    
    /**
     * A null locale falls back to the JVM default.
     */
    public static void setLocale(HttpServletRequest request,Locale locale){       
            HttpSession session = request.getSession();
            if (locale == null){ locale = Locale.getDefault(); }     
            
            session.setAttribute(Globals.LOCALE_KEY, locale);
    }

    /**
     * Always stores the Romanian locale.
     */
    public static void setLocaleRo(HttpServletRequest request){        
        Locale locale = new Locale("ro");
        HttpSession session = request.getSession();
        if (locale == null){ locale = Locale.getDefault(); }
        session.setAttribute(Globals.LOCALE_KEY, locale);
    }
   
    

}
