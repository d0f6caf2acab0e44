package ro.syrinix.waf.components.caching;

/**
 * DefaultCacheManager treats a null key as a miss on reads and ignores it on writes.
 */
public interface CacheManager {
    
    /**
     * Returns a CacheObject from the cache. The CacheLoader parameter
     * is used in case is the CacheObject is null, the CacheLoader will try to
     * load an object.
     * 
     * If the cache does not contain the <code>CacheObject</code> it will
     * try to load it 
     * @param key
     * @param cl
     * @return 
     */
    CacheObject getFromCache(CacheKey key, CacheLoader cl);

    void putInCache(CacheKey key, CacheObject value);

    void putInCache(CacheKey key, CacheObject value, String[] groups);
    
    /**
     * A null group stores the value with no groups.
     */
    void putInCache(CacheKey key, CacheObject value, String group);
    
    void invalidateAll();

    void invalidateGroup(String group);
    
    void invalidateGroups(String[] groups);

    void invalidateCacheObject(CacheKey key);
    
}
