/*
 * Gives a Struts dispatch action the usual list, search, show, add, update and delete screens for
 * one kind of record, with subclasses supplying the record-specific parts through the abstract
 * hooks at the end. Changing actions check the submit token, validate the form, then call
 * addRecord, updateRecord or deleteRecord, which wrap a facade session call in start and end audit
 * calls. On success they queue a success message and re-run list; on failure they reload the data
 * dictionary, save a new token and return to the form page. The session container keeps a filter,
 * search form and view object per getObjectKey, so list can reuse them across requests. Failures
 * become message keys through the overridable onXxxException hooks.
 */
package ro.syrinix.waf.base.simple.action;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.components.audit.IAuditor;
import ro.syrinix.waf.components.audit.util.AuditUtils;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.session.AbstractFacadeSession;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.exc.JPortalException;
import ro.syrinix.waf.taglib.ViewObject;
import ro.syrinix.waf.web.action.ActionHelper;
import ro.syrinix.waf.web.action.GenericDispatchAction;
import ro.syrinix.waf.web.action.JPortalActionContext;
import ro.syrinix.waf.web.websession.SContainer;

public abstract class SimpleGenericAction extends GenericDispatchAction {
    /**
     * The logger is bound to this base class, so errors from every subclass are logged under this
     * class's name.
     */
    private Log log = LogFactory.getLog(SimpleGenericAction.class);

    /**
     * Exceptions from deleteRecord are logged and turned into messages by onDeleteException rather
     * than thrown, so the list page is shown whether or not the delete worked.
     */
    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        boolean success = false;
        ActionMessages messages = new ActionMessages();

