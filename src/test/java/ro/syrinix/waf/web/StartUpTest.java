/*
 * Starts the web application through the harness and checks that a sample action's values reach
 * the page and that a failing action ends on the error page with status 200.
 */
package ro.syrinix.waf.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;

public class StartUpTest {

    @Test
    public void samplePageShowsTheValuesOfItsAction() throws Exception {
        WebAppHarness browser = new WebAppHarness();
        String page = browser.get("/testComp.do");
        assertEquals(200, browser.status);
        assertTrue(page, page.contains("<td id=\"shownLocalitati\">1</td>"));
        assertTrue(page, page.contains("<td id=\"shownValue1\">11</td>"));
        assertTrue(page, page.contains("<td id=\"shownCertificari\">1</td>"));
    }

    @Test
    public void aFailingActionEndsOnTheErrorPage() throws Exception {
        WebAppHarness browser = new WebAppHarness();
        // The failure is handled inside the application, so the response is a normal 200 page
        // carrying the error message.
        String page = browser.get("/failing.do");
        assertEquals(200, browser.status);
        assertTrue(page, page.contains("The request could not be completed."));
    }
}
