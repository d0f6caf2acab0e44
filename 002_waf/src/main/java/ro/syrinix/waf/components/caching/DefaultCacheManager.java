/*
 * Process-wide cache manager whose Cache comes from a CacheProvider registered once through one of
 * the static init methods. getInstance works only after init; its first call builds the single
 * instance, asks the provider for a cache with the stored properties, and keeps the instance in
 * the shared cacheManager slot. Instance methods forward to that cache, ignoring null keys on get
 * and put. All static methods synchronize on the class, so init and the first getInstance cannot
 * interleave.
 */
package ro.syrinix.waf.components.caching;

import java.util.Properties;

public class DefaultCacheManager extends AbstractCacheManager {

    /**
     * Set once by init and read only by the constructor.
     */
    private static CacheProvider cacheProvider = null;
    /**
     * This stays null when the one-argument init was used, so the provider then receives null
     * properties.
     */
    private static Properties props;
    private static boolean initialized = false;
    
    private Cache cache;
    
    public static synchronized void init(CacheProvider cacheProvider){
         if (cacheProvider == null){
             throw new IllegalArgumentException("Cannot initialize DefaultCacheManager with a null cacheProvider!");
         }else{
            // A second call to either init form throws, so the provider cannot be replaced after
            // startup.
            if (initialized == false){
                DefaultCacheManager.cacheProvider = cacheProvider;
                initialized = true;
             }else{
                 throw new IllegalStateException("DefaultCacheManager already initialized!");
             }
         }
    }
    
    public static synchronized void init(CacheProvider cacheProvider, Properties props){
         if (cacheProvider == null){
             throw new IllegalArgumentException("Cannot initialize DefaultCacheManager with a null cacheProvider!");
         }else{
            if (initialized == false){
                DefaultCacheManager.cacheProvider = cacheProvider;
                DefaultCacheManager.props = props;
                initialized = true;
            }else{
                 throw new IllegalStateException("DefaultCacheManager already initialized!");
            }
         }
    }    
   
    private DefaultCacheManager(){
        // Runs once per process, from getInstance, under the class lock.
        cache = cacheProvider.buildCache(props);
    }
    
    public static synchronized CacheManager getInstance(){
        if (initialized){
            if (cacheManager == null){
                cacheManager = new DefaultCacheManager();
            }
            return cacheManager;
        }else{
            throw new IllegalStateException("DefaultCacheManager is not initialized!");
        }
    }

    public CacheObject getFromCache(CacheKey key, CacheLoader cl) {
        if (key == null){
            // A null key yields null without consulting the cache or running the loader.
            return null;
        }else{
            return cache.get(key, cl);
        }
    }

    public void putInCache(CacheKey key, CacheObject value, String[] groups) {
        if (key == null){
            return;
        }else{
            cache.put(key, value, groups);
        }
    }
    
    public void invalidateAll() {
        cache.invalidateAll();
    }
    
    public void invalidateGroup(String group) {
        cache.invalidateGroup(group);
    }
    
    public void invalidateGroups(String[] groups) {
        cache.invalidateGroups(groups);
    }
    
    public void invalidateCacheObject(CacheKey key) {
        cache.invalidateCacheObject(key);
    }
}
