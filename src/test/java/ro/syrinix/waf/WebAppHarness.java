/*
 * Starts one embedded Jetty server for the whole JVM on the first request that needs it, and gives
 * each instance a small HTTP client that behaves like one browser session. The static base URL is
 * shared by every instance, while cookie, status and location belong to the instance and are
 * overwritten by each request. Both get and post go through request, which calls base() and then
 * follows redirects by hand. Tests read the returned page text and the public status and location
 * fields after each call.
 */
package ro.syrinix.waf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * Starts the web application once per test run as mvn jetty:run does (src/main/webapp, the same
 * configuration classes, /waf on 127.0.0.1), with src/test/webapp laid over it, and talks to it
 * as a browser with one session.
 */
public class WebAppHarness {

    /**
     * Null until the first base() call has started the server; after that it never changes, so all
     * test classes in the JVM talk to the same running web application.
     */
    private static String base;

    /**
     * The name=value part of the last Set-Cookie received, sent back on every later request of
     * this instance; a new instance starts without a cookie and so without a session.
     */
    private String cookie;

    /**
     * Status of the final response of the last request, after any redirects were followed.
     */
    public int status;

    /** Where the last redirect of the last request went, or null. */
    public String location;

    /**
     * Synchronized so that concurrent first calls start only one server. If start throws, base
     * stays null and the next call tries again.
     */
    private static synchronized String base() throws Exception {
        if (base == null) {
            Server server = new Server();
            // No port is set, so the connector binds a free port at start; the actual port is read
            // only after server.start().
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            server.addConnector(connector);
            WebAppContext webapp = new WebAppContext();
            webapp.setContextPath("/waf");
            // Resources are looked up in this order, so a file in src/main/webapp wins over the
            // same path in src/test/webapp, and test-only files fill in the rest.
            webapp.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/webapp"}));
            webapp.setOverrideDescriptor("src/test/webapp/WEB-INF/web-test.xml");
            // Classes found on the test classpath are loaded by the parent loader, so the web app
            // and the tests share the same classes and static state, which CacheTest relies on for
            // DefaultCacheManager.
            webapp.setParentLoaderPriority(true);
            // Only jars whose names match struts-*.jar or apache-jsp-*.jar on the container
            // classpath are scanned for descriptors such as tag libraries.
            webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                    ".*/struts-[^/]*\\.jar$|.*/apache-jsp-[^/]*\\.jar$");
            webapp.setConfigurations(new Configuration[] {new WebInfConfiguration(), new WebXmlConfiguration(),
                    new MetaInfConfiguration(), new FragmentConfiguration(), new AnnotationConfiguration(),
                    new JettyWebXmlConfiguration()});
            // A failing web app start is thrown out of server.start(), before base is set, instead
            // of leaving a server that only answers with errors.
            webapp.setThrowUnavailableOnStartupException(true);
            server.setHandler(webapp);
            server.start();
            base = "http://127.0.0.1:" + connector.getLocalPort() + "/waf";
        }
        return base;
    }

    /**
     * The Struts transaction token that a page's form carries.
     */
    public static String token(String page) {
        // The pattern is compiled on each call and the value is everything up to the next quote.
        // If the page has no token field, null is returned, and callers that concatenate it send
        // the text "null".
        Matcher m = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]+)\"").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    public String get(String path) throws Exception {
        return request(path, null);
    }

    /**
     * Posts a form (name=value&amp;... already encoded).
     */
    public String post(String path, String form) throws Exception {
        return request(path, form);
    }

    /**
     * Follows redirects (as a GET) and keeps the session cookie; status is that of the last answer.
     */
    private String request(String path, String form) throws Exception {
        URL url = new URL(path.startsWith("http") ? path : base() + path);
        // Reset so that a request answered without a redirect leaves location null, which tests
        // assert.
        location = null;
        while (true) {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Redirects are handled in the loop below, so a cookie set on an intermediate 3xx
            // response is kept and the target is recorded in location.
            con.setInstanceFollowRedirects(false);
            if (cookie != null) {
                con.setRequestProperty("Cookie", cookie);
            }
            if (form != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = con.getOutputStream();
                // The form must already be URL-encoded ASCII, so its ISO-8859-1 bytes are the same
                // text.
                out.write(form.getBytes("ISO-8859-1"));
                out.close();
            }
            status = con.getResponseCode();
            String setCookie = con.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Keeps only the text before the first ';', dropping attributes such as Path, and
                // replaces any earlier cookie.
                cookie = setCookie.substring(0, setCookie.indexOf(';'));
            }
            String redirect = con.getHeaderField("Location");
            // For 4xx and 5xx, getInputStream throws, so the error stream is read instead; it can
            // be null when there is no body, which is checked below.
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1;) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // Any non-3xx answer, or a 3xx without Location, ends the loop; the body is always
            // decoded as ISO-8859-1, whatever charset the response declares.
            if (status / 100 != 3 || redirect == null) {
                return body.toString("ISO-8859-1");
            }
            location = redirect;
            // Location is resolved against the current URL, so relative targets work.
            url = new URL(url, location);
            // The follow-up request is a GET: dropping the form stops the next pass from writing a
            // body, so a POST to /item.do answered by 302 continues as a GET of the target.
            form = null;
        }
    }
}
