/*
 * Renders test pages through the web application harness and checks the HTML of the table, pager
 * and access-check tags. The table pages list 25 items and the standalone pager 50; the access
 * tests log in through /testLogin.do with a list of role ids and then request a page in the same
 * session.
 */
package ro.syrinix.waf.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;

public class TagsTest {

    /**
     * JUnit creates a new instance for each test, so each test starts with its own harness and
     * session.
     */
    private WebAppHarness browser = new WebAppHarness();

    @Test
    public void tableRendersHeaderAndCellsOfItsBeans() throws Exception {
        // 10 rows per page of 25 gives the range 1 - 10 of 25.
        String page = browser.get("/tableTest.do?rpp=10");
        assertTrue(page, page.contains("<th class=\"sortable\"><a href=\"javascript:dtOrderBy('items','id','asc')\">Id</a></th>"));
        assertTrue(page, page.contains("<tr class=\"even\">\n<td>1</td><td class=\"sorted\">1</td><td class=\"sorted\">Item 01</td>"));
        assertTrue(page, page.contains("1 - 10 of 25"));
    }

    @Test
    public void tableShowsTheSecondPageSortedWithDecoratorLinks() throws Exception {
        // Sorted by name descending, the items run Item 25 down to Item 01, so page 2 holds
        // positions 11 to 20 starting with Item 15; Item 16 is the tenth row and stays on page 1.
        String page = browser.get("/tableTest.do?rpp=10&crtPage=2&orderBy=name&orderType=desc");
        assertTrue(page, page.contains("11 - 20 of 25"));
        assertTrue(page, page.contains("<th class=\"sortable sorted order2\"><a href=\"javascript:dtOrderBy('items','name','asc')\">Name</a></th>"));
        assertTrue(page, page.contains("<td>11</td><td class=\"sorted\">15</td><td class=\"sorted\">Item 15</td>"));
        assertTrue(page, page.contains("<a href='tableTest.do?method=showEdit&values.id=15'/><img src='images/edit.gif' border='0' title='Edit'"));
        assertFalse(page, page.contains("Item 16"));
        // From page 2 of 3, prev leads to page 1 and both next and last lead to page 3.
        assertTrue(page, page.contains("onClick='dtNavigateTo(\"items\",1)' name=\"prev\""));
        assertTrue(page, page.contains("onClick='dtNavigateTo(\"items\",3);' name=\"next\""));
        assertTrue(page, page.contains("onClick='dtNavigateTo(\"items\",3)' name=\"last\""));
    }

    @Test
    public void standalonePagerUsesItsPageSize() throws Exception {
        // 50 items at the pager's size of 10 give five pages, so the last-page link targets 5.
        String page = browser.get("/pagerTest.do");
        assertTrue(page, page.contains("1 - 10 of 50"));
        assertTrue(page, page.contains("<option selected   value=\"10\">"));
        assertTrue(page, page.contains("dtNavigateTo('items',5)"));
    }

    @Test
    public void accessCheckShowsOnlyTheGrantedBody() throws Exception {
        // The logged-in user holds role 1 only, so only the body guarded by role one is written.
        String page = browser.get("/testLogin.do?roles=1");
        assertTrue(page, page.contains("role one body"));
        assertFalse(page, page.contains("role two body"));
    }

    @Test
    public void declaredRolesLetTheGrantedUserThroughAndDenyTheOther() throws Exception {
        browser.get("/testLogin.do?roles=1");
        assertTrue(browser.get("/secured.do").contains("access page"));
        // A second harness is a separate session, logged in with role 2 only.
        WebAppHarness other = new WebAppHarness();
        other.get("/testLogin.do?roles=2");
        String page = other.get("/secured.do");
        // A denied page still answers with status 200 and shows the message instead of the
        // content.
        assertEquals(200, other.status);
        assertTrue(page, page.contains("You do not have the rights for this page."));
    }
}
