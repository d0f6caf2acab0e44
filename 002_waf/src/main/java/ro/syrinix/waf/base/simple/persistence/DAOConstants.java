package ro.syrinix.waf.base.simple.persistence;

/**
 * The JNDI name has to match the data source binding in the container.
 */
public interface DAOConstants
{
    //JNDI name of the data source
    public final static String DS_JNDI = "java:/ds/oracle/siiv";
}
