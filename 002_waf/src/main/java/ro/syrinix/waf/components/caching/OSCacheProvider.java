/*
 * Builds an OSCache and passes the properties only when they are non-null and non-empty; otherwise
 * it uses OSCache's defaults.
 */
package ro.syrinix.waf.components.caching;

import java.util.Properties;

public class OSCacheProvider implements CacheProvider {

    public Cache buildCache(Properties properties) {
        if (properties != null && !properties.isEmpty()){
            return new OSCache(properties);
        } else {
            return new OSCache();
        }
    }
}
