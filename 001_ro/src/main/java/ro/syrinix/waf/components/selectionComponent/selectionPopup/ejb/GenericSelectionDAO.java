/*
 * Builds SQL SELECT statements from selection-case parameters, binds their values and runs them on
 * connections from a DataSource that getConnection looks up once and keeps in a static field.
 * loadPrimaryKeys returns the distinct key values that match the WHERE and HAVING conditions.
 * loadDetails and loadDescriptions fetch columns for a list of such keys through an IN list.
 * loadTree calls loadTreeLevel repeatedly, feeding each level's "pk" values into the next query.
 * Each query method opens its own connection, binds values through setFilterParameters in
 * placeholder order, turns rows into alias-keyed maps with unpackData and closes statement and
 * connection in a finally block.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.Column;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SQLConditionExpr;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCaseParams;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.TreeSelectionCaseParams;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.BaseType;
import ro.syrinix.waf.servicelocator.JNDINamesDS;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

public class GenericSelectionDAO {
    private static Log log =
            LogFactory.getLog(GenericSelectionDAO.class);
    /**
     * Shared by every caller: set on the first getConnection call and reused by all later calls.
     */
    protected static DataSource _dataSource = null;

    public GenericSelectionDAO() {
    }

    /**
     * Each call asks the DataSource for a connection; the caller owns it and must release it, as
     * the query methods do through close(stmt, conn).
     */
    public static Connection getConnection() throws SQLException {
        if (_dataSource == null) {
            try {
                _dataSource =
                        WebServiceLocator.getInstance().getDataSource(JNDINamesDS.DS_JNDI);
            } catch (ServiceLocatorException se) {
                se.printStackTrace();
            }
        }
        return _dataSource.getConnection();
    }

    public static void close(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each close has its own try, so a failure closing the statement still lets the connection
     * close. Under JDBC, closing the statement also closes its open ResultSet, which is why the
     * query methods never close rs themselves.
     */
    public static void close(Statement stmt, Connection conn) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assembles SELECT pk FROM result set, then the AND-joined WHERE conditions, group by, the
     * AND-joined HAVING conditions and order by. It returns the first column of each row with
     * duplicates removed and row order kept.
     */
    public static List loadPrimaryKeys(
            SelectionCaseParams selParams) throws SQLException {
        log.debug("loadPrimaryKeys start()");
        if (selParams == null) {
            log.error("loadPrimaryKeys method called with null parameter.");
            throw new IllegalArgumentException("null selParams.");
        }

        // Values are collected in the same order their placeholders appear in the text, WHERE
        // values before HAVING values. setFilterParameters binds them purely by position, so this
        // order must not change.
        List paramsValues = new ArrayList();
        StringBuffer buff = new StringBuffer();
        buff.append("SELECT  " + selParams.getPk());
        buff.append("\nFROM ").append(selParams.getResultSet().toStringANSI_SQL());

        List filters = selParams.getWhereConditions();
        if (filters.size() > 0) {
            buff.append("\nWHERE ");
            for (int i = 0; i < filters.size(); i++) {
                SQLConditionExpr sqlCondition =
                        (SQLConditionExpr)filters.get(i);
                if (i > 0)
                    buff.append(" AND ");
                buff.append(sqlCondition.getSQLExpr());
                paramsValues.addAll(sqlCondition.getParamValues());
            }
        }
        // getSQLGroupBy is appended as it stands with no keyword added here, unlike loadDetails,
        // which writes GROUP BY itself before getGroupBy.
        buff.append("\n" + selParams.getSQLGroupBy());
        filters = selParams.getHavingConditions();
        if (filters.size() > 0) {
            buff.append("\nHAVING ");
            for (int i = 0; i < filters.size(); i++) {
                SQLConditionExpr sqlCondition =
                        (SQLConditionExpr)filters.get(i);
                if (i > 0)
                    buff.append(" AND ");
                buff.append(sqlCondition.getSQLExpr());
                paramsValues.addAll(sqlCondition.getParamValues());
            }
        }
        buff.append("\n" + selParams.getSQLOrderBy());

        log.debug("loadPrimaryKeys" +
                  "select primary keys:\n" + buff.toString());
        PreparedStatement pstmt = null;
        Connection conn = null;
        // A LinkedHashSet drops repeated keys but keeps first-seen order, so the ORDER BY
        // survives. For example, rows 5, 3, 5 give [5, 3].
        Set pks = new LinkedHashSet();
        try {
            conn = GenericSelectionDAO.getConnection();
            log.debug("loadPrimaryKeys" + "am luat conexiunea");
            // Must run before prepareStatement: it rewrites both the SQL text and paramsValues in
            // place, so the number of placeholders and bound values still match after comma lists
            // are expanded.
            String statement = setBeforeFilterParameters(buff.toString(),
                                                         paramsValues);
            System.out.println("select =" + statement);
            pstmt = conn.prepareStatement(statement);
            log.debug("loadPrimaryKeys" + "am creat PreparedStatement");
            setFilterParameters(pstmt, paramsValues);
            log.debug("loadPrimaryKeys" + "am setat parametrii filtrelor");
            ResultSet rs = pstmt.executeQuery();
            log.debug("loadPrimaryKeys" + "am executat selectul");
            while (rs.next()) {
                pks.add(rs.getObject(1));
            }

        } catch (SQLException e) {
            log.error("loadPrimaryKeys" +
                      "SQLException: " + e.getMessage());
            throw e;
        } finally {
            close(pstmt, conn);
        }
        log.debug("found " + pks.size() + " records. end()");
        return new ArrayList(pks);
    }

    /**
     * Selects the detail columns plus the id column, aliased "pk", for the given keys.
     * selectedRecords picks the column tested by IN: false uses getPk, true uses getIdTableName.
     * An empty pks list adds no IN clause, so only the primary-key conditions filter the rows.
     * Values go straight to setFilterParameters, so a value containing commas stays a single
     * parameter here.
     */
    public static List loadDetails(SelectionCase selCase, List pks,
                                   boolean selectedRecords) throws SQLException {
        log.debug("loadDetails start()");
        if (selCase == null)
            throw new IllegalArgumentException("null selCase.");
        if (pks == null)
            throw new IllegalArgumentException("null pks list.");

        List paramsValues = new ArrayList();

        StringBuffer buff = new StringBuffer();
        buff.append("SELECT Distinct ");
        for (Iterator itr = selCase.getDetailColumns().iterator();
             itr.hasNext(); ) {
            Column detailColumn = (Column)itr.next();
            buff.append(detailColumn.getQualifiedName() +
                        " \"" + detailColumn.getAlias() + "\"");
            if (itr.hasNext())
                buff.append(", ");
        }
        // The id column always comes after the detail columns, so unpackData reads it as an extra
        // column past getDetailColumns and stores it under the label "pk".
        buff.append(", " + selCase.getIdTableName() + " \"pk\"");
        buff.append("\nFROM " + selCase.getResultSet().toStringANSI_SQL());
        if (pks.size() > 0) {
            if (!selectedRecords) {
                buff.append("\nWHERE " + selCase.getPk() + " IN (");
            } else {
                buff.append("\nWHERE " + selCase.getIdTableName() + " IN (");
            }
            // One placeholder per key. For example, pks [7, 9] produce "IN (?, ?)" and
            // paramsValues [7, 9].
            for (Iterator itr = pks.iterator(); itr.hasNext(); ) {
                paramsValues.add(itr.next());
                if (itr.hasNext())
                    buff.append("?, ");
                else
                    buff.append("?)");
            }
        }

        // a tree case has no primary-key filters
        List filters = selCase instanceof SelectionCaseParams ? ((SelectionCaseParams)selCase).getPKWhereConditions() : new ArrayList();
        if (filters.size() > 0) {
            // If the IN list already opened the WHERE clause, these conditions are joined with
            // AND; otherwise they open it.
            buff.append(pks.size() > 0 ? "\n AND " : "\nWHERE ");
            for (int i = 0; i < filters.size(); i++) {
                SQLConditionExpr sqlCondition =
                        (SQLConditionExpr)filters.get(i);
                if (i > 0)
                    buff.append(" AND ");
                buff.append(sqlCondition.getSQLExpr());
                paramsValues.addAll(sqlCondition.getParamValues());
            }

        }

        String groupBy = selCase.getGroupBy();
        // getGroupBy must not be null; an empty string leaves out the GROUP BY clause.
        if (groupBy.length() > 0) {
            buff.append("\nGROUP BY ").append(groupBy);
        }

        if (selCase instanceof SelectionCaseParams) {
            String orderBy = ((SelectionCaseParams)selCase).getSQLOrderBy();
            if (orderBy != null && orderBy.length() > 0) {
                buff.append(" ").append(orderBy);
            }

        }
        log.debug("loadDetails " + " select details:\n" + buff.toString());
        PreparedStatement pstmt = null;
        Connection conn = null;
        // The key count is only a capacity hint; a key can match several rows or none.
        List result = new Vector(pks.size());
        try {
            conn = GenericSelectionDAO.getConnection();
            System.out.println("select =" + buff.toString());
            pstmt = conn.prepareStatement(buff.toString());
            log.debug("loadDetails" + "setez parametrii filtrelor:");
            setFilterParameters(pstmt, paramsValues);
            ResultSet rs = pstmt.executeQuery();
            log.debug("loadDetails" + "am executat statement-ul");
            unpackData(selCase.getDetailColumns(), rs, result);
        } catch (SQLException e) {
            log.error("GenericSearchDAO loadDetails()" +
                      "exception: " + e.getMessage());
            throw e;
        } finally {
            close(pstmt, conn);
        }
        log.debug("GenericSearchDAO loadDetails end()");
        return result;
    }

    /**
     * Fetches the description columns for the given keys, filtered on getPk, with no DISTINCT,
     * grouping or ordering. A null or empty pks list is rejected before any SQL is built.
     */
    public static List loadDescriptions(SelectionCase selCase,
                                        List pks) throws SQLException {
        log.debug("loadDescriptions" + "start()");
        if (selCase == null)
            throw new IllegalArgumentException("null SelectionCase.");
        if (pks == null || pks.size() < 1)
            throw new IllegalArgumentException("Empty pks list.");

        List paramsValues = new ArrayList();

        StringBuffer buff = new StringBuffer();
        buff.append("SELECT ");
        for (Iterator itr = selCase.getDescriptionColumns().iterator();
             itr.hasNext(); ) {
            Column desc = (Column)itr.next();
            buff.append(desc.getQualifiedName() +
                        " \"" + desc.getAlias() + "\"");
            if (itr.hasNext())
                buff.append(", ");
        }
        buff.append("\nFROM " + selCase.getResultSet().toStringANSI_SQL());

        if (pks.size() > 0) {
            buff.append("\nWHERE " + selCase.getPk() + " IN (");
            for (Iterator itr = pks.iterator(); itr.hasNext(); ) {
                paramsValues.add(itr.next());
                if (itr.hasNext())
                    buff.append("?, ");
                else
                    buff.append("?)");
            }
        }
        log.debug("loadDescriptions" + " !!!! selectul: " + buff.toString());

        PreparedStatement pstmt = null;
        Connection conn = null;
        // As in loadDetails, the size is only a hint for the number of rows.
        List result = new Vector(pks.size());
        try {
            conn = GenericSelectionDAO.getConnection();
            System.out.println("select =" + buff.toString());
            pstmt = conn.prepareStatement(buff.toString());
            log.debug("loadDescriptions" + "setez parametrii filtrelor:");
            setFilterParameters(pstmt, paramsValues);
            ResultSet rs = pstmt.executeQuery();
            log.debug("loadDescriptions" + "am executat statement-ul");
            unpackData(selCase.getDescriptionColumns(), rs, result);
        } catch (SQLException e) {
            log.error("GenericSearchDAO loadDescriptions" +
                      "exception: " + e.getMessage());
            throw e;
        } finally {
            close(pstmt, conn);
        }
        log.debug("GenericSearchDAO loadDescriptions" + "end()");

        return result;
    }

    /**
     * Binds values to placeholders 1, 2, 3 and so on, in list order. Any java.util.Date, including
     * its subclasses, is bound through setDate as a java.sql.Date with the same millisecond value;
     * everything else goes through setObject.
     */
    private static void setFilterParameters(PreparedStatement pstmt,
                                            List values) throws SQLException {
        log.debug("setFilterParameters start()");
        Iterator itr = values.iterator();
        int idx = 1;
        while (itr.hasNext()) {
            Object value = itr.next();
            log.debug("setFilterParameters" +
                      "setObject(" + idx + ", " + value.toString() + ")");
            if (value instanceof java.util.Date) {
                pstmt.setDate(idx++,
                              new java.sql.Date(((java.util.Date)value).getTime()));
            } else {
                pstmt.setObject(idx++, value);
            }
        }
        log.debug("GenericSearchDAO setFilterParameters" + "end()");
    }

    /**
     * Expands the placeholder of each parameter value that contains a comma
     * (value lists) into one placeholder per list element and replaces the
     * value in the bound values with its elements.
     */
    private static String setBeforeFilterParameters(String buff,
                                                    List values) throws SQLException {
        // Walks the '?' marks from left to right, pairing each with the next value. For example,
        // "a IN (?) AND b = ?" with values ["x, y", 5] gives "a IN (?, ?) AND b = ?" and values
        // ["x", "y", 5]. split with -1 keeps trailing empty pieces, so "x," yields "x" and "".
        // Once no '?' is left, pos moves to the end of the text and any remaining values are kept
        // unchanged.
        String statement = buff;
        log.debug("setFilterParameters start()");
        Iterator itr = values.iterator();
        int pos = 0;
        List expanded = new ArrayList();
        while (itr.hasNext()) {
            pos = statement.indexOf('?', pos);
            Object value = itr.next();
            if (pos >= 0 && value.toString().indexOf(",") != -1) {
                String[] elements = value.toString().split(",", -1);
                StringBuffer placeholders = new StringBuffer();
                for (int i = 0; i < elements.length; i++) {
                    if (i > 0)
                        placeholders.append(", ");
                    placeholders.append("?");
                    expanded.add(elements[i].trim());
                }
                statement = statement.substring(0, pos) + placeholders +
                            statement.substring(pos + 1, statement.length());
                // Moving pos past the inserted text keeps the next search from finding the new
                // placeholders, which have already been paired with the expanded values.
                pos += placeholders.length();
            } else {
                expanded.add(value);
                if (pos >= 0)
                    pos++;
                else
                    pos = statement.length();
            }
        }
        // The caller's list is replaced in place, so the caller binds the expanded values with no
        // further work.
        values.clear();
        values.addAll(expanded);
        log.debug("GenericSearchDAO setFilterParameters" + "end()");
        return statement;
    }

    /**
     * Reads each row into a map keyed by column label. The i-th entry of columns picks the getter
     * for result column i+1, so columns must follow the select list order. Columns past
     * columns.size(), such as the "pk" column the query methods append, are read with getObject.
     * The rows are appended to result, which is also returned.
     */
    private static List unpackData(List columns, ResultSet rs,
                                   List result) throws SQLException {

        ResultSetMetaData rsMetadata = rs.getMetaData();
        log.debug("loadDetails" +
                  "am luat ResultSetMetaData. Nr. de coloane: " +
                  rsMetadata.getColumnCount());
        log.debug("loadDetails" + "preiau rezultatul");
        while (rs.next()) {
            int colCount = rsMetadata.getColumnCount();
            // Capacity equal to the column count with load factor 1.0 lets the map hold every
            // column of the row without resizing.
            Map row = new HashMap(colCount, 1.0f);
            int idx = 1;

            for (int i = 0; i < columns.size(); i++) {
                Column col = (Column)columns.get(i);
                if (col.getType().getBaseType() == BaseType.BOOLEAN) {
                    log.trace("GenericSelectionDAO unpackData" + "alias: " +
                              rsMetadata.getColumnLabel(idx) + " getBoolean()");
                    boolean val = rs.getBoolean(idx);
                    // getBoolean returns false for SQL NULL, so wasNull is checked to store null
                    // instead of false.
                    if (!rs.wasNull()) {
                        row.put(rsMetadata.getColumnLabel(idx),
                                new Boolean(val));
                    } else
                        row.put(rsMetadata.getColumnLabel(idx), null);

                    idx++;
                } else if (col.getType().getBaseType() == BaseType.DATE) {
                    log.trace("GenericSelectionDAO unpackData" + "alias: " +
                              rsMetadata.getColumnLabel(idx) + " getDate()");
                    row.put(rsMetadata.getColumnLabel(idx), rs.getDate(idx));
                    idx++;
                } else if (col.getType().getBaseType() ==
                           BaseType.TIMESTAMP) {
                    log.trace("GenericSelectionDAO unpackData" + "alias: " +
                              rsMetadata.getColumnLabel(idx) +
                              " getTimestamp()");
                    row.put(rsMetadata.getColumnLabel(idx),
                            rs.getTimestamp(idx));
                    idx++;
                } else if (col.getType().getBaseType() == BaseType.NUMBER ||
                           col.getType().getBaseType() == BaseType.INTEGER) {
                    log.trace("GenericSelectionDAO unpackData" + "alias: " +
                              rsMetadata.getColumnLabel(idx) +
                              " getBigDecimal()");
                    row.put(rsMetadata.getColumnLabel(idx),
                            rs.getBigDecimal(idx));
                    idx++;
                } else {
                    log.trace("GenericSelectionDAO unpackData" + "alias: " +
                              rsMetadata.getColumnLabel(idx) + " getObject()");
                    row.put(rsMetadata.getColumnLabel(idx), rs.getObject(idx));
                    idx++;
                }
            }
            // idx now equals columns.size() + 1, so this loop picks up exactly the trailing
            // columns that no Column describes.
            if (colCount > columns.size()) {
                for (int i = idx; i <= colCount; i++)
                    row.put(rsMetadata.getColumnLabel(i), rs.getObject(i));
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Loads the tree breadth-first: the first query returns the roots, and each later query
     * returns the children of the previous level's rows. Loading stops at the first level with no
     * rows. The result is a list of levels, each a list of row maps, and it is empty when no root
     * matches.
     */
    public static List loadTree(TreeSelectionCaseParams selParams) throws SQLException {
        log.debug("loadTree" + "start()");
        if (selParams == null)
            throw new IllegalArgumentException("null SelectionCase.");
        ArrayList treeLevels = new ArrayList();
        List prevLevel = null;
        prevLevel = loadTreeLevel(selParams, prevLevel);
        while (prevLevel != null && prevLevel.size() > 0) {
            treeLevels.add(prevLevel);
            prevLevel = loadTreeLevel(selParams, prevLevel);
        }
        log.debug("loadTree" + " stop()");
        return treeLevels;
    }

    /**
     * With no parents it selects the roots: rootPattern 0 means the connect-by column IS NULL, and
     * 1 means the key equals the connect-by column. Otherwise it selects the rows whose connect-by
     * value is IN the parents' keys. The select list is the detail columns followed by getPk
     * aliased "pk".
     */
    static private List loadTreeLevel(TreeSelectionCaseParams selParams,
                                      List parents) throws SQLException {
        log.debug("loadTreeLevel" + "start()");
        List paramsValues = new ArrayList();

        StringBuffer buff = new StringBuffer();
        buff.append("SELECT ");
        for (Iterator itr = selParams.getDetailColumns().iterator();
             itr.hasNext(); ) {
            Column detail = (Column)itr.next();
            buff.append(detail.getQualifiedName() + " \"" + detail.getAlias() +
                        "\"");
            // The comma is written after every detail column because the "pk" column always
            // follows the last one.
            buff.append(", ");
        }
        buff.append(selParams.getPk() + " \"pk\"");
        buff.append("\nFROM " + selParams.getResultSet().toStringANSI_SQL());

        buff.append("\nWHERE ");
        if (parents != null && parents.size() > 0) {
            buff.append(selParams.getConnectBy() + " IN (");
            for (Iterator itr = parents.iterator(); itr.hasNext(); ) {
                // The "pk" entry is the extra column unpackData stored for the previous level.
                Object pk = ((Map)itr.next()).get("pk");
                paramsValues.add(pk);
                if (itr.hasNext())
                    buff.append("?, ");
                else
                    buff.append("?)");
            }
            // a self-referencing root is its own parent: keep it out of the next levels
            if (selParams.getRootPattern() == 1)
                buff.append(" AND " + selParams.getPk() + " <> " + selParams.getConnectBy());
        } else {
            if (selParams.getRootPattern() == 0) {
                buff.append(selParams.getConnectBy() + " IS NULL");
            } else if (selParams.getRootPattern() == 1) {
                buff.append(selParams.getPk() + " = " +
                            selParams.getConnectBy());
            }
        }
        List filters = selParams.getWhereConditions();
        for (int i = 0; i < filters.size(); i++) {
            SQLConditionExpr sqlCondition =
                    (SQLConditionExpr)filters.get(i);
            // each condition follows the parent or root test
            buff.append(" AND ");
            buff.append(sqlCondition.getSQLExpr());
            paramsValues.addAll(sqlCondition.getParamValues());
        }
        buff.append("\n" + selParams.getSQLGroupBy());
        filters = selParams.getHavingConditions();
        if (filters.size() > 0) {
            buff.append("\nHAVING ");
            for (int i = 0; i < filters.size(); i++) {
                SQLConditionExpr sqlCondition =
                        (SQLConditionExpr)filters.get(i);
                if (i > 0)
                    buff.append("AND ");
                buff.append(sqlCondition.getSQLExpr());
                paramsValues.addAll(sqlCondition.getParamValues());
            }
        }
        buff.append("\n" + selParams.getSQLOrderBy());

        log.debug("loadTreeLevel" + " !!!! selectul: " + buff.toString());

        PreparedStatement pstmt = null;
        Connection conn = null;
        // No size hint: the number of children at a level is unknown.
        List result = new Vector();
        try {
            conn = GenericSelectionDAO.getConnection();
            System.out.println("select =" + buff.toString());
            pstmt = conn.prepareStatement(buff.toString());
            log.debug("loadTreeLevel" + "setez parametrii filtrelor:");
            setFilterParameters(pstmt, paramsValues);
            ResultSet rs = pstmt.executeQuery();
            log.debug("loadTreeLevel" + "am executat statement-ul");
            unpackData(selParams.getDetailColumns(), rs, result);
        } catch (SQLException e) {
            log.error("GenericSearchDAO loadTreeLevel" +
                      "exception: " + e.getMessage());
            throw e;
        } finally {
            close(pstmt, conn);
        }
        log.debug("GenericSearchDAO loadTreeLevel" + "end()");

        return result;
    }
}
