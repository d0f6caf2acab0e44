package ro.syrinix.waf.ejb.sql;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import java.sql.Clob;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.exc.JPortalRuntimeException;

/**
 * Static helpers that build SQL text and prepared statements from EntityFilters and read id
 * columns from result sets.
 */
public class DAOHelper {

    public static final String COUNT_STRING = "count(*)";

    // Action type codes
    public static final int TIP_ACTIUNE_ADAUGARE = 10;
    public static final int TIP_ACTIUNE_MODIFICARE = 20;
    public static final int TIP_ACTIUNE_STERGERE = 30;
    public static final int TIP_ACTIUNE_REACTIVARE = 40;

    private static Log log = LogFactory.getLog(DAOHelper.class);

    /**
     * Reads column 1 as BigDecimal. With resPerPage > 0 it keeps the rows with zero-based index
     * from startPage up to startPage + resPerPage, so startPage is a row offset and not a page
     * number: startPage 20 and resPerPage 10 keep rows 20 to 29. A resPerPage of zero or less
     * returns every row.
     */
    public static Vector getFirstColumnFromResultSet(ResultSet rs, int resPerPage, int startPage) throws SQLException {
        int counter = 0;
        Vector vIdList = new Vector();
        // here starts the pagination
        if (resPerPage > 0) {
            // rs.next() is evaluated before the counter test, so a full page leaves the cursor one
            // row past the last kept row.
            while (rs.next() && (counter < (startPage + resPerPage))) {
                if (counter >= startPage) {
                    vIdList.addElement(rs.getBigDecimal(1));
                }
                counter++;
            }
        } else {
            while (rs.next()) {
                vIdList.addElement(rs.getBigDecimal(1));
                counter++;
            }
        }
        return vIdList;
    }

    public static Vector getFirstColumnFromResultBis(ResultSet rs) throws SQLException {
        Vector vIdList = new Vector();
        while (rs.next()) {
            vIdList.addElement(rs.getBigDecimal(1));
        }
        return vIdList;
    }

    /**
     * build up a PreparedStatement for specified EntityFilter object
     *
     * @param filters The EntityFilter that should be prepared
     * @return A ready to execute PreparedStatement element
     */
    public static PreparedStatement prepareStatementForExecute(EntityFilters filters, Connection conn) {
        // A null filter gives a null statement instead of an exception. The caller owns any
        // statement returned and must close it.
        if (filters == null) return null;
        PreparedStatement pstmt = null;
        String select = filters.toSelectStatement();
        try {
            pstmt = conn.prepareStatement(select);
            // SQL errors are logged and rethrown as JPortalRuntimeException, so callers need no
            // throws clause.
            pstmt = setValues(pstmt, filters);
        } catch (SQLException e) {
            log.error(e);
            throw new JPortalRuntimeException(e);
        }
        return pstmt;
    }

