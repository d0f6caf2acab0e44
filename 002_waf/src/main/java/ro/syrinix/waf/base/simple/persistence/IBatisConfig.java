/*
 * Builds one process-wide iBATIS SqlMapClient from the classpath resource
 * uti/ibatis/sql-map-config.xml when the class is first initialised, and hands it out through a
 * static getter. If the build fails, the error is logged and an IllegalStateException aborts class
 * initialisation. Later uses of the class then get NoClassDefFoundError.
 */
package ro.syrinix.waf.base.simple.persistence;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.Reader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IBatisConfig
{
    static Log log = LogFactory.getLog(IBatisConfig.class);
    private static SqlMapClient sqlMap;

    static
    {
        try
        {
            String resource = "uti/ibatis/sql-map-config.xml";
            Reader reader = Resources.getResourceAsReader(resource);
            sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader);
        } catch (Exception e)
        {
            log.error(e);
            throw new IllegalStateException(" The IBATIS SQLClientMap can not be intilized \n please check the uti/ibatis/sql-map-config.xml configuration file or the database server");
        }
    }

    public static SqlMapClient getSqlMapInstance()
    {
        return sqlMap;
    }
}
