/*
 * Identifies an entry by a string and names the groups it is stored under.
 */
package ro.syrinix.waf.components.caching;

public interface CacheKey {
    
    public String getKeyString();
    
    public String[] getGroups();
    
}
