/*
 * Abstract Cache with no members of its own; subclasses must implement every Cache operation.
 */
package ro.syrinix.waf.components.caching;

public abstract class UTITrivialCache implements Cache{

}
