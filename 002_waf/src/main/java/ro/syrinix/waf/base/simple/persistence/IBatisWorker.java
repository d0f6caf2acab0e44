/*
 * Static helpers that each run one iBATIS statement against the shared SqlMapClient from
 * IBatisConfig inside its own explicit transaction. Every method follows the same order: start the
 * transaction, run the statement, commit, and end the transaction in finally. Ending without a
 * commit rolls the work back. Every exception leaves as a RuntimeException.
 */
package ro.syrinix.waf.base.simple.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class IBatisWorker
{
    public static List getLByQuery(String sqlMap, Map parameters)
    {
        SqlMapClient sqlMapTmp = IBatisConfig.getSqlMapInstance();
        try
        {
            try
            {
                // The SqlMapClient binds the transaction to the calling thread, so the start, the
                // statement, the commit and the end must all run on the same thread.
                sqlMapTmp.startTransaction();
                List list = sqlMapTmp.queryForList(sqlMap, parameters);
                sqlMapTmp.commitTransaction();
                return list;
            } catch (SQLException e)
            {
                // The outer catch catches this RuntimeException and wraps it again, so callers see
                // a RuntimeException whose cause is a RuntimeException wrapping the SQLException.
                throw new RuntimeException(e);
            } finally
            {
                // endTransaction can itself throw SQLException, which the outer catch wraps.
                sqlMapTmp.endTransaction();
            }
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public static Object insert(String sqlMap, Map parameters)
    {
        SqlMapClient sqlMapTmp = IBatisConfig.getSqlMapInstance();
        try
        {
            try
            {
                sqlMapTmp.startTransaction();
                // Fetches the same static client as sqlMapTmp, so the insert joins the transaction
                // started above.
                Object obj = IBatisConfig.getSqlMapInstance().insert(sqlMap, parameters);
                sqlMapTmp.commitTransaction();
                return obj;
            } catch (SQLException e)
            {
                throw new RuntimeException(e);
            } finally
            {
                sqlMapTmp.endTransaction();
            }
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public static int update(String sqlMap, Map parameters)
    {
        SqlMapClient sqlMapTmp = IBatisConfig.getSqlMapInstance();
        try
        {
            try
            {
                sqlMapTmp.startTransaction();
                // Returns the number of rows the update statement reports.
                int recCount = IBatisConfig.getSqlMapInstance().update(sqlMap, parameters);
                sqlMapTmp.commitTransaction();
                return recCount;
            } catch (SQLException e)
            {
                throw new RuntimeException(e);
            } finally
            {
                sqlMapTmp.endTransaction();
            }
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public static Object getOByQuery(String sqlMap, Map parameters)
    {
        SqlMapClient sqlMapTmp = IBatisConfig.getSqlMapInstance();
        try
        {
            try
            {
                sqlMapTmp.startTransaction();
                // Returns null when the query matches no row.
                Object obj = sqlMapTmp.queryForObject(sqlMap, parameters);
                sqlMapTmp.commitTransaction();
                return obj;
            } catch (SQLException e)
            {
                throw new RuntimeException(e);
            } finally
            {
                sqlMapTmp.endTransaction();
            }
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
