/*
 * Derives an application name from the HTTP request's context path.
 */
package ro.syrinix.waf.components.selectionComponent.util;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ApplicationUtil {
    private static final byte NO_VALUE = 0;
    
    /**
     * Metoda returneaza numele aplicatiei, luat din context path.
     */
    public static String getApplicationName(ServletRequest sreq){
        String appName = "zeus";        
        String contextPath = ((HttpServletRequest)sreq).getContextPath();
        // The context path is "" for the root application and otherwise starts with "/", so
        // "/shop" yields "shop"; the root application keeps the fixed default.
        if (contextPath.length() > 0)
            appName = contextPath.substring(1);
        return appName;
    }

}
