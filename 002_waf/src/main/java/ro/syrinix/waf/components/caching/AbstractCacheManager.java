/*
 * Base for cache managers that maps the single-group and no-group putInCache forms onto the array
 * form and leaves the rest to subclasses.
 */
package ro.syrinix.waf.components.caching;

public abstract class AbstractCacheManager implements CacheManager {

    static protected final String[] EMPTY_GROUP = new String[0];
    
    /**
     * Singleton slot shared by all subclasses; DefaultCacheManager.getInstance fills it.
     */
    static protected CacheManager cacheManager;
    
    public void putInCache(CacheKey key, CacheObject object, String group){
        // A null group means no groups, so an empty array is passed rather than an array holding
        // null.
        if (group == null){
            this.putInCache(key, object, AbstractCacheManager.EMPTY_GROUP);
        }else{
            this.putInCache(key, object, new String[]{group});
        }
    }
    
    public void putInCache(CacheKey key, CacheObject object){
        this.putInCache(key, object, AbstractCacheManager.EMPTY_GROUP);
    }
}
