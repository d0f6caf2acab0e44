/*
 * Checked exception a CacheLoader throws when it cannot build an entry.
 */
package ro.syrinix.waf.components.caching;

public class CachingException extends java.lang.Exception {
    
    public CachingException() {
    }
    
    public CachingException(String str) {
        super(str);
    }
}
