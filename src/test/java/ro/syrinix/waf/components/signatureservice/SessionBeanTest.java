/*
 * Integration tests that start the web application once through the harness, then exercise the
 * Signature, SignatureFile, NomenclatorFacade and Audit session beans looked up by JNDI name. Each
 * test writes rows under its own TABLE_NAME value, so counts and pages see only that test's rows;
 * some tests leave their rows in the database. The static signatures bean is created once before
 * any test and shared by all of them. The byTable filter checks count, paging and filter queries
 * against the same rows that the named queries read.
 */
package ro.syrinix.waf.components.signatureservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;
import ro.syrinix.waf.components.audit.EmptyAuditor;
import ro.syrinix.waf.components.audit.business.AuditFS;
import ro.syrinix.waf.components.audit.business.AuditFSHome;
import ro.syrinix.waf.components.audit.model.AuditVO;
import ro.syrinix.waf.components.audit.util.AuditUtils;
import ro.syrinix.waf.components.nomenclator.ejb.NomenclatorFacade;
import ro.syrinix.waf.components.nomenclator.ejb.NomenclatorFacadeHome;
import ro.syrinix.waf.components.signatureservice.business.SignatureFS;
import ro.syrinix.waf.components.signatureservice.business.SignatureFSHome;
import ro.syrinix.waf.components.signatureservice.business.SignatureFileFS;
import ro.syrinix.waf.components.signatureservice.business.SignatureFileFSHome;
import ro.syrinix.waf.components.signatureservice.model.SignatureFileVO;
import ro.syrinix.waf.components.signatureservice.model.SignatureVO;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.exc.DuplicateRecordException;

/** The session beans as the running application deploys them. */
public class SessionBeanTest {

    private static SignatureFS signatures;

    @BeforeClass
    public static void startApplication() throws Exception {
        // The page request comes first so the application is running before the session bean is
        // looked up by name.
        new WebAppHarness().get("/testComp.do");
        signatures = ((SignatureFSHome) new InitialContext().lookup("Signature_session")).create();
    }

    /**
     * Builds an unsaved signature keyed by table name and primary-key value; every other field
     * stays as a new SignatureVO leaves it.
     */
    private static SignatureVO signature(String table, int pk) {
        SignatureVO vo = new SignatureVO();
        vo.setTable_name(table);
        vo.setPk_value(new BigDecimal(pk));
        return vo;
    }

    /**
     * Selects ID_SIGNATURE and PK_VALUE from tbl_signature for one TABLE_NAME value, ordered by
     * PK_VALUE so page offsets pick predictable rows; the argument is a column value, not the
     * table queried.
     */
    private static EntityFilters byTable(String table) {
        EntityFilters filters = new EntityFilters();
        filters.setTable("tbl_signature");
        filters.addResult("ID_SIGNATURE");
        filters.addResult("PK_VALUE");
        filters.addFilter(new EntityFilters.Filter("TABLE_NAME", table));
        filters.addOrderBy("PK_VALUE");
        return filters;
    }

    @Test
    public void signatureContentIsStoredAndReadBack() throws Exception {
        // Round-trips the three byte-array columns through add, read, update and delete; the final
        // getByID must return null, not throw, for the removed id.
        SignatureVO vo = signature("CONTENT", 1);
        vo.setContent_info(new byte[] {1, 2, 3});
        vo.setDigital_signature(new byte[] {4, 5});
        vo.setReceipt(new byte[] {6});
        long id = signatures.addItem(vo);
        SignatureVO stored = (SignatureVO) signatures.getByID(new Long(id));
        assertArrayEquals(new byte[] {1, 2, 3}, stored.getContent_info());
        assertArrayEquals(new byte[] {4, 5}, stored.getDigital_signature());
        assertArrayEquals(new byte[] {6}, stored.getReceipt());

        // Only the receipt changes, so the read-back checks that updateItem writes the new bytes
        // {7, 8}.
        stored.setReceipt(new byte[] {7, 8});
        signatures.updateItem(stored);
        assertArrayEquals(new byte[] {7, 8}, ((SignatureVO) signatures.getByID(new Long(id))).getReceipt());
        signatures.deleteItem(new Long(id));
        assertNull(signatures.getByID(new Long(id)));
    }

