/*
 * Resolves JNDI names to EJB homes and data sources through one shared instance, and hands out
 * Spring beans by name from the current web application context. Each typed getter casts what the
 * private lookup returns. That lookup checks a synchronized map first and only goes to a new
 * InitialContext on a miss, storing what it found under the name.
 */
package ro.syrinix.waf.servicelocator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.springframework.web.context.ContextLoader;

/**
 * Singleton JNDI locator for EJB homes and data sources, caching what it finds; Spring beans come
 * from the web application context.
 */
public class WebServiceLocator {

    private static WebServiceLocator instance = new WebServiceLocator();

    /**
     * Keyed by JNDI name. Entries are never removed, so a reference found once is reused for as
     * long as the class is loaded.
     */
    private Map cache = Collections.synchronizedMap(new HashMap());

    private WebServiceLocator() {
    }

    public static WebServiceLocator getInstance() {
        return instance;
    }

    public Object getBeanService(String name) {
        return ContextLoader.getCurrentWebApplicationContext().getBean(name);
    }

    public EJBHome getHome(String jndiName) throws ServiceLocatorException {
        // A ClassCastException follows if the name is bound to an object of another type.
        return (EJBHome) lookup(jndiName);
    }

    public EJBLocalHome getLocalHome(String jndiName) throws ServiceLocatorException {
        return (EJBLocalHome) lookup(jndiName);
    }

    public DataSource getDataSource(String jndiName) throws ServiceLocatorException {
        return (DataSource) lookup(jndiName);
    }

    private Object lookup(String jndiName) throws ServiceLocatorException {
        Object ref = cache.get(jndiName);
        if (ref == null) {
            try {
                ref = new InitialContext().lookup(jndiName);
            } catch (NamingException ne) {
                // A failed lookup stores nothing, so the next call with this name goes to JNDI
                // again.
                throw new ServiceLocatorException("Lookup failed for " + jndiName, ne);
            }
            cache.put(jndiName, ref);
        }
        return ref;
    }
}
