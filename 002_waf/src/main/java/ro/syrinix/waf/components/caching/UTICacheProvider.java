/*
 * Abstract CacheProvider with no members of its own; subclasses must supply buildCache.
 */
package ro.syrinix.waf.components.caching;

public abstract class UTICacheProvider implements CacheProvider{
    
}
