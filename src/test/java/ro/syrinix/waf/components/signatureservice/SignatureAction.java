/*
 * Supplies the hooks SimpleGenericAction needs to list, view and edit rows of tbl_signature: the
 * request key name, an empty value object, the form wrapper, list and view filters, session keys
 * and the business service. The list filter is the base for both search and view, and view adds an
 * ID_SIGNATURE condition to it.
 */
package ro.syrinix.waf.components.signatureservice;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

import ro.syrinix.waf.base.simple.action.AbstractGenericForm;
import ro.syrinix.waf.base.simple.action.SimpleGenericAction;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.components.signatureservice.business.SignatureFSHome;
import ro.syrinix.waf.components.signatureservice.model.SignatureVO;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.session.AbstractFacadeSession;
import ro.syrinix.waf.exc.JPortalRuntimeException;
import ro.syrinix.waf.web.action.ActionHelper;

/**
 * The tests' application of the facade CRUD action, over the Signature session bean; its audit
 * entity is in WEB-INF/audit-config-test.xml.
 */
public class SignatureAction extends SimpleGenericAction {

    /**
     * Reads the record id from the request parameter ID_SIGNATURE.
     */
    public String getIDFromRequest() {
        return ActionHelper.getIDFromRequest("ID_SIGNATURE");
    }

    /**
     * The search form is ignored, so every search returns the full list ordered by ID_SIGNATURE.
     */
    public EntityFilters search(AbstractGenericForm searchForm) {
        return getListFilter();
    }

    public GenericValueObject getEmptyVO() {
        return new SignatureVO();
    }

    public AbstractGenericForm getForm(GenericValueObject vo) {
        SignatureForm form = new SignatureForm();
        form.setValues(vo);
        return form;
    }

    /**
     * The key becomes a Long through its string form, so a key that is not a whole number throws
     * NumberFormatException.
     */
    public EntityFilters getViewFilter(Object key) {
        EntityFilters filters = getListFilter();
        filters.addFilter(new EntityFilters.Filter("ID_SIGNATURE", new Long(key.toString())));
        return filters;
    }

    public EntityFilters getListFilter() {
        EntityFilters filters = new EntityFilters();
        filters.setTable("tbl_signature");
        filters.addResult("ID_SIGNATURE");
        filters.addResult("TABLE_NAME");
        filters.addResult("PK_VALUE");
        filters.addOrderBy("ID_SIGNATURE");
        return filters;
    }

    /**
     * Empty: this action loads no data dictionary.
     */
    protected void loadDataDictionary() {
    }

    protected String getObjectKey() {
        return "signature";
    }

    protected String getListKey() {
        return "signatureList";
    }

    /**
     * Looks the bean up and creates it on each call; any naming or creation failure is rethrown
     * unchecked as JPortalRuntimeException.
     */
    protected AbstractFacadeSession getBusinessService() {
        try {
            return ((SignatureFSHome) new InitialContext().lookup("Signature_session")).create();
        } catch (Exception e) {
            throw new JPortalRuntimeException(e);
        }
    }

    /**
     * Form holding one SignatureVO; setValues casts, so it accepts only SignatureVO instances.
     */
    public static class SignatureForm extends AbstractGenericForm {
        private SignatureVO values = new SignatureVO();

        /**
         * Reset swaps in a fresh SignatureVO instead of clearing the old one.
         */
        public void resetValues(ActionMapping mapping, HttpServletRequest request) { values = new SignatureVO(); }
        public void setValues(GenericValueObject valueObject) { values = (SignatureVO) valueObject; }
        public GenericValueObject getValues() { return values; }
    }
}
