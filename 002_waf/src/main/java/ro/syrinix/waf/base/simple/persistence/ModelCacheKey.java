package ro.syrinix.waf.base.simple.persistence;

import ro.syrinix.waf.components.caching.CacheKey;

public class ModelCacheKey implements CacheKey
{
    public static final String[] groups = null;
    private String key = null;
    private String[] group = null;

    /**
     * The key is primaryKey + "_" + table name, so "42" and "orders" give "42_orders". A null
     * primaryKey throws NullPointerException.
     */
    public ModelCacheKey(String table_model_name, String primaryKey)
    {
        this.key = primaryKey.concat("_").concat(table_model_name);
        // The only group is the table name, so every key for one table shares that group.
        this.group = new String[]{table_model_name};
    }

    /**
     * get the string representation of the key
     *
     */
    public String getKeyString()
    {
        return this.key;
    }

    /**
     * get the groups of the current key, made of the table name
     *
     */
    public String[] getGroups()
    {
        return this.group;
    }
}
