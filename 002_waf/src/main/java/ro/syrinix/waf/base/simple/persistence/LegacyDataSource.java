package ro.syrinix.waf.base.simple.persistence;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.sql.DataSource;

import java.sql.Clob;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.sql.DAOHelper;
import ro.syrinix.waf.sql.SQLManager;

/**
 * Static JDBC helper. It runs SQL built by SQLManager on one shared DataSource and returns each
 * row as a map keyed by lower-case column name.
 */
public abstract class LegacyDataSource
{

    /**
     * The maximum allowed characters to be parsed from the LOB storage objects
     */
    public final static int MAX_LOB_PREVIEW = 10000;
    /**
     * Shared by every caller; IBatisDAO.legacyQuery sets it before each query.
     */
    private static DataSource _dataSource = null;
    private final static Log log = LogFactory.getLog(LegacyDataSource.class);

    /**
     * @return the pool DataSource
     */
    public static DataSource getDataSource()
    {
        return _dataSource;
    }

    /**
     * Set the current DataSource
     * @param ds the DAO DataSource
     */
    public static void setDataSource(DataSource ds)
    {
        _dataSource = ds;
    }

    /**
     * Get the valid Connection from the pool
     * @return the available Connection from the pool
     * @throws SQLException
     */
    public static Connection getConnection() throws SQLException
    {
        // Fails fast when setDataSource has not been called.
        if (_dataSource == null)
            throw new IllegalStateException(" NO DATA SOURCE FOUND");

        return _dataSource.getConnection();
    }

    /**
     * Runs the paged select built from the filters and returns one map per row
     * @param filters the query filters
     * @return the rows as maps, empty when no filters are given
     */
    public static List findByFiltersAsDyna(EntityFilters filters, int startPage, int resPerPage)
    {
        if (filters == null)
            return new ArrayList();

        // Do not change the filters object
        EntityFilters filtruNou = new EntityFilters(filters);
        // resPerPage above 0 enables paging; 0 or negative asks for every matching row.
        filtruNou.setPagination((resPerPage > 0 ? true : false));

        String select = SQLManager.getInstance(null).getPage(filtruNou, startPage, resPerPage);
        Connection conn = null;
        PreparedStatement pstmt = null;
        try
        {
            log.debug(select);
            conn = getConnection();
            // Values are bound from the same copy the SQL was built from, so placeholders and
            // values line up.
            pstmt = DAOHelper.setValues(select, filtruNou, conn);
            ResultSet rs = pstmt.executeQuery();
            List list = parseResultSet(rs);
            // The statement and connection are closed in finally even on failure. Every error
            // reaches the caller as EJBException.
            rs.close();
            return list;
        } catch (Exception ex)
        {
            log.error(ex);
            throw new EJBException(ex);
        } finally
        {
            close(pstmt, conn);
        }
    }

    /**
     * @param rs ResultSet
     * @return the rows as maps, each with its row number
     * @throws Exception
     */
    private static List parseResultSet(ResultSet rs) throws Exception
    {
        List list = new ArrayList(100);
        int counter = 0;

        while (rs.next())
        {
            String[] resultFieldNames = getResultFieldNames(rs);

            Map dyna = upackResultSet(rs, resultFieldNames);
            // Row numbers start at 0 and are stored as Strings; the third row gets "2".
            dyna.put(DAOMessages.KEY_CURRENT_ROW_NUM, String.valueOf(counter++));
            list.add(dyna);
        }

        return list;
    }


    //Returns the lower-case column names of the result set
    private static String[] getResultFieldNames(ResultSet rs) throws SQLException
    {
        ResultSetMetaData metaData = rs.getMetaData();
        int columnCount = metaData.getColumnCount();
        String[] resultColumnNames = new String[columnCount];
        for (int j = 0; j < columnCount; j++)
            resultColumnNames[j] = (metaData.getColumnName(j + 1)).toLowerCase().trim();
        return resultColumnNames;
    }

    //Reads the current row of the result set
    //into a map keyed by column name
    private static Map upackResultSet(ResultSet rs, String[] resultColumnNames) throws Exception
    {
        Map hashDyna = new HashMap();
        int columnsCount = resultColumnNames.length;
        for (int i = 0; i < columnsCount; i++)
        {
            // The column type is chosen by whether its Java class name contains BLOB or CLOB,
            // ignoring case.
            String className = rs.getMetaData().getColumnClassName(i + 1);
            if (className.toUpperCase().indexOf("BLOB") >= 0)
            {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] buffer = new byte[MAX_LOB_PREVIEW];
                // Reads at most MAX_LOB_PREVIEW - 1 = 9999 bytes; a null BLOB gives no bytes.
                InputStream in = rs.getBinaryStream(resultColumnNames[i]);
                int len;
                while (in != null && bout.size() < MAX_LOB_PREVIEW - 1
                        && (len = in.read(buffer, 0, MAX_LOB_PREVIEW - 1 - bout.size())) != -1)
                    bout.write(buffer, 0, len);
                hashDyna.put(resultColumnNames[i], bout.toByteArray());
            } else if (className.toUpperCase().indexOf("CLOB") >= 0)
            {
                // The cast requires the driver to return a java.sql.Clob for these columns.
                Clob clob = (Clob) rs.getObject(resultColumnNames[i]);
                if (clob != null)
                {
                    Reader myRead = clob.getCharacterStream();
                    char[] myCBuff = new char[MAX_LOB_PREVIEW];
                    // Reads at most MAX_LOB_PREVIEW - 1 = 9999 characters in one read, which may
                    // return fewer. The unused '\0' slots are removed by trim(), which also strips
                    // surrounding whitespace from the text.
                    myRead.read(myCBuff, 0, MAX_LOB_PREVIEW - 1);
                    myRead.close();
                    hashDyna.put(resultColumnNames[i], (new String(myCBuff)).trim());
                } else
                    hashDyna.put(resultColumnNames[i], "");

            } else
            {
                // Other columns are stored exactly as the driver returns them, and SQL NULL stays
                // null in the map.
                Object obj = rs.getObject(resultColumnNames[i]);
                hashDyna.put(resultColumnNames[i], obj);
            }
        }
        return hashDyna;
    }

    /**
     * @param stmt the Statement to close
     */
    public static void close(Statement stmt)
    {
        if (stmt != null)
            try
            {
                stmt.close();
            } catch (Exception ex)
            {
                log.error(ex);
            }
    }

    /**
     * @param conn the Connection to close
     */
    public static void close(Connection conn)
    {
        if (conn != null)
            try
            {
                conn.close();
            } catch (Exception ex)
            {
                log.error(ex);
            }
    }

    /**
     * Close the Statement and then the Connection
     *
     * @param stmt the Statement to close
     * @param conn the Connection to close
     */
    public static void close(Statement stmt, Connection conn)
    {
        // The statement is closed before the connection. A failure closing it is only logged and
        // does not stop the connection from closing.
        if (stmt != null)
            try
            {
                stmt.close();
            } catch (Exception ex)
            {
                log.error(ex);
            }

        if (conn != null)
            try
            {
                conn.close();
            } catch (Exception ex)
            {
                log.error(ex);
            }
    }
}
