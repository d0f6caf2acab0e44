package ro.syrinix.waf.components.caching;

/**
 * The interface for all objects kept in the cache.
 * 
 */
public interface CacheObject {

}
