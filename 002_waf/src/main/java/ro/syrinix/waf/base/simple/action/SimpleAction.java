/*
 * Generic Struts dispatch action that provides list, search, add, update, delete and show pages
 * for one kind of record over an IGenericService. Each action method returns a forward named in
 * ActionConstants. The methods that change data first check the transaction token saved by the
 * matching show method. They then call an overridable record hook and report failures through an
 * on...Exception hook. On success they add a message and end in list. list pages its rows through
 * the inherited page context, which search rebuilds and refresh clears.
 */
package ro.syrinix.waf.base.simple.action;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

import ro.syrinix.waf.base.simple.business.IGenericService;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.exc.JPortalException;
import ro.syrinix.waf.taglib.ViewObject;
import ro.syrinix.waf.web.action.GenericDispatchAction;
import ro.syrinix.waf.web.action.JPortalActionContext;

public abstract class SimpleAction extends GenericDispatchAction {

  // logs under the SimpleGenericAction category
  private Log log = LogFactory.getLog(SimpleGenericAction.class);

  /**
   * Stays null until setService is called; list and every record hook call it, so it has to be set
   * before any of them runs.
   */
  private IGenericService service = null;

  public IGenericService getService() {
    return service;
  }

  public void setService(IGenericService service) {
    this.service = service;
  }

