/*
 * Runs EntityFilters queries against an in-memory H2 database in Oracle mode through DAOHelper,
 * checking the rows each built statement returns. createTables fills one shared connection with
 * two departments and four employees, one without a department, and the rows helper binds the
 * filters' values and flattens the first two columns. The last test instead starts the web
 * application and checks the Signature session bean with an aliased table and a union.
 */
package ro.syrinix.waf.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;
import ro.syrinix.waf.components.signatureservice.business.SignatureFS;
import ro.syrinix.waf.components.signatureservice.business.SignatureFSHome;
import ro.syrinix.waf.components.signatureservice.model.SignatureVO;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.sql.DAOHelper;
import ro.syrinix.waf.ejb.sql.InnerJoin;
import ro.syrinix.waf.ejb.sql.LeftJoin;

/** EntityFilters, DAOHelper and the Oracle provider, on an H2 database in Oracle mode. */
public class FilteredSqlTest {

    /**
     * One connection for the whole class; the in-memory database lives as long as a connection to
     * it stays open.
     */
    private static Connection conn;

    @BeforeClass
    public static void createTables() throws Exception {
        conn = DriverManager.getConnection("jdbc:h2:mem:filters;MODE=Oracle", "sa", "");
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE dept (ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(20))");
        st.execute("CREATE TABLE emp (ID NUMBER(10) PRIMARY KEY, DEPT_ID NUMBER(10), NAME VARCHAR2(20),"
                + " SALARY NUMBER(10,2), HIRED DATE)");
        // Eva has no department, which is what separates the left join from the inner join below.
        st.execute("INSERT INTO dept VALUES (1, 'Sales'), (2, 'IT')");
        st.execute("INSERT INTO emp VALUES (1, 1, 'Ana', 1500.25, DATE '2019-05-01'), (2, 1, 'Dan', 1500.75, DATE '2020-03-01'),"
                + " (3, 2, 'Ion', 2000, DATE '2021-07-01'), (4, NULL, 'Eva', 3000, DATE '2022-01-01')");
    }

    /**
     * Binds the filters' values into the statement for sql, which the tests pass as null or as a
     * page statement, and renders each row as col1/col2; a SQL NULL shows as the text null,
     * because getString returns null and StringBuffer appends it as null.
     */
    private static String rows(EntityFilters filters, String sql) throws Exception {
        ResultSet rs = DAOHelper.setValues(sql, filters, conn).executeQuery();
        StringBuffer out = new StringBuffer();
        while (rs.next()) {
            out.append(rs.getString(1)).append('/').append(rs.getString(2)).append(';');
        }
        return out.toString();
    }

    @Test
    public void joinedFilteredSelectIsPagedWithItsValuesBound() throws Exception {
        EntityFilters filters = new EntityFilters();
        filters.setTable("emp", "e");
        filters.addResult("e.NAME");
        filters.addResult("d.NAME dname");
        filters.addJoin(new LeftJoin("dept", "d", "ID", "DEPT_ID"));
        // The IN list covers all four ids and SALARY > 1500.50 removes only Ana at 1500.25,
        // leaving Dan, Ion and Eva; the left join keeps Eva with a null department name.
        filters.addFilter(new EntityFilters.Filter("e.ID", "IN", Arrays.asList(new Object[] {"1", "2", "3", "4"})));
        filters.addFilter(new EntityFilters.Filter("e.SALARY", ">", new BigDecimal("1500.50")));
        filters.addOrderBy("e.ID");
        filters.setPagination(true);
        assertEquals("Dan/Sales;Ion/IT;Eva/null;", rows(filters, null));
        // Offset 1, size 1 of the three rows ordered by e.ID skips Dan and returns Ion.
        assertEquals("Ion/IT;", rows(filters, SQLManager.getInstance(null).getPage(filters, 1, 1)));
    }

