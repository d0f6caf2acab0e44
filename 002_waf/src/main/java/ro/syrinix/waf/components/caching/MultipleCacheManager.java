/*
 * Abstract manager with a private constructor whose getInstance returns the shared cacheManager
 * slot as it stands.
 */
package ro.syrinix.waf.components.caching;

public abstract class MultipleCacheManager extends AbstractCacheManager {
    
    private MultipleCacheManager(){
    }
    
    public static synchronized CacheManager getInstance(){
       if(cacheManager == null){
       }
       return cacheManager;
    }
}
