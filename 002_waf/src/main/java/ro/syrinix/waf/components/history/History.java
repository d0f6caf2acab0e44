/*
 * Declares an empty interface with no members.
 */
package ro.syrinix.waf.components.history;

public interface History {}
