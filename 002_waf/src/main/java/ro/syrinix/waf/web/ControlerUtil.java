/*
 * Static helpers for the front controller: forwarding to the access-denied resource, building a
 * context-relative URL key for a request, and writing a plain wait page. getUrl adds the query
 * part for static pages and the method parameter for certain dispatch paths. It then cuts off the
 * scheme, host and context path.
 */
package ro.syrinix.waf.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.base.simple.action.ActionConstants;
import ro.syrinix.waf.exc.JPortalRuntimeException;

public class ControlerUtil
{
    
    private static Log log = LogFactory.getLog(ControlerUtil.class);

    /**
     * These paths are matched anywhere after index 0 of the full request URL, so they work as
     * substring tests.
     */
    private static final String STATIC_URL="/static.do";
    private static final String SERVICII_URL="/servicii.do";
    private static final String MESAJ_SITE_URL="/portal/mesajsite.do";
    private static final String SEARCH_URL="/s.do";
    

    public static void processAccessDenied(HttpServletRequest req, HttpServletResponse res)
    {
        // Holds whichever of the two checked failures occurred, so both are wrapped the same way
        // below.
        Throwable cause = null;
        try
        {
            RequestDispatcher rd = req.getRequestDispatcher(ActionConstants.ACCESS_DENIED_FORWARD_RESOURCE);
            rd.forward(req, res);
        }
        catch (java.io.IOException e)
        {
            cause = e;
        }
        catch (javax.servlet.ServletException e)
        {
            cause = e;
        }
        
        if (cause != null)
        {
            throw new JPortalRuntimeException("Failed to forward the request to login page", cause);
        }
    }
    
    /**
     * construieste URL-ul pentru un request dat
     *
     * @param request
     * @return String url
     */
    public static String getUrl(HttpServletRequest request)
    {
        StringBuffer URL = request.getRequestURL();
        //daca contine acest cuvant, atunci construim si un parametru:
        //pentru paginile statice luam URL-ul cu query string
        if(URL.indexOf(STATIC_URL) > 0 ) {

            // GET requests reuse the raw query string; with no query string the URL ends in a bare
            // "?".
            if(request.getMethod().equalsIgnoreCase("get")) {
                URL.append("?");
                if (request.getQueryString() != null) URL.append(request.getQueryString());
            }
            else {
                // For other methods the parameters are rebuilt as name=value pairs joined by "&"
                // in enumeration order, using only the first value of each name.
                URL.append("?");
                Enumeration parameterNames = request.getParameterNames();
                while(parameterNames.hasMoreElements()) {
                    String paramName = (String)parameterNames.nextElement();
                    String paramValue = request.getParameter(paramName);
                    URL.append(paramName);
                    URL.append("=");
                    URL.append(paramValue);
                    if(parameterNames.hasMoreElements()) {
                        URL.append("&");
                    }
                }
            }
        }

        // Example: ".../servicii.do" with method=list becomes ".../servicii.do?method=list"; if
        // the parameter is absent, the text "null" is appended.
        if(URL.indexOf(SERVICII_URL) > 0 || URL.indexOf(MESAJ_SITE_URL) > 0 || URL.indexOf(SEARCH_URL) > 0 ) {
            URL.append("?method=");
            URL.append(request.getParameter("method"));
        }

        String contextPath = request.getContextPath();
        // the URL's path, after the scheme and host, starts with the context path, even an empty one
        int cntxIndx = URL.indexOf("/", URL.indexOf("//") + 2);
        cntxIndx = cntxIndx + contextPath.length();
        // The cut is made after the context path; the regex "\\\\" matches
        // one literal backslash, and all of them are removed.
        String result = URL.substring(cntxIndx).replaceAll("\\\\","");
        return result;
    }

   /**
    * Writes a fixed HTML heading and closes the response stream, so nothing more can be written to
    * this response; IO failures are only logged.
    */
   public static void doForwardToWaitPage(HttpServletResponse response) {
        try
        {
            ServletOutputStream outputStream=response.getOutputStream();
            PrintWriter pout=new PrintWriter(outputStream);
            pout.write("<H1>");
            pout.write(" Sistemul nu s-a intializat inca.");
            pout.write("</H1>");
            pout.close();
            outputStream.close();
        }
        catch (IOException io)
        {
            log.error(io);
        }
   }
}
