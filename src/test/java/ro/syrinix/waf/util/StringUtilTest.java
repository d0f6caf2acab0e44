/*
 * Checks that StringUtil.toEN restores a character that toRO has converted.
 */
package ro.syrinix.waf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void toENReversesToRO() {
        assertEquals("\u00ba", StringUtil.toEN(StringUtil.toRO("\u00ba")));
    }
}