    /**
     * build up a PreparedStatement for the given SQL statement
     *
     * @param sql The SQL statement that should be prepared
     * @return A ready to execute PreparedStatement element
     */
    public static PreparedStatement prepareStatementForExecute(String sql, Connection conn) {
        if (sql == null) return null;
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(sql);
        } catch (SQLException e) {
            log.error(e);
            throw new JPortalRuntimeException(e);
        }
        return pstmt;
    }

    /**
     * build up a PreparedStatement for specified EntityFilter object
     *
     * @param filters The EntityFilter that should be prepared
     * @return A ready to execute PreparedStatement element
     */
    public static PreparedStatement prepareStatementForExecute(String select, EntityFilters filters, Connection conn) {
        // The SQL is taken as given. The filters only supply the parameter values, bound in filter
        // order.
        if (select == null) return null;
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(select);
            pstmt = setValues(pstmt, filters);
        } catch (SQLException e) {
            log.error(e);
            throw new JPortalRuntimeException(e);
        }
        return pstmt;
    }

    /**
     * The filter is copied first, so the caller's result columns stay unchanged. The copy selects
     * only the given column.
     */
    public static EntityFilters replaceResultFromFilter(EntityFilters filter, String column) {
        EntityFilters newFilter = new EntityFilters(filter);
        newFilter.clearResult();
        newFilter.addResult(column);
        return newFilter;
    }

    /**
     * modifs is a bitmask over COLUMNS, where bit i includes COLUMNS[i]. For example, modifs 5
     * (binary 101) with {A,B,C} gives "UPDATE t SET A=?,C=?" followed by WHERE_PK. A zero mask
     * leaves "SET " with no assignments. Only indexes 0 to 31 have a distinct bit.
     */
    public static String getUpdateString(int modifs, String tblName, String COLUMNS[], String WHERE_PK) {
        StringBuffer sb = null;
        sb = new StringBuffer("UPDATE ").append(tblName).append(" SET ");
        boolean first = true;
        for (int i = 0; i < COLUMNS.length; i++) {
            if ((modifs & (1 << i)) == 0)
                continue;
            if (first)
                first = false;
            else
                sb.append(',');
            sb.append(COLUMNS[i]).append("=?");
        }
        // WHERE_PK is appended verbatim, so it must start with a space. Its placeholders are
        // numbered after the SET ones.
        sb.append(WHERE_PK);
        return sb.toString();
    }

    /**
     * The loop starts at index 1, so COLUMNS[0] is never assigned. For example, {ID,A,B} gives
     * "SET A=?,B=?", and values must be bound in that order before the WHERE_PK ones.
     */
    public static String getUpdateString(String tblName, String COLUMNS[], String WHERE_PK) {
        StringBuffer sb = null;
        sb = new StringBuffer("UPDATE ").append(tblName).append(" SET ");
        boolean first = true;
        for (int i = 1; i < COLUMNS.length; i++) {
            if (first)
                first = false;
            else
                sb.append(',');
            sb.append(COLUMNS[i]).append("=?");
        }
        sb.append(WHERE_PK);
        log.debug(sb.toString());
        return sb.toString();
    }

    /**
     * builds a select on the given table for the given columns, restricted by the given IN phrase;
     * distinct and, optionally, the order by clauses are taken from the original filter
     *
     * @param original the filter supplying distinct and order by
     * @param columns  the columns of the table to select
     * @param frazaIN  the filter phrase restricting the selected rows
     * @return the select statement
     */
    public static String getSelectString(EntityFilters original, String tableName, boolean copyOrderBy, String[] columns, String frazaIN) {
        // From the original filter only distinct and, optionally, the order by are carried over.
        // Its filters and results are not copied.
        EntityFilters data_filter = new EntityFilters();
        data_filter.setTable(tableName);
        data_filter.setDistinct(original.getDistinct());
        if (copyOrderBy) {
            int orders = original.getOrderBySize();
            for (int t = 0; t < orders; t++) {
                data_filter.addOrderBy(original.getOrderBy(t));
            }
        }
        for (int i = 0; i < columns.length; i++)
            data_filter.addResult(new StringBuffer().append(tableName).append(".").append(columns[i]).toString());
        EntityFilters.Filter filter = new EntityFilters.Filter(frazaIN);
        data_filter.addFilter(filter);
        return data_filter.toSelectStatement();
    }

    /**
     * A null CLOB returns null instead of an empty string.
     */
    public static String parseClob(Clob clob) throws SQLException, IOException {
        if (clob != null) {
            Reader myRead = clob.getCharacterStream();
            log.trace("DAOHelper::parseClob:start()");
            if (log.isDebugEnabled()) {
                log.debug("CLOB SIZE: " + (int) clob.length());
            }
            // Math.max keeps the buffer at least one char long, because reading into a zero-length
            // buffer returns 0 and the loop would never reach -1.
            char[] myCBuff = new char[Math.max(1, (int) clob.length())];
            // the buffer size is only a chunk size, so read until the end of the stream
            StringBuffer content = new StringBuffer();
            int len;
            while ((len = myRead.read(myCBuff)) != -1) {
                content.append(myCBuff, 0, len);
            }
            myRead.close();
            log.trace("DAOHelper::parseClob:end()");
            return content.toString();
        }
        return null;
    }

    public static EntityFilters getCount(EntityFilters original, String tableName) {
        // Works on a copy of the filter, with the results replaced by count(*), or a union counted
        // as a whole. The order by is dropped because a single aggregate row needs no ordering.
        EntityFilters countFilter = new EntityFilters(original);
        if (countFilter != null) {
            countFilter.clearOrderBy();
            if (countFilter.getUnionSize() > 0) {
                countFilter.setCount(true);
            } else {
                countFilter.clearResult();
                countFilter.addResult(COUNT_STRING);
            }
            return countFilter;
        } else {
            EntityFilters ccFilter = new EntityFilters();
            ccFilter.setTable(tableName);
            ccFilter.addResult(COUNT_STRING);
            return ccFilter;
        }
    }

    /**
     * A null sqlPhrase falls back to the filter's own select, so the placeholders and the bound
     * values come from the same filter.
     */
    public static PreparedStatement setValues(String sqlPhrase, EntityFilters filter, Connection conn) throws SQLException {
        if (sqlPhrase == null) sqlPhrase = filter.toSelectStatement();
        PreparedStatement pstmt = null;
        pstmt = conn.prepareStatement(sqlPhrase);
        return setValues(pstmt, filter);
    }

    /**
     * sets all the values fetched from the given object into the designed prepared statement object
     *
     * @param pstmt  the prepared statement object
     * @param filtre the filter supplying the values
     * @return the prepared statement object with all values replaced
     * @throws SQLException if something went wrong with the set operator
     */
    public static PreparedStatement setValues(PreparedStatement pstmt, EntityFilters filtre) throws SQLException {
        // k is the 1-based JDBC parameter index. It advances once per bound value, so the value
        // filters must be in the same order as their placeholders in the SQL.
        int k = 1;
        int count = 1;
        if (filtre.isPagination()) {
            count = 1;
        }
        // the values of the union selects follow the select's own, in the order of the unions
        count += filtre.getUnionSize();
        for (int p = 0; p < count; p++) {
            EntityFilters part = p == 0 ? filtre : filtre.getUnion(p - 1);
            if (part != null) {
                for (int i = 0; i < part.getFilterSize(); i++) {
                    // A filter that carries its own where SQL binds nothing and does not advance
                    // k.
                    if (part.getFilter(i).getWhereSql() == null) {
                        Object value = part.getFilter(i).getValue();
                        if (value instanceof List) {
                            // an IN list has one placeholder for each of its values
                            for (Iterator it = ((List) value).iterator(); it.hasNext();) {
                                pstmt.setObject(k++, it.next());
                            }
                        } else if (value == null) {
                            pstmt.setNull(k++, java.sql.Types.NULL);
                        } else if (value.getClass() == String.class) {
                            pstmt.setString(k++, (String) value);
                        } else if (value.getClass() == Byte.class) {
                            pstmt.setByte(k++, ((Byte) value).byteValue());
                        } else if (value.getClass() == Short.class) {
                            pstmt.setShort(k++, ((Short) value).shortValue());
                        } else if (value.getClass() == Integer.class) {
                            pstmt.setInt(k++, ((Integer) value).intValue());
                        } else if (value.getClass() == Double.class) {
                            pstmt.setDouble(k++, ((Double) value).doubleValue());
                        } else if (value.getClass() == Float.class) {
                            pstmt.setFloat(k++, ((Float) value).floatValue());
                        } else if (value.getClass() == BigDecimal.class) {
                            pstmt.setBigDecimal(k++, (BigDecimal) value);
                        } else {
                            pstmt.setObject(k++, value);
                        }
                    }
                }
            }
        }
        return pstmt;
    }
}
