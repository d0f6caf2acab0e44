/*
 * Checks the import job screens through WebAppHarness: listing jobs, suspending and running a job,
 * editing a schedule, and switching language with a return to the last listed page. The Romanian
 * strings are the application's own messages and are matched exactly.
 */
package ro.syrinix.waf.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;

public class JobImportTest {

    private WebAppHarness browser = new WebAppHarness();

    @Test
    public void jobsAreListedSuspendedRunAndRescheduled() throws Exception {
        String page = browser.get("/jobImport.do?method=list");
        assertTrue(page, page.contains("<td class=\"sorted\">Import companies</td><td class=\"sorted\">Daily</td>"));
        assertTrue(page, page.contains("jobImport.do?method=suspendare&values.id_job_import=1"));

        // After suspending job 1, its flag cell is expected to become Y; running it afterwards
        // sets the flag back to N.
        page = browser.get("/jobImport.do?method=suspendare&values.id_job_import=1");
        assertTrue(page, page.contains("Job 1 a fost suspendat cu succces!"));
        assertTrue(page, page.contains("<td class=\"sorted\"></td><td class=\"sorted\">Y</td>"));
        page = browser.get("/jobImport.do?method=rulareJob&values.id_job_import=1");
        assertTrue(page, page.contains("Job 1 a fost executat cu succces!"));
        assertTrue(page, page.contains("<td class=\"sorted\">N</td>"));
        page = browser.get("/jobImport.do?method=suspendare&values.id_job_import=");
        // An empty id reaches the failure message as the text "null".
        assertTrue(page, page.contains("<p class=\"error\">job_import.suspend.fail null a esuat!</p>"));

        page = browser.get("/jobImport.do?method=showEdit&values.id_job_import=2");
        // Job 2 is expected to start with option 1 selected, before the update changes it.
        assertTrue(page, page.contains("<option value=\"1\" selected=\"selected\">Luni</option>"));
        // Periodicity 3 with minute 15 and hour 4 is posted, leaving day, month and year empty;
        // reopening the edit page shows option 3 selected and minute 15.
        page = browser.post("/jobImport.do", "method=update&values.id_job_import=2&values.periodicity=3"
                + "&values.minute=15&values.hour=4&values.day=&values.month=&values.year=");
        assertTrue(page, page.contains("The job schedule was saved."));
        page = browser.get("/jobImport.do?method=showEdit&values.id_job_import=2");
        assertTrue(page, page.contains("<option value=\"3\" selected=\"selected\">Monthly</option>"));
        assertTrue(page, page.contains("name=\"values.minute\" value=\"15\""));
    }

    @Test
    public void languageSwitchAndBackReturnToTheLastListedPage() throws Exception {
        String page = browser.get("/i18n.do?lan=en");
        // With no page listed yet in the session, the language switch renders its own page without
        // a redirect.
        assertEquals(null, browser.location);
        assertTrue(page, page.contains("<td id=\"shownLocalitati\">1</td>"));
        page = browser.get("/jobImport.do?method=list");
        assertTrue(page, page.contains("<h1>Import jobs</h1>"));
        browser.get("/i18n.do?lan=ro");
        // After a list page has been shown, both the language switch and /back.do redirect to that
        // list, and the page then appears in Romanian.
        assertTrue(browser.location, browser.location.endsWith("/waf/jobImport.do?method=list"));
        page = browser.get("/back.do");
        assertTrue(browser.location, browser.location.endsWith("/waf/jobImport.do?method=list"));
        assertTrue(page, page.contains("<h1>Joburi de import</h1>"));
    }
}
