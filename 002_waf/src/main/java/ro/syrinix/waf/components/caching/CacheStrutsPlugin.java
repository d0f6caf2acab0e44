/*
 * Struts plug-in that sets up DefaultCacheManager when the module starts. Struts calls the setters
 * with the configured provider class name and properties path, then calls init, which stores the
 * servlet and loads the properties resource from the servlet context. The provider class is
 * instantiated reflectively and registered with DefaultCacheManager, together with the properties
 * only if any were read.
 */
package ro.syrinix.waf.components.caching;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * The struts plug in skeleton.
 *
 */
public class CacheStrutsPlugin implements PlugIn {

    /**
    *  The servlet.
    */
    private static ActionServlet servlet = null;
    /**
     * Servlet-context resource path of the cache properties file.
     */
    private String cachingConfigurationPath;
    /**
     * Fully qualified name of a CacheProvider class with a public no-argument constructor.
     */
    private String cacheProvider;
    /**
    * The log from Apache Commons
    */
    private static Log log = LogFactory.getLog(CacheStrutsPlugin.class);

    public void setCachingConfigurationPath(String cachingConfigurationPath) {
        this.cachingConfigurationPath = cachingConfigurationPath;
    }

    public void setCacheProvider(String cacheProvider) {
        this.cacheProvider = cacheProvider;
    }
    
    public String getCachingConfigurationPath() {
        return cachingConfigurationPath;
    }

    public String getCacheProvider() {
        return cacheProvider;
    }
    /**
    * The init resource method
    * @param servlet The action servlet
    * @param module the module configuration
    * @throws javax.servlet.ServletException
    */
    public void init(ActionServlet servlet, ModuleConfig module)
            throws ServletException {

        log.info("init----> start");
        // This must be stored before init_CachingMecanism runs, because that method reads the
        // servlet context through this static field.
        CacheStrutsPlugin.servlet = servlet;
        
        init_CachingMecanism();

        log.info("init----> end");
    }

    private void init_CachingMecanism() {
        
        log.info("init_CachingMecanism()---->start");
        
        try{
            Properties props = new Properties();
            
            try{
                InputStream in = servlet.getServletContext().getResourceAsStream(getCachingConfigurationPath());
                // A missing resource is not an error: props stays empty and the provider's
                // defaults are used.
                if (in == null){
                    log.warn("Cannot find a properties file! Using default properties!");
                }else{
                    props.load(in);
                }
            }catch(IOException ioe){
                log.warn("Cannot find a properties file! Using default properties!");
            }
            
            // An existing but empty file also leads here, so the one-argument init is used and the
            // provider later receives null properties.
            if (props.isEmpty()){
                CacheProvider cacheProvider = (CacheProvider) Class.forName(getCacheProvider()).newInstance();
                DefaultCacheManager.init(cacheProvider);
            }else{
                CacheProvider cacheProvider = (CacheProvider) Class.forName(getCacheProvider()).newInstance();
                DefaultCacheManager.init(cacheProvider, props);
            }
            
        }catch(Exception ex){
            // Any failure is only logged, such as an unknown class, a class that is not a
            // CacheProvider, or a second init. Startup then continues, and
            // DefaultCacheManager.getInstance throws later if no init ever succeeded.
            log.error("Cannot initialize CacheManager!");
        }
        
        log.info("init_CachingMecanism()---->stop");
    }
    
    /**
    * The destroy resource method
    */
    public void destroy() {
       
        // This only logs; no cache state is touched.
        log.info("ApplicationSettings:destroy---->start");
        
        log.info("ApplicationSettings:destroy---->stop");
    }
}
