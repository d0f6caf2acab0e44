/*
 * Returns the CURRENT_ROW request attribute, throwing IllegalStateException when it is absent.
 */
package ro.syrinix.waf.util;

import javax.servlet.http.HttpServletRequest;

public class TagUtil{       
    
    public static Object getCurrentRow (HttpServletRequest req)
    {
      Object row = req.getAttribute("CURRENT_ROW");
      if (row==null) throw new IllegalStateException ("NO ROW ");
      return row;
    }
}
