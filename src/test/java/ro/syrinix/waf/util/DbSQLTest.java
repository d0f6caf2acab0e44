/*
 * Checks the SQL condition fragments DbSQL builds from value lists: null entries are skipped
 * without leaving empty slots or separators, and a null date adds no condition.
 */
package ro.syrinix.waf.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class DbSQLTest {

    @Test
    public void nullValuesLeaveNoGapsInTheConditions() {
        // Nulls at either end are dropped, so four entries give IN(1,2).
        assertEquals(" (ID IN(1,2)) ", DbSQL.appendAllWrapInNr(new StringBuffer(), "ID", new Object[] {null, "1", "2", null}).toString());
        // String values are lowercased and quoted and the column is wrapped in LOWER, so A matches
        // a.
        assertEquals(" ( LOWER(NAME) IN('a','b')) ", DbSQL.appendAllWrapInStr(new StringBuffer(), "NAME", new String[] {null, "A", "b"}).toString());
        assertEquals(" ( LOWER(NAME) IN('a')) ", DbSQL.appendAllWrapInStr(new StringBuffer(), "NAME", Arrays.asList(new String[] {"A", null})).toString());
        // The OR form repeats the column once for each non-null value.
        assertEquals(" (ID=1 OR ID=2) ", DbSQL.appendAllWrapInNrOREQ(new StringBuffer(), "ID", Arrays.asList(new Object[] {"1", "2", null})).toString());
        // The LIKE form surrounds each value with % and has no outer spaces.
        assertEquals("(NAME LIKE '%a%' OR NAME LIKE '%b%')", DbSQL.appendAllWrapInLikeORPS(new StringBuffer(), "NAME", Arrays.asList(new String[] {"a", "b", null})).toString());
    }

    @Test
    public void dateConditionsCarryTheirValues() {
        // Only column D has a date, so only its condition is written, followed by AND; E with a
        // null date adds nothing.
        assertEquals(" TRUNC(D)>= TO_DATE('01.02.2024','dd.MM.yyyy') AND ",
                DbSQL.appendAllWrapDate(new StringBuffer(), new String[] {"D", "E"}, new String[] {"01.02.2024", null}, ">=", true).toString());
    }
}
