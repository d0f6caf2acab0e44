/*
 * Exercises the generic CRUD action on tst_item through WebAppHarness. Each post first reads the
 * Struts token from the page that holds the form, then checks the message text of the returned
 * page. The tests expect rows named Item 01, Item 02 and so on. All tests share one server, so
 * rows renamed or deleted by one test stay changed for the tests that run after it.
 */
package ro.syrinix.waf.base.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;

public class SimpleActionTest {

    /**
     * JUnit creates a new test instance for each test method, so each test starts with its own
     * session.
     */
    private WebAppHarness browser = new WebAppHarness();

    @Test
    public void addListEditAndDeleteThroughTheGenericAction() throws Exception {
        String page = browser.get("/item.do?method=showAdd");
        // The token comes from the showAdd page; '+' is the form encoding of a space, so the name
        // is "Added item".
        page = browser.post("/item.do", "method=add&values.name=Added+item&org.apache.struts.taglib.html.TOKEN="
                + WebAppHarness.token(page));
        assertTrue(page, page.contains("The record was added."));

        // Five rows per page sorted by name: "Added item" sorts before the "Item" names, so page 1
        // ends at Item 04 and page 2 is expected to hold Item 05 to Item 09.
        page = browser.get("/item.do?method=list&rpp=5&crtPage=2&orderBy=NAME&orderType=asc");
        assertTrue(page, page.contains("<td class=\"sorted\">Item 05</td>"));
        assertTrue(page, page.contains("<td class=\"sorted\">Item 09</td>"));
        assertFalse(page, page.contains("Item 10"));

        page = browser.get("/item.do?method=showEdit&values.id=12");
        assertTrue(page, page.contains("value=\"Item 12\""));
        // Each post needs the token of the page it was made from, here the edit page.
        page = browser.post("/item.do", "method=update&values.id=12&values.name=Renamed&org.apache.struts.taglib.html.TOKEN="
                + WebAppHarness.token(page));
        assertTrue(page, page.contains("The record was saved."));

        page = browser.get("/item.do?method=showDelete&values.id=12");
        assertTrue(page, page.contains("<p id=\"record\">12: Renamed</p>"));
        page = browser.post("/item.do", "method=delete&values.id=12&org.apache.struts.taglib.html.TOKEN="
                + WebAppHarness.token(page));
        assertTrue(page, page.contains("The record was deleted."));
        // The deleted row's name must no longer appear in the page shown after the delete.
        assertFalse(page, page.contains("Renamed"));
    }

    @Test
    public void listIgnoresAnUnknownSortDirectionAndAFailedMethodShowsTheErrorPage() throws Exception {
        // Although "upwards" is not a known direction, the list is still expected to show sorted
        // NAME cells rather than fail.
        String page = browser.get("/item.do?method=list&rpp=5&orderBy=NAME&orderType=upwards");
        assertTrue(page, page.contains("<td class=\"sorted\">Item 01</td>"));

        page = browser.get("/item.do?method=nosuch");
        // An unknown method shows the error page directly, not through a redirect.
        assertEquals(null, browser.location);
        assertTrue(page, page.contains("The request could not be completed."));
    }

    @Test
    public void searchListsTheMatchingItemsAndACorrectedUpdateSavesTheEditedOne() throws Exception {
        String page = browser.get("/item.do?method=search&values.name=Item+03");
        assertTrue(page, page.contains(">Item 03<"));
        assertFalse(page, page.contains("Item 04"));
        // Item 04 still being absent means the plain list keeps the last search criteria of the
        // session.
        page = browser.get("/item.do?method=list");
        assertFalse(page, page.contains("Item 04"));

        page = browser.get("/item.do?method=showEdit&values.id=11");
        // "Too long " has 9 characters and each becomes six x's, giving a 54-character name that
        // the save rejects. The form comes back with method update, and the corrected post uses
        // that page's token.
        page = browser.post("/item.do", "method=update&values.id=11&values.name=" + "Too long ".replaceAll(".", "xxxxxx")
                + "&org.apache.struts.taglib.html.TOKEN=" + WebAppHarness.token(page));
        assertTrue(page, page.contains("The record could not be saved."));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"method\" value=\"update\"/>"));
        page = browser.post("/item.do", "method=update&values.id=11&values.name=Item+11+corrected&org.apache.struts.taglib.html.TOKEN="
                + WebAppHarness.token(page));
        assertTrue(page, page.contains("The record was saved."));
        page = browser.get("/item.do?method=search&values.name=Item+11+corrected");
        assertTrue(page, page.contains(">11</td><td class=\"sorted\">Item 11 corrected<"));
        // The pager text "1 - 1 of 1" confirms that exactly one row matches the corrected name.
        assertTrue(page, page.contains("1 - 1 of 1"));
    }

    @Test
    public void addIsRefusedWithoutTheRequiredNameOrTheToken() throws Exception {
        String page = browser.get("/item.do?method=showAdd");
        // An empty name with a valid token fails validation.
        page = browser.post("/item.do", "method=add&values.name=&org.apache.struts.taglib.html.TOKEN="
                + WebAppHarness.token(page));
        assertTrue(page, page.contains("Name is required."));
        // A post without any token field is refused as a repeated submission.
        page = browser.post("/item.do", "method=add&values.name=Twice");
        assertTrue(page, page.contains("The form was already submitted."));
    }

    @Test
    public void legacyQueryReturnsOnePageOfTheFilteredRows() throws Exception {
        // %25 decodes to '%', so the LIKE pattern is "Item 0%".
        String page = browser.get("/item.do?method=legacy&name=Item+0%25");
        assertTrue(page, page.contains("<p class=\"row\">6:Item 06</p>"));
        assertTrue(page, page.contains("<p class=\"row\">9:Item 09</p>"));
        assertFalse(page, page.contains("Item 05"));
    }
}
