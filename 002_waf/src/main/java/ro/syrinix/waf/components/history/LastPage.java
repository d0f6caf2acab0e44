package ro.syrinix.waf.components.history;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps the last visited URL in the HTTP session under one fixed attribute name.
 */
public abstract class LastPage {

  private static final String LASTPAGEBUFFER = "LASTPAGEBUFFER";

  /**
   * Saves the last accessed page to the session.
   * @param request the HTTP ServletRequest
   * @param entry the URL of the page that needs to be saved
   */
  public static synchronized void save(
    HttpServletRequest request,
    String entry) {
    String buffer =
      (String) request.getSession().getAttribute(LASTPAGEBUFFER);
    if (buffer == null) {
      buffer = "";
    }
      // Only one entry is held: each save replaces the previous one, so there is no deeper
      // history.
      request.getSession().setAttribute(LASTPAGEBUFFER, entry);
  }

  /**
   * Returns TRUE if the back action is possible. It might be possible if the back
   * state exists.
   * @param request the HTTP ServletRequest
   * @return boolean <b>TRUE</b> is back navigation is possible
   */
  public static synchronized boolean isBackPossible(HttpServletRequest request) {
    // True as soon as any page has been saved in this session.
    String buffer = (String) request.getSession().getAttribute(LASTPAGEBUFFER);
    if (buffer == null) {
      return false;
    }
    return true;
  }

  /**
   * Saves the last user's request in the session.
   * @param request the HTTP ServletRequest
   */
  public static synchronized void register(HttpServletRequest request) {
    // The full URL with its parameters is stored, not just the path.
    String query = calculateQueryString(request);
    LastPage.save(request, query);
  }

  /**
   * Returns the last page saved; the saved entry is left in place.
   * @param request the HTTP ServletRequest
   * @param twice not used
   * @return Returns the stored page's URL.
   */
  public static synchronized String pop(HttpServletRequest request, boolean twice) {
    String buffer =
      (String) request.getSession().getAttribute(LASTPAGEBUFFER);
    // Callers should test isBackPossible first, because pop throws when nothing has been saved.
    if (buffer == null) {
      throw new IllegalStateException("Pop is not possible (no buffer available).");
    }
    return buffer;
  }

  /**
   * Rebuilds the request URL together with its parameters.
   * @param request the HTTP ServletRequest
   * @return the generated QUERY string
   */
  public static String calculateQueryString(HttpServletRequest request) {
    String sourceURL = null;
    StringBuffer URL = request.getRequestURL();
    String queryString = "";

    // For GET the original query string is reused unchanged.
    if(request.getMethod().equalsIgnoreCase("get")) {
      // rebuild the get string
      queryString = request.getQueryString();
      URL.append("?");
      if (queryString != null) URL.append(queryString);
    } else {
     // For other methods the text is built from the parameters, and only the first value of a
     // repeated name is kept.
     URL.append("?");
     Enumeration parameterNames = request.getParameterNames();
     while(parameterNames.hasMoreElements()) {
       String paramName = (String) parameterNames.nextElement();
       String paramValue = request.getParameter(paramName);
       URL.append(paramName);
       URL.append("=");
       URL.append(paramValue);
       // The "&" goes only between pairs; for example a=1 and b=2 give "...?a=1&b=2", and with no
       // parameters the URL ends in a bare "?".
       if(parameterNames.hasMoreElements()) {
         URL.append("&");
       }
     }
    }
    sourceURL = URL.toString();
    return sourceURL;
  }

}