        // When verifyToken rejects the request, no delete is tried and only the multiple-submit
        // message is queued, later stored as an error.
        if (!verifyToken(request, mapping)) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ERRORS_MULTIPLE_SUBMIT));
        } else {
            try {
                this.deleteRecord((AbstractGenericForm) form);
                success = true;
            } catch (Exception e) {
                log.error(e);
                this.onDeleteException(e);
            }
        }

        ActionForward forward = null;
        if (success) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_DELETE_SUCCESS));
            addMessages(request, messages);
            forward = list(mapping, form, request, response);
        } else {
            forward = list(mapping, form, request, response);
            addErrors(request, messages);
        }

        return forward;
    }

    /**
     * Only the view object depends on resumeContext; the filter is read from the session whenever
     * one was saved under this object key.
     */
    public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse reponse) throws JPortalException {
        SContainer sessionContainer = this.getSessionContainer(request);
        EntityFilters searchFiltru = sessionContainer.getViewFiltru(this.getObjectKey());
        ViewObject viewObject = null;
        if (sessionContainer.resumeContext()) {
            viewObject = sessionContainer.getViewObject(this.getObjectKey());
        }

        sessionContainer.getSearchForm(this.getObjectKey());

        // For example, right after refresh no filter may be found, so the subclass default from
        // getListFilter is used and then saved below.
        if (searchFiltru == null) {
            searchFiltru = this.getListFilter();
        }

        List result = null;
        try {
            // A failure in the data dictionary or the query puts an empty list under the list key
            // and returns early, so the saved filter and view object are left as they were.
            this.loadDataDictionary();
            result = listRows(searchFiltru, request, viewObject);
        } catch (Exception e) {
            log.error(e);
            this.onListException();
            return mapping.findForward(ActionConstants.PG_SHOWLIST);
        }

        JPortalActionContext.getActionContext().getRequestMap().put(this.getListKey(), result);

        sessionContainer.saveViewFiltru(searchFiltru, this.getObjectKey());
        // The view object saved is the one in the KEY_VIEW_OBJECT request attribute after listing,
        // not the one read from the session above; if that attribute is absent, null is saved.
        viewObject = (ViewObject) request.getAttribute(ActionConstants.KEY_VIEW_OBJECT);
        sessionContainer.saveViewObject(viewObject, this.getObjectKey());

        return mapping.findForward(ActionConstants.PG_SHOWLIST);
    }

    /**
     * On success the add-success message is queued, list builds the forward, and only then is the
     * form reset; on any failure the entered values stay in the form for redisplay on the add
     * page.
     */
    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        ActionForward forward = null;
        boolean success = false;
        ActionMessages messages = new ActionMessages();
        if (!verifyToken(request, mapping)) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ERRORS_MULTIPLE_SUBMIT));
        } else {
            // Validation replaces the message list; a null result counts as no errors, so the
            // insert is tried only when validation reports nothing.
            messages = form.validate(mapping, request);
            if (messages == null) {
                messages = new ActionMessages();
            }

            if (messages.isEmpty()) {
                try {
                    this.addRecord((AbstractGenericForm) form);
                    success = true;
                } catch (DuplicateRecordException e) {
                    this.onDuplicateException(e);
                    this.showAdd(mapping, form, request, response);
                } catch (Exception e) {
                    this.onAddException(e);
                    this.showAdd(mapping, form, request, response);
                }
            }
        }

        if (success) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ADD_SUCCESS));
            addMessages(request, messages);
            forward = list(mapping, form, request, response);
            form.reset(mapping, request);
        } else {
            // A new token is saved so that correcting the form and submitting again passes
            // verifyToken.
            loadDataDictionary();
            saveToken(request);
            addErrors(request, messages);
            this.showAdd(mapping, form, request, response);
            forward = mapping.findForward(ActionConstants.PG_SHOWADD);
        }

        return forward;
    }

    /**
     * Follows the same steps as add, but failure does not call showAdd; it returns to the edit
     * page instead.
     */
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        ActionForward forward = null;
        boolean success = false;
        ActionMessages messages = new ActionMessages();
        if (!verifyToken(request, mapping)) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ERRORS_MULTIPLE_SUBMIT));
        } else {
            messages = form.validate(mapping, request);
            if (messages == null) {
                messages = new ActionMessages();
            }

            if (messages.isEmpty()) {
                try {
                    this.updateRecord((AbstractGenericForm) form);
                    success = true;
                } catch (DuplicateRecordException e) {
                    this.onDuplicateException(e);
                } catch (Exception e) {
                    this.onUpdateException(e);
                }
            }
        }

        if (success) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_UPDATE_SUCCESS));
            addMessages(request, messages);
            forward = this.list(mapping, form, request, response);
            form.reset(mapping, request);
        } else {
            this.loadDataDictionary();
            this.saveToken(request);
            // Errors are stored and the form's method is set to PG_SHOWEDIT, the same value
            // showEdit sets, before forwarding back to the edit page.
            this.addErrors(request, messages);
            ((AbstractGenericForm) form).setMethod(ActionConstants.PG_SHOWEDIT);
            forward = mapping.findForward(ActionConstants.PG_SHOWEDIT);
        }

        return forward;
    }

    /**
     * Both save calls pass null for the value and the key; list then falls back to getListFilter
     * whenever getViewFiltru returns null.
     */
    public ActionForward refresh(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        this.getSessionContainer(request).saveViewFiltru(null, null);
        this.getSessionContainer(request).saveSearchForm(null, null);

        return list(mapping, form, request, response);
    }

    public ActionForward deleteArray(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse reponse) throws JPortalException {
        throw new IllegalStateException("Method is not implemented");
    }

    /**
     * The subclass turns the search form into a filter; filter and form are kept in the session
     * under the object key so later list calls reuse them, and the form is also placed in the
     * request for redisplay.
     */
    public ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        EntityFilters searchFilter = this.search((AbstractGenericForm) form);
        SContainer sessionContainer = this.getSessionContainer(request);
        sessionContainer.saveViewFiltru(searchFilter, this.getObjectKey());
        sessionContainer.saveSearchForm(form, this.getObjectKey());
        request.setAttribute(this.getObjectKey(), form);

        return list(mapping, form, request, response);
    }

    /**
     * The token is saved before loading so that the edit page's submit passes update's token
     * check; on load failure an error is queued and refresh shows the list with cleared filters.
     */
    public ActionForward showEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        boolean success = false;
        this.loadDataDictionary();
        this.saveToken(request);

        GenericValueObject object_edit = null;
        try {
            object_edit = (GenericValueObject) this.getVORecord(form);
            success = true;
        } catch (Exception e) {
            log.error(e);
            this.onShowException(e);
        }

        if (success) {
            AbstractGenericForm frm = (AbstractGenericForm) form;
            frm.setMethod(ActionConstants.PG_SHOWEDIT);
            frm.setValues(object_edit);
            this.getSessionContainer(request).saveContext();
            return mapping.findForward(ActionConstants.PG_SHOWEDIT);
        }

        return this.refresh(mapping, form, request, response);
    }

    /**
     * The record is read through getMapRecord for the confirmation page, and a token is saved only
     * on success, so the delete submitted from that page can pass verifyToken.
     */
    public ActionForward showDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        boolean success = false;
        Object completeResult = null;
        try {
            completeResult = this.getMapRecord(form);
            success = true;
        } catch (Exception e) {
            log.error(e);
            this.onShowException(e);
        }

        if (success) {
            this.saveToken(request);
            request.setAttribute(this.getObjectKey(), completeResult);
            this.getSessionContainer(request).saveContext();
            return mapping.findForward(ActionConstants.PG_SHOWDELETE);
        }

        return this.refresh(mapping, form, request, response);
    }

    /**
     * Same load as showDelete but no token is saved, since only display follows.
     */
    public ActionForward showRecord(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        boolean success = false;
        Object completeResult = null;
        try {
            completeResult = this.getMapRecord(form);
            success = true;
        } catch (Exception e) {
            log.error(e);
            this.onShowException(e);
        }

        if (success) {
            request.setAttribute(this.getObjectKey(), completeResult);
            this.getSessionContainer(request).saveContext();
            return mapping.findForward(ActionConstants.PG_SHOWRECORD);
        }

        return this.refresh(mapping, form, request, response);
    }

    /**
     * Saves a token for the later add submit and loads the data dictionary before the add page is
     * shown.
     */
    public ActionForward showAdd(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        this.saveToken(request);
        this.loadDataDictionary();
        this.getSessionContainer(request).saveContext();
        return mapping.findForward(ActionConstants.PG_SHOWADD);
    }

    /**
     * Unlike the other show methods, a failure in getVORecord is not caught here and propagates to
     * the caller.
     */
    public ActionForward showPrint(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws JPortalException {
        this.loadDataDictionary();
        Object completeResult = this.getVORecord(form);
        request.setAttribute(this.getObjectKey(), completeResult);
        this.getSessionContainer(request).saveContext();
        return mapping.findForward(ActionConstants.PG_SHOWPRINT);
    }

    /**
     * Delegates to ActionHelper.executeList with the subclass's facade; list calls this, so a
     * subclass can override it to change how rows are fetched.
     */
    public List listRows(EntityFilters sqlFilter, HttpServletRequest request, ViewObject viewObject)
        throws JPortalException {
        AbstractFacadeSession session = this.getBusinessService();
        return ActionHelper.executeList(sqlFilter, viewObject, request, session);
    }

    /**
     * Audit failures are logged and ignored so they never stop the insert; endAudit runs only if
     * addItem returned normally. A RemoteException is wrapped in JPortalException, while a
     * DuplicateRecordException passes through unchanged to add.
     */
    public void addRecord(AbstractGenericForm form) throws DuplicateRecordException, JPortalException {
        try {
            IAuditor audit = AuditUtils.getAuditor(this, JPortalActionContext.getActionContext());
            try {
                audit.startAudit("addRecord", form.getValues());
            } catch (Exception e) {
                log.error(e);
            }
            AbstractFacadeSession session = this.getBusinessService();
            session.addItem(form.getValues());
            try {
                audit.endAudit("addRecord", form.getValues());
            } catch (Exception e) {
                log.error(e);
            }
        } catch (RemoteException e) {
            throw new JPortalException(e);
        }
    }

    /**
     * Same audit and wrapping pattern as addRecord, around the facade's updateItem call.
     */
    public void updateRecord(AbstractGenericForm form) throws DuplicateRecordException, JPortalException {
        try {
            IAuditor audit = AuditUtils.getAuditor(this, JPortalActionContext.getActionContext());
            try {
                audit.startAudit("updateRecord", form.getValues());
            } catch (Exception e) {
                log.error(e);
            }
            AbstractFacadeSession session = this.getBusinessService();
            session.updateItem(form.getValues());
            try {
                audit.endAudit("updateRecord", form.getValues());
            } catch (Exception e) {
                log.error(e);
            }
        } catch (RemoteException e) {
            throw new JPortalException(e);
        }
    }

    /**
     * The facade receives only the primary key, while both audit calls receive the whole value
     * object.
     */
    public void deleteRecord(AbstractGenericForm form) throws JPortalException {
        try {
            IAuditor audit = AuditUtils.getAuditor(this, JPortalActionContext.getActionContext());
            try {
                audit.startAudit("deleteRecord", form.getValues());
            } catch (Exception e) {
                log.error(e);
            }
            AbstractFacadeSession session = this.getBusinessService();
            session.deleteItem(form.getValues().getPrimaryKey());
            try {
                audit.endAudit("deleteRecord", form.getValues());
            } catch (Exception e) {
                log.error(e);
            }
        } catch (RemoteException e) {
            throw new JPortalException(e);
        }
    }

    /**
     * Uses ActionErrors and the KEY_DUPLICATE property instead of the global message key, so the
     * page can show the duplicate error under that property.
     */
    public ActionMessages createMessagesOnDuplicates() {
        ActionMessages errors = new ActionErrors();
        errors.add(ActionConstants.KEY_DUPLICATE, new ActionMessage(ActionConstants.MSG_ERRORS_DUPLICATE));
        if (log.isDebugEnabled()) {
            log.debug("errors.size() = " + errors.size());
        }
        return errors;
    }

    /**
     * The id string from getIDFromRequest is parsed as a Long and set as the form value object's
     * key before the lookup; for example "42" becomes 42L, while a non-numeric or null id throws
     * NumberFormatException, since String.valueOf turns null into "null".
     */
    public Object getVORecord(ActionForm form) throws JPortalException {
        String pk = this.getIDFromRequest();
        AbstractGenericForm frm = (AbstractGenericForm) form;
        frm.getValues().setPrimaryKey(new Long(String.valueOf(pk)));
        AbstractFacadeSession session = this.getBusinessService();
        return ActionHelper.getRecord(frm.getValues(), session);
    }

    /**
     * Sets the key the same way as getVORecord, then builds the subclass view filter from the
     * key's string form and fetches the row as a dyna object; any exception, parsing ones
     * included, is wrapped in JPortalException.
     */
    public Object getMapRecord(ActionForm form) throws JPortalException {
        Object allValues = null;
        try {
            AbstractFacadeSession session = this.getBusinessService();
            String pk = this.getIDFromRequest();
            AbstractGenericForm frm = (AbstractGenericForm) form;
            frm.getValues().setPrimaryKey(new Long(String.valueOf(pk)));
            EntityFilters viewFilter = this.getViewFilter(String
                .valueOf(((AbstractGenericForm) form).getValues().getPrimaryKey()));
            allValues = ActionHelper.getRecordAsDyna(session, viewFilter);
        } catch (Exception e) {
            throw new JPortalException(e);
        }

        return allValues;
    }

    /**
     * Puts an empty list under the list key so the list page still has a value to render after a
     * failed query.
     */
    protected void onListException() {
        JPortalActionContext.getActionContext().getRequestMap().put(this.getListKey(), new ArrayList());
    }

    /**
     * Uses the single-argument addErrors from the superclass, unlike add and update, which pass
     * the request.
     */
    protected void onDuplicateException(DuplicateRecordException ex) {
        ActionMessages messagesOnDuplicates = createMessagesOnDuplicates();
        this.addErrors(messagesOnDuplicates);
    }

    protected void onAddException(Exception ex) {
        ActionMessages errors = new ActionMessages();
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ADD_ERROR));
        addErrors(errors);
    }

    protected void onUpdateException(Exception ex) {
        ActionMessages errors = new ActionMessages();
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_UPDATE_ERROR));
        addErrors(errors);
    }

    protected void onShowException(Exception ex) {
        ActionMessages errors = new ActionMessages();
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_SHOW_ERROR));
        addErrors(errors);
    }

    /**
     * Chooses the constraint message when the exception's toString contains "child"; for example,
     * text mentioning a child record matches, but "Child" does not, because the check is
     * case-sensitive.
     */
    protected void onDeleteException(Exception ex) {
        ActionMessages errors = new ActionMessages();
        if (ex.toString().indexOf("child") >= 0) {
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_DELETE_CONSTRAINT_ERROR));
        } else {
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_DELETE_ERROR));
        }
        addErrors(errors);
    }

    /**
     * Must return the record id as a decimal string, since getVORecord and getMapRecord parse it
     * with new Long.
     */
    public abstract String getIDFromRequest();

    public abstract EntityFilters search(AbstractGenericForm searchForm) throws JPortalException;

    public abstract GenericValueObject getEmptyVO();

    public abstract AbstractGenericForm getForm(GenericValueObject vo);

    /**
     * Receives the primary key as a String, built by getMapRecord with String.valueOf.
     */
    public abstract EntityFilters getViewFilter(Object key);

    /**
     * Supplies the default filter that list uses whenever no filter is saved for this object key.
     */
    public abstract EntityFilters getListFilter();

    protected abstract void loadDataDictionary();

    /**
     * Keys the session container entries and the request attributes that carry the search form or
     * the loaded record.
     */
    protected abstract String getObjectKey();

    /**
     * Request-map key under which list and onListException store the rows.
     */
    protected abstract String getListKey();

    /**
     * Facade session used by every record operation and by listRows.
     */
    protected abstract AbstractFacadeSession getBusinessService();
}
