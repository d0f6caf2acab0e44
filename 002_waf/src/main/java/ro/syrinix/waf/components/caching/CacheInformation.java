package ro.syrinix.waf.components.caching;

import com.opensymphony.oscache.extra.StatisticListenerImpl;

/**
 * Counts the hits, misses and flushes of the cache it listens to.
 */
public class CacheInformation extends StatisticListenerImpl {
}
