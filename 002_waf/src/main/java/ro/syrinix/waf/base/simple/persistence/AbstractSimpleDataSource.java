/*
 * Gives subclasses create, store, remove, find-by-key, filtered and counted queries over one
 * table. Each method borrows a connection from a DataSource resolved once through the service
 * locator, runs a statement the subclass builds (two for create), and closes everything in
 * finally. SQLException becomes EJBException everywhere except in close, which only logs. Filtered
 * reads go through DAOHelper: findByFilters widens the select list to whole rows before delegating
 * to findByFiltersFastLane, while findByFiltersAsDyna and parseResultSet return rows as Maps and
 * need no subclass.
 */
package ro.syrinix.waf.base.simple.persistence;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.sql.DAOHelper;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;
import ro.syrinix.waf.sql.SQLManager;

/**
 * JDBC data access for one table over the DataSource DAOConstants.DS_JNDI. Subclasses build the
 * statements and map a row to their value object; this class runs them.
 */
public abstract class AbstractSimpleDataSource
{
    /**
     * Shared by every subclass. It is resolved on the first getConnection and kept afterwards.
     */
    private static DataSource _dataSource;

    private final static Log log = LogFactory.getLog(AbstractSimpleDataSource.class);

    /**
     * Called once for each row a read method keeps, with the cursor already moved there by next().
     */
    public abstract GenericValueObject getVOInstance(ResultSet rs) throws SQLException;

    public abstract PreparedStatement getInsertStatement(Connection conn, GenericValueObject value) throws SQLException;

    public abstract PreparedStatement getUpdateStatement(Connection conn, GenericValueObject value) throws SQLException;

    public abstract PreparedStatement getDeleteStatement(Connection conn, long pk) throws SQLException;

    public abstract PreparedStatement getFindByPkStatement(Connection conn, long pk) throws SQLException;

    public abstract PreparedStatement getAllStatement(Connection conn) throws SQLException;

    public abstract String getTableName();

    public static Connection getConnection() throws SQLException
    {
        // A failed JNDI lookup leaves the field null, so the next call tries again. The caller
        // sees an EJBException wrapping the ServiceLocatorException.
        if (_dataSource == null)
        {
            try
            {
                _dataSource = WebServiceLocator.getInstance().getDataSource(DAOConstants.DS_JNDI);
            } catch (ServiceLocatorException se)
            {
                throw new EJBException(se);
            }
        }
        // Each call returns a separate connection that the caller must close, as every method here
        // does through close.
        return _dataSource.getConnection();
    }

