/*
 * Drives the signature CRUD action after a test login with role 1, then reads the audit records
 * through the Audit_session bean to check that each add, update and delete was recorded. The token
 * helper builds the form suffix that every post needs. The paging test adds its own rows and
 * checks that one row is shown per page.
 */
package ro.syrinix.waf.components.signatureservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;
import ro.syrinix.waf.components.audit.business.AuditFS;
import ro.syrinix.waf.components.audit.business.AuditFSHome;
import ro.syrinix.waf.components.audit.model.AuditVO;
import ro.syrinix.waf.ejb.EntityFilters;

public class FacadeActionTest {

    private WebAppHarness browser = new WebAppHarness();

    private static String token(String page) {
        // Returns the parameter ready to append to a form; it holds "null" if the page has no
        // token field.
        return "&org.apache.struts.taglib.html.TOKEN=" + WebAppHarness.token(page);
    }

    /** The audit records of the signatures kept for table tableName, oldest first. */
    private static List audits(String tableName) throws Exception {
        // Looks up the audit bean and selects the records whose ATRIBUT1 equals the table name,
        // ordered by ID_AUDIT so that the oldest come first.
        AuditFS audit = ((AuditFSHome) new InitialContext().lookup("Audit_session")).create();
        EntityFilters filters = new EntityFilters();
        filters.setTable("tbl_audit");
        filters.addResult("*");
        filters.addFilter(new EntityFilters.Filter("ATRIBUT1", tableName));
        filters.addOrderBy("ID_AUDIT");
        return audit.getByFilters(filters, 0, 0);
    }

    @Test
    public void addUpdateAndDeleteAreDoneAndAudited() throws Exception {
        // Logs in first so that the later actions run with role 1 and their audit records carry a
        // user.
        browser.get("/testLogin.do?roles=1");
        String page = browser.get("/signature.do?method=showAdd");
        page = browser.post("/signature.do", "method=add&values.table_name=FACADE&values.pk_value=42" + token(page));
        assertTrue(page, page.contains("The record was added."));
        // The new record's id is read from the first list row whose table name is FACADE.
        Matcher row = Pattern.compile("<td class=\"sorted\">(\\d+)</td><td class=\"sorted\">FACADE</td>").matcher(page);
        assertTrue(page, row.find());
        String id = row.group(1);

        // Show pages take values.ID_SIGNATURE, while posts send values.id_signature.
        page = browser.get("/signature.do?method=showEdit&values.ID_SIGNATURE=" + id);
        assertTrue(page, page.contains("value=\"FACADE\""));
        // "FACADE" has 6 characters, and each becomes 20 x's, giving a 120-character name that the
        // update rejects; the corrected post then uses the token of that returned form page.
        page = browser.post("/signature.do", "method=update&values.id_signature=" + id
                + "&values.table_name=" + "FACADE".replaceAll(".", "xxxxxxxxxxxxxxxxxxxx") + "&values.pk_value=43" + token(page));
        assertTrue(page, page.contains("The record could not be updated."));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"method\" value=\"update\"/>"));
        page = browser.post("/signature.do", "method=update&values.id_signature=" + id
                + "&values.table_name=FACADE&values.pk_value=43" + token(page));
        assertTrue(page, page.contains("The record was saved."));
        page = browser.get("/signature.do?method=showPrint&values.ID_SIGNATURE=" + id);
        assertTrue(page, page.contains("<p id=\"print\">" + id + ": FACADE 43</p>"));

        page = browser.get("/signature.do?method=showDelete&values.ID_SIGNATURE=" + id);
        assertTrue(page, page.contains("<p id=\"record\">" + id + ": FACADE 43</p>"));
        // The delete page carries its token in a <p id="token"> element rather than a form field;
        // the whole-page (?s) pattern reduces the page to that captured text.
        page = browser.post("/signature.do", "method=delete&values.id_signature=" + id + "&values.table_name=FACADE"
                + "&org.apache.struts.taglib.html.TOKEN=" + page.replaceAll("(?s).*<p id=\"token\">([^<]*)</p>.*", "$1"));
        assertTrue(page, page.contains("The record was deleted."));
        assertFalse(page, page.contains(">FACADE<"));

        List audits = audits("FACADE");
        // Expected in order: one record each for the add, the update and the delete.
        assertEquals(3, audits.size());
        AuditVO added = (AuditVO) audits.get(0);
        assertEquals(new BigDecimal(10), added.getCod_operatie());
        assertEquals(new BigDecimal(7), added.getFk_user());
        assertEquals(new BigDecimal(id), added.getPk_entitate());
        assertTrue(added.getXml_description(), added.getXml_description().matches(
                "<audit entity=\"Signature\" ip=\"127.0.0.1\" date=\"[^\"]+\"><addRecord table=\"FACADE\" pk=\"42\"/></audit>"));
        // The update record holds both states: pk 42 before the change and 43 after it.
        assertTrue(((AuditVO) audits.get(1)).getXml_description().contains(
                "<before table=\"FACADE\" pk=\"42\"/><after table=\"FACADE\" pk=\"43\"/>"));
        assertTrue(((AuditVO) audits.get(2)).getXml_description().contains("<deleteRecord table=\"FACADE\" pk=\"43\"/>"));
    }

    @Test
    public void listShowsTheAskedPage() throws Exception {
        browser.get("/testLogin.do?roles=1");
        // Adds two PAGED rows so that at least two records exist.
        for (int i = 0; i < 2; i++) {
            String page = browser.get("/signature.do?method=showAdd");
            browser.post("/signature.do", "method=add&values.table_name=PAGED&values.pk_value=" + i + token(page));
        }
        String page = browser.get("/signature.do?method=list&rpp=1&crtPage=2");
        // With one row per page, page 2 shows "2 - 2 of " followed by a total that rows from other
        // tests can change.
        assertTrue(page, page.contains("2 - 2 of "));
        // Splitting on "<tr class=" gives one more piece than there are rows, so exactly one row
        // is listed.
        assertEquals(1, page.split("<tr class=").length - 1);
    }
}