    @Test
    public void sessionBaseCountsPagesAndQueries() throws Exception {
        // Three rows with PK_VALUE 1, 2 and 3 under the table name QUERY.
        for (int i = 1; i <= 3; i++) {
            signatures.addItem(signature("QUERY", i));
        }
        assertEquals(3, signatures.getCount(byTable("QUERY")));
        // Offset 1 with page size 1 over rows ordered 1, 2, 3 skips the first row and returns the
        // one with PK_VALUE 2.
        List page = signatures.getByFiltersFastLaneAsDyna(byTable("QUERY"), 1, 1);
        assertEquals(1, page.size());
        // The column value is compared through its string form, so the check holds whatever
        // numeric type the map stores.
        assertEquals(new BigDecimal(2), new BigDecimal(((Map) page.get(0)).get("PK_VALUE").toString()));
        // Passing 0 and 0 as the paging arguments returns all three rows here.
        assertEquals(3, signatures.getByFilters(byTable("QUERY"), 0, 0).size());

        Map params = new HashMap();
        params.put("table_name", "QUERY");
        // The named queries read their parameters from the map by key; countByTable yields an
        // Integer, hence the Integer comparison.
        assertEquals(3, signatures.getByQuery("signature.listByTable", params).size());
        assertEquals(new Integer(3), signatures.getObjectByQuery("signature.countByTable", params));
        // moveToTable takes both the old and the new table name from the same map; afterwards the
        // three rows count under QUERIED.
        params.put("new_table_name", "QUERIED");
        signatures.updateByQuery("signature.moveToTable", params);
        assertEquals(3, signatures.getCount(byTable("QUERIED")));
    }

    @Test
    public void aSecondFileOfTheSameSignatureIsRefused() throws Exception {
        // One file per signature: a file for the second signature is accepted, but a second file
        // pointing at the first signature must raise DuplicateRecordException.
        SignatureFileFS files = ((SignatureFileFSHome) new InitialContext().lookup("SignatureFile_session")).create();
        long first = signatures.addItem(signature("FILES", 1));
        long second = signatures.addItem(signature("FILES", 2));
        SignatureFileVO file = new SignatureFileVO();
        file.setFk_signature(new BigDecimal(first));
        file.setContent_info(new byte[] {9});
        files.addItem(file);
        SignatureFileVO other = new SignatureFileVO();
        other.setFk_signature(new BigDecimal(second));
        files.addItem(other);
        SignatureFileVO again = new SignatureFileVO();
        again.setFk_signature(new BigDecimal(first));
        try {
            files.addItem(again);
            fail("a second file of one signature was added");
        } catch (DuplicateRecordException expected) {
        }
    }

    @Test
    public void nomenclatorDelegatesToTheNamedLocalFacade() throws Exception {
        // The facade takes the JNDI name of a local session bean on every call and routes add,
        // read, update, count, list and delete to it.
        NomenclatorFacade nomenclator = ((NomenclatorFacadeHome) new InitialContext().lookup("NomenclatorFacade_session")).create();
        // addItem returns an int id here, which getByID and deleteItem take back unchanged.
        int id = nomenclator.addItem(signature("NOMENCLATOR", 5), "Signature_local_session");
        SignatureVO stored = (SignatureVO) nomenclator.getByID(id, "Signature_local_session");
        assertEquals(new BigDecimal(5), stored.getPk_value());
        stored.setPk_value(new BigDecimal(6));
        nomenclator.updateItem(stored, "Signature_local_session");
        assertEquals(1, nomenclator.getCount(byTable("NOMENCLATOR"), "Signature_local_session"));
        assertEquals(new BigDecimal(6), ((SignatureVO) nomenclator.getByFilters(byTable("NOMENCLATOR"), 0, 0,
                "Signature_local_session").get(0)).getPk_value());
        nomenclator.deleteItem(id, "Signature_local_session");
        assertEquals(0, nomenclator.getCount(byTable("NOMENCLATOR"), "Signature_local_session"));

        // An ORDER BY on a column that does not exist makes the query fail; the facade must report
        // that as a RemoteException instead of returning an empty list.
        EntityFilters wrong = byTable("NOMENCLATOR");
        wrong.addOrderBy("NO_SUCH_COLUMN");
        try {
            nomenclator.getByFilters(wrong, 0, 0, "Signature_local_session");
            fail("a failed query is no empty result");
        } catch (java.rmi.RemoteException expected) {
        }
    }

    @Test
    public void anAuditRecordWithoutDescriptionIsStoredAndReadBack() throws Exception {
        // An audit row with only atribut1 set is written and read back; its XML description must
        // come back as null.
        AuditFS audit = ((AuditFSHome) new InitialContext().lookup("Audit_session")).create();
        AuditVO vo = new AuditVO();
        vo.setAtribut1("NO_DESCRIPTION");
        long id = audit.addItem(vo);
        AuditVO stored = (AuditVO) audit.getByID(new Long(id));
        assertEquals("NO_DESCRIPTION", stored.getAtribut1());
        assertNull(stored.getXml_description());
    }

    @Test
    public void anUnconfiguredClassIsNotAudited() {
        // With no configuration for the object's class, the auditor returned is an EmptyAuditor.
        assertTrue(AuditUtils.getAuditor(new Object(), null) instanceof EmptyAuditor);
    }
}