  public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    boolean success = false;
    ActionMessages messages = new ActionMessages();
    // A failed token check skips the delete and leaves the multiple-submit error as the only entry
    // in messages.
    if (!verifyToken(request, mapping))
      messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ERRORS_MULTIPLE_SUBMIT));
    else {
      try {
        deleteRecord((AbstractGenericForm) form);
        success = true;
      } catch (Exception e) {
        log.error(e);
        // Errors from the delete itself go through onDeleteException rather than into messages, so
        // messages stays empty on this path.
        onDeleteException(e);
      }
    }
    ActionForward forward = null;

    // Both branches end on the list page. On success the message is saved before listing; on
    // failure list runs first and any token error is stored afterwards.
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

  public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse reponse) throws JPortalException {

    // The total from countItems goes into the page context and the ViewObject before the rows are
    // fetched with the same context.
    int count = service.countItems(getPgContext().getParameters());
    getPgContext().setMaxItems(count);
    ViewObject viewObject = new ViewObject(request, count);
    getPgContext().setPagination(viewObject);
    List result = null;

    try {
      result = listRows(getPgContext());
    } catch (Exception e) {
      log.error(e);
      onListException();
      return mapping.findForward(ActionConstants.PG_SHOWLIST);
    }
    // Rows go under the mapping's name plus List, e.g. name orders gives ordersList; a mapping
    // without a name makes concat throw NullPointerException.
    request.setAttribute(mapping.getName().concat("List"), result);
    request.setAttribute(ActionConstants.KEY_VIEW_OBJECT, viewObject);

    return mapping.findForward(ActionConstants.PG_SHOWLIST);
  }

  public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    ActionForward forward = null;
    boolean success = false;
    ActionMessages messages = new ActionMessages();
    if (!verifyToken(request, mapping))
      messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ERRORS_MULTIPLE_SUBMIT));
    else {
      // The validation result replaces the empty set created above, and a null result counts as no
      // errors.
      messages = form.validate(mapping, request);
      if (messages == null)
        messages = new ActionMessages();
      if (messages.isEmpty()) {
        try {
          addRecord((AbstractGenericForm) form);
          success = true;
        } catch (DuplicateRecordException e) {

          log.error(e);
          // A duplicate adds the duplicate error and prepares the add page; success stays false,
          // so the failure branch below also runs.
          onDuplicateException(e);
          showAdd(mapping, form, request, response);
        } catch (Exception e) {

          log.error(e);
          onAddException(e);
        }
      }
    }
    // After listing, the form is reset, which clears its fields through resetValues so the next
    // add starts empty.
    if (success) {
      messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ADD_SUCCESS));
      addMessages(request, messages);
      forward = list(mapping, form, request, response);
      form.reset(mapping, request);
    } else {
      // A fresh token lets the add page be submitted again. messages holds only token or
      // validation errors, because service failures were already reported by the hooks.
      saveToken(request);
      addErrors(request, messages);
      showAdd(mapping, form, request, response);
      forward = mapping.findForward(ActionConstants.PG_SHOWADD);
    }
    return forward;
  }

  public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    ActionForward forward = null;
    boolean success = false;

    ActionMessages messages = new ActionMessages();
    if (!verifyToken(request, mapping))
      messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_ERRORS_MULTIPLE_SUBMIT));
    else {
      messages = form.validate(mapping, request);
      if (messages == null)
        messages = new ActionMessages();
      if (messages.isEmpty()) {
        try {
          updateRecord((AbstractGenericForm) form);
          success = true;
        } catch (DuplicateRecordException e) {
          onDuplicateException(e);
        } catch (Exception e) {
          onUpdateException(e);
        }
      }
    }

    if (success) {
      messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_UPDATE_SUCCESS));
      addMessages(request, messages);
      forward = list(mapping, form, request, response);
      form.reset(mapping, request);
    } else {
      // A fresh token lets the edit page be resubmitted after the errors are shown.
      saveToken(request);
      addErrors(request, messages);
      // On any failure the edit page is returned with the submitted values still in the form,
      // which stays marked as editing.
      ((AbstractGenericForm) form).setMethod(ActionConstants.PG_SHOWEDIT);
      forward = mapping.findForward(ActionConstants.PG_SHOWEDIT);

    }
    return forward;
  }

  public ActionForward refresh(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    // Clears the saved filter and search form and removes the session attribute
    // SATT_T.WPAGE_CONTEXT before listing.
    getSessionContainer(request).saveViewFiltru(null, null);
    getSessionContainer(request).saveSearchForm(null, null);
    JPortalActionContext ctx = JPortalActionContext.getActionContext();
    HttpSession session = ctx.getSession();
    session.removeAttribute("SATT_T.WPAGE_CONTEXT");
    return list(mapping, form, request, response);
  }

  public ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    // Rebuilds the page context from the submitted form's values, as the map that the count and
    // list statements read, under the mapping's attribute name, before listing.
    try {
      initPgContext(new HashMap(BeanUtils.describe(((AbstractGenericForm) form).getValues())), mapping.getAttribute());
    } catch (Exception e) {
      // A failure from BeanUtils.describe or initPgContext is rethrown wrapped, not shown as a
      // page message; describe also adds a class entry to the map beside the properties.
      throw new JPortalException(e);
    }
    return list(mapping, form, request, response);
  }

  public ActionForward showEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    boolean success = false;
    try {
      // The token is saved before loading, so the later update passes verifyToken; it is saved
      // even when loading fails.
      saveToken(request);
      GenericValueObject object_edit = null;
      // Loads the stored record by the primary key bound on the form, then copies it into the form
      // and marks the form as editing.
      object_edit = (GenericValueObject) editRecord(form);
      AbstractGenericForm frm = (AbstractGenericForm) form;
      frm.setMethod(ActionConstants.PG_SHOWEDIT);
      frm.setValues(object_edit);
      getSessionContainer(request).saveContext();
      success = true;
    } catch (Exception e) {
      log.error(e);
      onShowException(e);
    }
    // On failure the show error is already added, and refresh clears the filters and lists.
    if (success)
      return mapping.findForward(ActionConstants.PG_SHOWEDIT);
    else
      return refresh(mapping, form, request, response);
  }

  public ActionForward showDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    boolean success = false;
    try {
      // The token is for the delete that the confirmation page submits. The record goes into the
      // request as a map under the mapping's attribute name.
      saveToken(request);
      Object completeResult = getMapRecord(form);
      request.setAttribute(mapping.getAttribute(), completeResult);
      getSessionContainer(request).saveContext();
      success = true;
    } catch (Exception e) {
      log.error(e);
      onShowException(e);
    }
    if (success)
      return mapping.findForward(ActionConstants.PG_SHOWDELETE);
    else
      return refresh(mapping, form, request, response);
  }

  public ActionForward showRecord(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    boolean success = false;
    try {
      // This is a read-only view, so no token is saved here, unlike showEdit and showDelete.
      Object completeResult = getMapRecord(form);
      request.setAttribute(mapping.getAttribute(), completeResult);
      getSessionContainer(request).saveContext();
      success = true;
    } catch (Exception e) {
      log.error(e);
      onShowException(e);
    }
    if (success)
      return mapping.findForward(ActionConstants.PG_SHOWRECORD);
    else
      return refresh(mapping, form, request, response);
  }

  public ActionForward showAdd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    // Only prepares a token and the session context; the form shows whatever values it already
    // holds.
    saveToken(request);
    getSessionContainer(request).saveContext();
    return mapping.findForward(ActionConstants.PG_SHOWADD);
  }

  public ActionForward showPrint(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
    // The forward from showRecord is discarded, so the print page is returned even when loading
    // failed and refresh has already listed.
    showRecord(mapping, form, request, response);

    return mapping.findForward(ActionConstants.PG_SHOWPRINT);
  }

  /**
   * These record hooks can be overridden by subclasses to change how rows are listed and items
   * stored, read or removed; each works on the form's value object or its primary key.
   */
  public List listRows(Object params) throws JPortalException {
    return service.list(params);
  }

  public void addRecord(AbstractGenericForm frm) throws DuplicateRecordException, JPortalException {
    service.addItem(frm.getValues());
  }

  public void updateRecord(AbstractGenericForm frm) throws DuplicateRecordException, JPortalException {
    service.updateItem(frm.getValues());
  }

  public void deleteRecord(AbstractGenericForm frm) throws JPortalException {
    service.deleteItem(frm.getValues().getPrimaryKey());
  }

  public Object editRecord(ActionForm form) {
    AbstractGenericForm frm = (AbstractGenericForm) form;
    return service.getItem(frm.getValues().getPrimaryKey());
  }

  public Object getMapRecord(ActionForm form) throws JPortalException {
    // The id is the primary key that the request bound on the form (values.<pk>), as in
    // editRecord. A missing one makes parseLong throw NumberFormatException, which the show
    // methods catch and report as the show error.
    String spk = String.valueOf(((AbstractGenericForm) form).getValues().getPrimaryKey());
    long pk = Long.parseLong(spk);
    return service.getItemAsMap(pk);
  }

  /**
   * The default does nothing, so a list failure shows the list page with no rows attribute and no
   * message.
   */
  protected void onListException() {
  }

  /**
   * The duplicate error goes under the KEY_DUPLICATE property through the single-argument
   * addErrors inherited from the base class.
   */
  protected void onDuplicateException(DuplicateRecordException ex) {
    ActionMessages msgOnDuplicates = ActionUtil.createMessagesOnDuplicates();
    addErrors(msgOnDuplicates);
  }

  protected void onAddException(Exception ex) {
    ActionMessages errors = new ActionMessages();
    errors.add(ActionMessages.GLOBAL_MESSAGE, ActionUtil.ADD_ERROR_MSG);
    addErrors(errors);
  }

  protected void onUpdateException(Exception ex) {
    ActionMessages errors = new ActionMessages();
    errors.add(ActionMessages.GLOBAL_MESSAGE, ActionUtil.ADD_ERROR_MSG);
    addErrors(errors);
  }

  /**
   * ActionUtil.createMessagesOnDelete picks the constraint message or the generic delete message
   * from the exception text.
   */
  protected void onDeleteException(Exception ex) {
    addErrors(ActionUtil.createMessagesOnDelete(ex));
  }

  protected void onShowException(Exception ex) {
    ActionMessages errors = new ActionMessages();
    errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ActionConstants.MSG_SHOW_ERROR));
    addErrors(errors);
  }

}
