/*
 * Cache backed by an OSCache GeneralCacheAdministrator, mapping each CacheKey to its key string
 * and its groups to OSCache groups. get reads an entry, and when OSCache reports it missing or
 * stale, it either loads the entry through the CacheLoader and stores it or cancels the pending
 * update. Only the properties constructor registers a CacheInformation listener on the underlying
 * cache.
 */
package ro.syrinix.waf.components.caching;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import java.util.Properties;

public class OSCache implements Cache {
    
    private GeneralCacheAdministrator cache;

    private CacheInformation info = new CacheInformation();
    
    public OSCache(Properties oscacheProps) {
        cache = new GeneralCacheAdministrator(oscacheProps);
        cache.getCache().addCacheEventListener(info, CacheInformation.class);
    }

    public OSCache() {
        cache = new GeneralCacheAdministrator();
    }

    public CacheObject get(CacheKey key, CacheLoader cl) {
        CacheObject obj = null;
        
        try {
            // The refresh period is 24 * 60 * 60 = 86400 seconds, so an entry older than one day
            // counts as stale and triggers a reload.
            obj = (CacheObject) cache.getFromCache(key.getKeyString(), 24 * 60 * 60);
        } catch (NeedsRefreshException nre) {

            if (cl == null){
                // nothing is loaded, so the update OSCache expects is cancelled
                cache.cancelUpdate(key.getKeyString());
                return null;
            }else{
                try {
                    obj = cl.loadCacheObject(key);
                    // Storing the loaded value completes the update OSCache expects after
                    // NeedsRefreshException, and the value is stored under the key's own groups.
                    put(key, obj, key.getGroups());
                } catch (Exception ex) {

                    ex.printStackTrace();
                    // If loading fails, the stale content is returned instead, which is null if
                    // the key was never cached, and the pending update is cancelled.
                    obj = (CacheObject) nre.getCacheContent();
                    cache.cancelUpdate(key.getKeyString());
                }
            }
        }
        return obj;
        
    }

    public void put(CacheKey key, CacheObject value) {
        put(key, value, null);
    }
    
    public void put(CacheKey key, CacheObject value, String[] groups) {
        cache.putInCache(key.getKeyString(), value, groups);
    }

    public void remove(CacheKey key) {
        cache.flushEntry(key.getKeyString());
    }

    public void clear() {
        cache.flushAll();
    }

    public void destroy() {
        cache.destroy();
    }

    public void invalidateAll() {
        cache.flushAll();
    }
    
    public void invalidateGroup(String group) {
        if (group == null){
            throw new IllegalArgumentException("Cannot flush a group while supplied parameter is null!");
        }else{
            cache.flushGroup(group);
        }
    }
    
    public void invalidateGroups(String[] groups) {
        // An empty array is rejected here as well as null, and a null element throws from
        // invalidateGroup.
        if (groups == null || groups.length == 0){
            throw new IllegalArgumentException("Cannot flush groups while supplied parameter is null or empty!");
        }else{
            for(int i = 0; i < groups.length; i++){
                invalidateGroup(groups[i]);
            }
        }
    }
    
    public void invalidateCacheObject(CacheKey key) {
        cache.flushEntry(key.getKeyString());
    }
    
}
