package ro.syrinix.waf.base.simple.persistence;

import java.io.Serializable;

import ro.syrinix.waf.components.caching.CacheObject;

/**
 * clone() is redeclared public because Object.clone() is protected. This lets callers copy value
 * objects without reflection.
 */
public interface GenericValueObject extends Cloneable, Serializable, CacheObject
{
    /**
     * Set the primary key
     */
    public void setPrimaryKey(Long key);

    /**
     * Get the primary key
     */
    public Long getPrimaryKey();

    /**
     * Get the actual table name
     */
    public String getTable();

    /**
     * Utility method for setting the fields from an object
     */
    public Object copyFrom(Object other);

    /**
     * @return the clone for the current object
     */
    public Object clone();


}
