/*
 * Callback that builds a missing or stale entry for a key, or throws CachingException.
 */
package ro.syrinix.waf.components.caching;

public interface CacheLoader {

    CacheObject loadCacheObject(CacheKey key) throws CachingException;    
}