    /**
     * Inserts the row, then runs the update statement on it, so that columns the insert only
     * initialises (LOB placeholders) get their real content.
     * @return the primary key of the value
     */
    public Long create(GenericValueObject value) throws CreateException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try
        {
            conn = getConnection();
            pstmt = getInsertStatement(conn, value);
            // Any count other than exactly one row raises a CreateException carrying the key. It
            // is not caught by the SQLException handler, and finally still closes the connection.
            if (pstmt.executeUpdate() != 1)
                throw new CreateException(DAOMessages.ERR_CREATE + value.getPrimaryKey());
            // The insert statement is closed here because pstmt is reassigned next, and finally
            // only closes the last statement held.
            pstmt.close();
            // Both statements run on the same connection, so the update sees the row the insert
            // just wrote.
            pstmt = getUpdateStatement(conn, value);
            pstmt.executeUpdate();
            return value.getPrimaryKey();
        } catch (SQLException e)
        {
            log.error(e);
            throw new EJBException(DAOMessages.ERR_CREATE + value.getPrimaryKey(), e);
        } finally
        {
            close(pstmt, conn);
        }
    }

    public void store(GenericValueObject value)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try
        {
            conn = getConnection();
            pstmt = getUpdateStatement(conn, value);
            // Zero rows (no such key) and more than one row both fail.
            if (pstmt.executeUpdate() != 1)
                throw new EJBException(DAOMessages.ERR_UPDATE + value.getPrimaryKey());
        } catch (SQLException e)
        {
            throw new EJBException(DAOMessages.ERR_UPDATE + value.getPrimaryKey(), e);
        } finally
        {
            close(pstmt, conn);
        }
    }

    public void remove(Long pk)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try
        {
            conn = getConnection();
            // pk must not be null, or longValue throws NullPointerException after the connection
            // is opened; finally still closes it.
            pstmt = getDeleteStatement(conn, pk.longValue());
            if (pstmt.executeUpdate() != 1)
                throw new EJBException(DAOMessages.ERR_DELETE + pk);
        } catch (SQLException e)
        {
            throw new EJBException(DAOMessages.ERR_DELETE + pk, e);
        } finally
        {
            close(pstmt, conn);
        }
    }

    /**
     * @return the value object, or null (with a warning) when no row has this key
     */
    public GenericValueObject findByPrimaryKey(Long pk)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            pstmt = getFindByPkStatement(conn, pk.longValue());
            rs = pstmt.executeQuery();
            // Only the first row is mapped, even if several rows have the key.
            if (rs.next())
                return getVOInstance(rs);
            log.warn(DAOMessages.WRN_OBJECT_NOT_FOUND + pk);
            return null;
        } catch (SQLException e)
        {
            throw new EJBException(e);
        } finally
        {
            close(rs, pstmt, conn);
        }
    }

    /**
     * The whole rows of the table that the filters select (named by the filters' alias when they
     * have one), as value objects.
     */
    public List findByFilters(EntityFilters filters, int startPage, int resPerPage)
    {
        // With alias "u" the select list becomes "u.*"; with no alias and a table named ITEMS it
        // becomes "ITEMS.*". Null filters skip this and reach the table-wide statement.
        if (filters != null)
            filters = DAOHelper.replaceResultFromFilter(filters,
                    (filters.getAlias() != null ? filters.getAlias() : getTableName()) + ".*");
        return findByFiltersFastLane(filters, startPage, resPerPage);
    }

    /**
     * Runs the select of the filters as given (every row of the table when there are none) and
     * maps each row with getVOInstance, so the filters select the columns it reads. startPage is a zero-based row offset; resPerPage 0 or less gives
     * every row.
     */
    public List findByFiltersFastLane(EntityFilters filters, int startPage, int resPerPage)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            if (filters == null)
            {
                log.warn(DAOMessages.WRN_GET_ALL);
                pstmt = getAllStatement(conn);
            } else
                pstmt = DAOHelper.prepareStatementForExecute(filters, conn);
            rs = pstmt.executeQuery();
            List list = new ArrayList();
            int cnt = 0;
            // Rows before the page are fetched and skipped on the client, not in SQL. For example,
            // startPage 10 and resPerPage 5 skip counts 0–9 and map 10–14. next() then moves to a
            // sixteenth row, cnt < 15 fails, and that row is not mapped.
            while (rs.next() && (resPerPage <= 0 || cnt < startPage + resPerPage))
            {
                if (cnt >= startPage)
                    list.add(getVOInstance(rs));
                cnt++;
            }
            return list;
        } catch (SQLException e)
        {
            throw new EJBException(e);
        } finally
        {
            close(rs, pstmt, conn);
        }
    }

    public int getCount(EntityFilters filters)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            // DAOHelper.getCount turns the filters and the table name into the filters of a
            // counting select, which is prepared like any other filters select.
            pstmt = DAOHelper.prepareStatementForExecute(DAOHelper.getCount(filters, getTableName()), conn);
            rs = pstmt.executeQuery();
            // An empty result gives 0.
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException e)
        {
            throw new EJBException(e);
        } finally
        {
            close(rs, pstmt, conn);
        }
    }

    /**
     * One page of the select of the filters (paged by SQLManager when resPerPage is above 0), each
     * row as a Map by column name.
     */
    public static List findByFiltersAsDyna(EntityFilters filters, int startPage, int resPerPage)
    {
        // Null filters give an empty list without touching the database, whereas
        // findByFiltersFastLane then reads the whole table.
        if (filters == null)
            return new ArrayList();
        // Pagination is set on a new EntityFilters built from the caller's object, not on the
        // caller's object itself.
        EntityFilters filtruNou = new EntityFilters(filters);
        filtruNou.setPagination(resPerPage > 0);
        // Here the page comes from the SQL that SQLManager produces, not from skipping rows as
        // findByFiltersFastLane does. setValues then binds the filter values into that select.
        String select = SQLManager.getInstance(null).getPage(filtruNou, startPage, resPerPage);
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            pstmt = DAOHelper.setValues(select, filtruNou, conn);
            rs = pstmt.executeQuery();
            return parseResultSet(rs);
        } catch (SQLException e)
        {
            throw new EJBException(e);
        } finally
        {
            close(rs, pstmt, conn);
        }
    }

    /**
     * @return the rows as Maps keyed by column label, CLOBs read as Strings
     */
    public static List parseResultSet(ResultSet rs) throws SQLException
    {
        List list = new ArrayList();
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next())
        {
            Map row = new HashMap();
            // The column count is taken from the metadata again for every row.
            for (int i = 1; i <= meta.getColumnCount(); i++)
            {
                Object value = rs.getObject(i);
                if (value instanceof Clob)
                    value = ((Clob) value).getSubString(1, (int) ((Clob) value).length());
                // Labels are used, not names, so aliases in the select become the keys. Two
                // columns with the same label keep only the later value.
                row.put(meta.getColumnLabel(i), value);
            }
            list.add(row);
        }
        return list;
    }

    public static void close(PreparedStatement pstmt, Connection conn)
    {
        close(null, pstmt, conn);
    }

    /**
     * A failure closing rs skips closing the statement, but it is only logged. The connection is
     * closed in the inner finally either way, and its own failure is logged too. Nothing is
     * thrown, so an exception already leaving the caller's try is never replaced.
     */
    public static void close(ResultSet rs, PreparedStatement pstmt, Connection conn)
    {
        try
        {
            if (rs != null)
                rs.close();
            if (pstmt != null)
                pstmt.close();
        } catch (SQLException e)
        {
            log.error(e);
        } finally
        {
            try
            {
                if (conn != null)
                    conn.close();
            } catch (SQLException e)
            {
                log.error(e);
            }
        }
    }
}
