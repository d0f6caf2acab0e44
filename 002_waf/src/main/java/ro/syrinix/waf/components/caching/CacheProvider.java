/*
 * Factory that builds a Cache from properties; its class is chosen by name at startup.
 */
package ro.syrinix.waf.components.caching;

import java.util.Properties;

public interface CacheProvider {

    Cache buildCache(Properties props);
    
}
