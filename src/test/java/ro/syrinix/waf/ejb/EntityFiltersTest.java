/*
 * Unit tests of the SQL text EntityFilters builds for joins, filters, ordering and IN lists, run
 * without a database, plus a check that a copy does not share its unions.
 */
package ro.syrinix.waf.ejb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ro.syrinix.waf.ejb.sql.LeftJoin;

public class EntityFiltersTest {

    @Test
    public void selectWithJoinFilterAndOrder() {
        EntityFilters filters = new EntityFilters();
        filters.setTable("tbl_signature", "s");
        filters.addResult("s.ID_SIGNATURE");
        filters.addResult("f.FILE_NAME");
        // The third argument names the joined table's column and the fourth the main table's,
        // giving f.ID_SIGNATURE = s.ID_SIGNATURE.
        filters.addJoin(new LeftJoin("tbl_signature_file", "f", "ID_SIGNATURE", "ID_SIGNATURE"));
        filters.addFilter(new EntityFilters.Filter("s.TABLE_NAME", "tbl_doc"));
        filters.addOrderBy("s.ID_SIGNATURE");
        // The expected text keeps the double space before left join and has a ? in place of the
        // filter value.
        assertEquals("SELECT s.ID_SIGNATURE,f.FILE_NAME FROM tbl_signature s "
                + " left join tbl_signature_file f on ( f.ID_SIGNATURE = s.ID_SIGNATURE)"
                + " WHERE s.TABLE_NAME = ? ORDER BY s.ID_SIGNATURE", filters.toSelectStatement());
    }

    @Test
    public void inWithOneValueIsBoundAndACopyKeepsItsOwnUnions() {
        EntityFilters filters = new EntityFilters();
        filters.setTable("tbl_signature");
        filters.addResult("ID_SIGNATURE");
        // An IN filter given a single value still renders as IN (?) with one placeholder.
        filters.addFilter(new EntityFilters.Filter("TABLE_NAME", "IN", "tbl_doc"));
        assertEquals("SELECT ID_SIGNATURE FROM tbl_signature WHERE TABLE_NAME IN (?)", filters.toSelectStatement());

        // The copy must not share the union list: adding a union to the copy leaves the original
        // with zero unions.
        EntityFilters copy = new EntityFilters(filters);
        copy.addUnion(new EntityFilters(filters));
        assertEquals(0, filters.getUnionSize());
    }
}
