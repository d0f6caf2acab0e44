/*
 * Checks the SQL Server paging text: without an ORDER BY the page sorts by the first result
 * column, and a DESC order turns the sort-key comparison into <=.
 */
package ro.syrinix.waf.sql;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.sql.sqlserver.SQLServerProvider;

public class SQLServerProviderTest {

    /**
     * A paged select of NAME from tst_item with no ordering; each call builds a new one.
     */
    private static EntityFilters paged() {
        EntityFilters filters = new EntityFilters();
        filters.setTable("tst_item");
        filters.addResult("NAME");
        filters.setPagination(true);
        return filters;
    }

    @Test
    public void pageIsOrderedByTheFirstColumnOrTheGivenDirectionInAnyCase() {
        String sql = new SQLServerProvider().getPage(paged(), 10, 5);
        // Only the text from the last SELECT on is checked for the ORDER BY.
        String page = sql.substring(sql.lastIndexOf("SELECT"));
        assertTrue(sql, page.endsWith("ORDER BY NAME"));

        EntityFilters filters = paged();
        filters.addOrderBy("NAME DESC");
        sql = new SQLServerProvider().getPage(filters, 10, 5);
        // For NAME DESC the page keeps rows whose NAME, with null read as an empty string, is at
        // most the @Sort value.
        assertTrue(sql, sql.contains("isnull(NAME ,'') <= @Sort"));
    }
}
