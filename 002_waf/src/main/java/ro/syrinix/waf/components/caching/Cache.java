/*
 * Operations a cache implementation offers: lookups that may load missing entries through a
 * CacheLoader, grouped puts, and invalidation by entry, group or whole cache.
 */
package ro.syrinix.waf.components.caching;

public interface Cache {

    CacheObject get(CacheKey key, CacheLoader cl);

    void put(CacheKey key, CacheObject value);

    void put(CacheKey key, CacheObject value, String[] groups);
    
    void invalidateAll();

    void invalidateGroup(String group);
    
    void invalidateGroups(String[] groups);

    void invalidateCacheObject(CacheKey key);
    
    void clear();
    
    void destroy();
    
}
