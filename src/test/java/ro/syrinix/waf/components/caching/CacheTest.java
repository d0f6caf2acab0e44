/*
 * Tests the caching component in two ways: through the DefaultCacheManager singleton that the
 * running web app sets up, and through a standalone in-memory cache built by OSCacheProvider.
 * Loader counts its calls, so each test can tell a cache hit from a reload. Invalidation by key,
 * by group and of everything is checked by counting loads before and after.
 */
package ro.syrinix.waf.components.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Properties;

import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;
import ro.syrinix.waf.base.simple.persistence.ModelCacheKey;

public class CacheTest {

    static class Value implements CacheObject {
    }

    /** Counts its loads; a null object makes it fail. */
    static class Loader implements CacheLoader {
        /**
         * Incremented on every call, including calls that then fail.
         */
        int loads;
        CacheObject object;

        Loader(CacheObject object) {
            this.object = object;
        }

        public CacheObject loadCacheObject(CacheKey key) throws CachingException {
            loads++;
            if (object == null) {
                // An unchecked exception, not CachingException; the test below expects the cache
                // to return null rather than let it escape.
                throw new IllegalStateException("no such record");
            }
            return object;
        }
    }

    private static Cache cache() {
        Properties props = new Properties();
        props.setProperty("cache.memory", "true");
        return new OSCacheProvider().buildCache(props);
    }

    @Test
    public void pluginSetsUpTheCacheManagerAtStart() throws Exception {
        // Any page request starts the web app; because test and app classes share one loader, the
        // manager obtained below is the one the app set up.
        new WebAppHarness().get("/testComp.do");
        Value value = new Value();
        Loader loader = new Loader(value);
        CacheManager manager = DefaultCacheManager.getInstance();
        assertSame(value, manager.getFromCache(new ModelCacheKey("plugin", "1"), loader));
        assertSame(value, manager.getFromCache(new ModelCacheKey("plugin", "1"), loader));
        // The second read with the same key is answered from the cache, so the loader ran only
        // once.
        assertEquals(1, loader.loads);
    }

    @Test
    public void loadedObjectsAreInvalidatedByKeyGroupOrAll() {
        Cache cache = cache();
        Loader loader = new Loader(new Value());
        CacheKey order = new ModelCacheKey("orders", "1");
        CacheKey client = new ModelCacheKey("clients", "1");
        // get with a loader stores the loaded value under the key's groups; put stores one
        // directly.
        cache.get(order, loader);
        cache.put(client, new Value(), client.getGroups());
        cache.invalidateGroup("orders");
        // A miss with a null loader returns null, which shows the order entry is gone after its
        // group was invalidated.
        assertNull(cache.get(order, null));
        cache.get(order, loader);
        assertEquals(2, loader.loads);
        cache.invalidateGroups(new String[] {"clients"});
        assertNull(cache.get(client, null));
        cache.put(client, new Value(), client.getGroups());
        cache.invalidateCacheObject(client);
        assertNull(cache.get(client, null));
        cache.invalidateAll();
        cache.get(order, loader);
        // invalidateAll also dropped the order entry, so reading it costs a third load.
        assertEquals(3, loader.loads);
    }

    /**
     * The timeout makes the test fail rather than hang if the read after a failed load never
     * returns.
     */
    @Test(timeout = 10000)
    public void aFailedLoadIsRetriedOnTheNextRead() {
        Cache cache = cache();
        Loader loader = new Loader(null);
        CacheKey key = new ModelCacheKey("orders", "9");
        // A load that throws yields null and leaves nothing cached, so the next read calls the
        // loader again and loads reaches 2.
        assertNull(cache.get(key, loader));
        loader.object = new Value();
        assertSame(loader.object, cache.get(key, loader));
        assertEquals(2, loader.loads);
    }
}
