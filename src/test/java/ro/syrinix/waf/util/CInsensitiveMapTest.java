/*
 * Checks that CInsensitiveMap finds, removes and copies in keys whatever their case.
 */
package ro.syrinix.waf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class CInsensitiveMapTest {

    @Test
    public void keysOfAnyCaseAreFoundRemovedAndCopiedIn() {
        CInsensitiveMap map = new CInsensitiveMap();
        map.put("Name", "a");
        assertTrue(map.containsKey("NAME"));
        map.remove("Name");
        assertFalse(map.containsKey("name"));
        // Keys copied in through putAll must also be found case-insensitively.
        map.putAll(Collections.singletonMap("Code", "b"));
        assertEquals("b", map.get("CODE"));
    }
}