    @Test
    public void groupedUnionWithOracleDates() throws Exception {
        DBProvider oracle = SQLManager.getInstance(SQLManager.ORACLE);
        EntityFilters hiredLate = new EntityFilters();
        hiredLate.setTable("emp", "e");
        hiredLate.addResult("d.NAME");
        hiredLate.addResult("count(*)");
        // The inner join drops Eva; of the rest only Dan (2020-03-01) and Ion (2021-07-01) were
        // hired after 01.01.2020, one in each department, so each group counts 1.
        hiredLate.addJoin(new InnerJoin("dept", "d", "ID", "DEPT_ID"));
        // The Oracle provider's date expression is concatenated into the condition text.
        hiredLate.addFilter(new EntityFilters.Filter("e.HIRED >" + oracle.setDate("01.01.2020", "dd.mm.yyyy")));
        hiredLate.addGroupBy("d.NAME");
        hiredLate.addOrderBy("d.NAME");
        assertEquals("IT/1;Sales/1;", rows(hiredLate, null));

        // with a union, grouping and ordering apply to the united rows
        hiredLate.clearGroupBy();
        hiredLate.clearOrderBy();
        hiredLate.clearResult();
        // The result columns are rebuilt as department and employee name so this branch has two
        // columns like the union branch.
        hiredLate.addResult("d.NAME");
        hiredLate.addResult("e.NAME ename");
        EntityFilters first = new EntityFilters();
        first.setTable("emp", "e");
        // The union branch selects the hire year formatted by the Oracle provider, so Ana's row
        // reads 2019/Ana.
        first.addResult(oracle.getDate("e.HIRED", "yyyy"));
        first.addResult("e.NAME");
        first.addFilter(new EntityFilters.Filter("e.NAME", "Ana"));
        hiredLate.addUnion(first);
        // Ordering by the first column sorts 2019, IT and Sales as text over the united rows.
        hiredLate.addOrderBy("1");
        assertEquals("2019/Ana;IT/Ion;Sales/Dan;", rows(hiredLate, null));
        assertFalse(hiredLate.toSelectStatement().contains("["));
    }

    /**
     * Selects PK_VALUE from tbl_signature for one TABLE_NAME value, without an alias, so two such
     * filters can be united.
     */
    private static EntityFilters signaturesOf(String tableName) {
        EntityFilters filters = new EntityFilters();
        filters.setTable("tbl_signature");
        filters.addResult("PK_VALUE");
        filters.addFilter(new EntityFilters.Filter("TABLE_NAME", tableName));
        return filters;
    }

    @Test
    public void sessionBeanReadsAnAliasedTableAndCountsAndPagesAUnion() throws Exception {
        // Starts the application so the Signature_session bean can be looked up.
        new WebAppHarness().get("/testComp.do");
        SignatureFS signatures = ((SignatureFSHome) new InitialContext().lookup("Signature_session")).create();
        for (int i = 1; i <= 3; i++) {
            SignatureVO vo = new SignatureVO();
            // Rows 1 and 2 go under UNITED_A and row 3 under UNITED_B.
            vo.setTable_name(i < 3 ? "UNITED_A" : "UNITED_B");
            vo.setPk_value(new BigDecimal(i));
            signatures.addItem(vo);
        }
        EntityFilters aliased = new EntityFilters();
        aliased.setTable("tbl_signature", "s");
        aliased.addResult("s.PK_VALUE");
        aliased.addFilter(new EntityFilters.Filter("s.TABLE_NAME", "UNITED_A"));
        // The aliased form s.PK_VALUE on tbl_signature s must find the two UNITED_A rows.
        assertEquals(2, signatures.getByFilters(aliased, 0, 0).size());

        EntityFilters united = signaturesOf("UNITED_A");
        united.addUnion(signaturesOf("UNITED_B"));
        united.addOrderBy("PK_VALUE");
        // The count covers both union branches, 2 + 1 = 3.
        assertEquals(3, signatures.getCount(united));
        // Offset 1, size 2 over PK_VALUE 1, 2, 3 returns 2 and 3 in that order.
        List page = signatures.getByFiltersFastLaneAsDyna(united, 1, 2);
        assertEquals(2, page.size());
        assertEquals(new BigDecimal(2), new BigDecimal(((Map) page.get(0)).get("PK_VALUE").toString()));
        assertEquals(new BigDecimal(3), new BigDecimal(((Map) page.get(1)).get("PK_VALUE").toString()));
    }
}
