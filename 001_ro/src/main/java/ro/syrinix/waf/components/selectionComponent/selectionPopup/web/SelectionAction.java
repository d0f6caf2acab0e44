/*
 * Handles each submission of the selection popup. execute sends the form to the list path or the
 * tree path by its tree flag, then maps the name that path returns, "toSelection" or "toError", to
 * a forward. Both paths read the case parameters that must already be in the session under
 * SELECTION_PARAMS. They write the ticked search columns into those parameters and put details of
 * the keys the user ticked into the session. The list path also keeps the full key list in the
 * session for reuse and loads details only for the current page, while the tree path loads the
 * whole tree through the SelectionService EJB. Every SelectionServiceException becomes a global
 * "gs.errors.lookup" error carrying its message.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.web;

import java.io.IOException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.Column;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.Constants;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.GenericSelectionManager;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCaseParams;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SortColumn;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.TreeSelectionCaseParams;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb.SelectionService;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb.SelectionServiceException;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb.SelectionServiceHome;
import ro.syrinix.waf.components.selectionComponent.servicelocator.JNDINames;
import ro.syrinix.waf.components.selectionComponent.taglib.ViewObject;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

/**
 * Struts shares one Action instance across requests, so apart from the static logger all state
 * goes through the request, the session and the form.
 */
public class SelectionAction extends Action {

    // logger for this class
    private static Log log = LogFactory.getLog(SelectionAction.class);

    public SelectionAction() {
    } // end constructor

    /**
     * This method executes the main functionality of a component / action.
     * 
     * @param mapping
     *            The <code>ActionMapping</code> used to select this instance
     * @param form
     *            The <code>ActionForm</code> bean form data (if any)
     * @param request
     *            The <code>HttpServletRequest</code> servlet request we are
     *            processing
     * @param httpServletResponse
     *            The <code>HttpServletResponse</code> servlet response we are
     *            creating
     * @return - ActionForward instance describing where and how control should
     *         be forwarded
     * @exception IOException
     *                if an input output error occurs
     * @exception ServletException
     *                if a servlet exception occurs
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse httpServletResponse)
            throws IOException, ServletException {
        log.debug("SelectionAction execute start()");

        // The cast assumes the mapping pairs this action with SelectionForm; any other form type
        // makes it throw ClassCastException.
        SelectionForm selForm = (SelectionForm) form;
        String whereTo = null;

        if (selForm.isTree()) {
            whereTo = executeTree(selForm, request);
        } else {
            whereTo = executeList(selForm, request);
        }

        log.debug("SelectionAction execute stop");

        // Only "toSelection" or "toError" reach findForward, so the mapping needs both forwards
        // defined.
        return mapping.findForward(whereTo);

    } // end execute

    /**
     * List path. It returns "toError" at the first failed lookup, and session attributes written
     * before that point, such as a freshly loaded PK_LIST, stay in place.
     */
    private String executeList(SelectionForm selForm, HttpServletRequest request) {
        log.debug("SelectionAction executeList start()");

        // Nothing here creates these parameters. They are changed in place, so the new sort and
        // filters stay in the session object for later requests.
        SelectionCaseParams selectionParams = (SelectionCaseParams) request
                .getSession().getAttribute(Constants.SELECTION_PARAMS);

        // retrieve user clicked column
        Column clickedColumn = selectionParams.getDetailColumn(selForm
                .getSortColumn());
        // The form's sortColumn index picks the detail column; after reset with no submitted sort
        // this is column 0, ascending.
        SortColumn sortColumn = new SortColumn(clickedColumn,
                selForm.isSortAsc());
        selectionParams.setSort(sortColumn);

        // take form modified(only selected) search column data
        List searchColumns = new ArrayList(selForm.getSearchColumns().size());
        // Only ticked columns go into the parameters, so an unticked filter is left out even if it
        // still holds values.
        for (int idx = 0; idx < selForm.getSearchColumns().size(); idx++) {
            SearchColumnData searchColumnData = selForm
                    .getSearchColumnData(idx);
            if (searchColumnData.isSelected()) {
                searchColumns.add(searchColumnData);
            }
        }
        selectionParams.setSearchColumns(searchColumns);

        List selectedPKs = new ArrayList();
        // Null or blank keys are dropped, and a null array leaves an empty list, so no selected
        // details are fetched.
        if (selForm.getPks() != null) {
            selectedPKs = new ArrayList(selForm.getPks().length);
            for (int i = 0; i < selForm.getPks().length; i++) {
                String sPk = selForm.getPks()[i];
                if (!(sPk == null || "".equals(sPk.trim()))) {
                    selectedPKs.add(sPk);
                }
            }
        }

        // get the pk list
        List pkList = null;

        // if reloadRecords is true retrieve the new list
        if (selForm.isReloadRecords()) {

            // A reload fetches a new key list through GenericSelectionManager for the sort and
            // filters just set and replaces PK_LIST. Otherwise the list left by an earlier request
            // is reused unchanged, and a missing one counts as zero records.
            try {
                // get the list of selectionParams keys
                pkList = GenericSelectionManager
                        .getSelectionPKsList(selectionParams);
            } catch (SelectionServiceException mex) {
                ActionErrors err = new ActionErrors();
                err.add(
                        ActionErrors.GLOBAL_ERROR,
                        new ActionError("gs.errors.lookup", mex
                                .getMessage()));
                saveErrors(request, err);
                return "toError";
            }

            request.getSession().setAttribute(Constants.PK_LIST, pkList);
        } else {
            pkList = (List) request.getSession().getAttribute(Constants.PK_LIST);
        }

        int totalFoundRecords = pkList != null ? pkList.size() : 0;

        ViewObject viewObj = new ViewObject(request, totalFoundRecords);
        // Rows per page default to 15. If "records-on-page" is missing or not a number, parseInt
        // throws, only a warning is logged, and neither the page size nor init is applied to the
        // ViewObject.
        int pageRows = 15;
        try {
            pageRows = Integer
                    .parseInt(selectionParams.getProperty("records-on-page"));
            // the page asked for is read again once the page size is the case's
            viewObj.setResPerPage(pageRows);
            viewObj.init();
        } catch (NumberFormatException nfe) {
            log.warn("SelectionAction executeList"+nfe.getMessage());
        }

        // Clamps the page size to the record count: with 7 records and 15 rows per page, pageRows
        // becomes 7.
        pageRows = pageRows < totalFoundRecords ? pageRows : totalFoundRecords;
        request.setAttribute(Constants.VIEW_OBJECT, viewObj);

        List pageDetails = new ArrayList(pageRows);
        if (totalFoundRecords > 0) {
            // Example: 40 records, 15 rows, current page 3 gives first 30 and last min(45, 40) =
            // 40, so the ten keys at positions 30 to 39 are shown.
            int firstRecordOnPage = (viewObj.getCrtPage() - 1) * pageRows;
            int lastRecordOnPage = ((firstRecordOnPage + pageRows) <= pkList
                    .size()) ? firstRecordOnPage + pageRows : pkList.size();

            // Copying the sublist separates the page keys from pkList, which stays in the session.
            List pagePKs = new ArrayList(pkList.subList(firstRecordOnPage,
                    lastRecordOnPage));
            try {
                // Details are loaded only for this page's keys, with the flag false; the ticked
                // keys below pass true.
                pageDetails = GenericSelectionManager.getSelectionDetails(
                        selectionParams, pagePKs, false);
            } catch (SelectionServiceException mex) {
                ActionErrors err = new ActionErrors();
                err.add(
                        ActionErrors.GLOBAL_ERROR,
                        new ActionError("gs.errors.lookup", mex
                                .getMessage()));
                saveErrors(request, err);
                return "toError";
            }
        }
        // Page rows live only in the request, while ticked rows go to the session.
        request.setAttribute(Constants.DISPLAY_ROWS_DETAILS, pageDetails);

        List selectedDetails = new ArrayList(selectedPKs.size());
        if (selectedPKs.size() > 0) {
            try {
                selectedDetails = GenericSelectionManager.getSelectionDetails(
                        selectionParams, selectedPKs, true);
            } catch (SelectionServiceException mex) {
                ActionErrors err = new ActionErrors();
                err.add(
                        ActionErrors.GLOBAL_ERROR,
                        new ActionError("gs.errors.lookup", mex
                                .getMessage()));
                saveErrors(request, err);
                return "toError";
            }
        }
        request.getSession().setAttribute(Constants.SELECTED_ROWS_DETAILS,
                selectedDetails);

        log.debug("SelectionAction executeList stop()");

        return "toSelection";
    }

    /**
     * Tree path. There is no sort or paging, and the tree is loaded on every call whatever
     * reloadRecords says.
     */
    private String executeTree(SelectionForm selForm, HttpServletRequest request) {
        log.debug("SelectionAction executeTree start()");
        TreeSelectionCaseParams selectionParams = (TreeSelectionCaseParams) request
                .getSession().getAttribute(Constants.SELECTION_PARAMS);

        // take form modified(only selected) search column data
        List searchColumns = new ArrayList(selForm.getSearchColumns().size());
        for (int idx = 0; idx < selForm.getSearchColumns().size(); idx++) {
            SearchColumnData searchColumnData = selForm
                    .getSearchColumnData(idx);
            if (searchColumnData.isSelected()) {
                searchColumns.add(searchColumnData);
            }
        }
        selectionParams.setSearchColumns(searchColumns);

        // Keys here become BigDecimal, so a key that is not numeric text makes the constructor
        // throw NumberFormatException, which is not caught here.
        List selectedPKs = new ArrayList(selForm.getPks().length);
        for (int i = 0; i < selForm.getPks().length; i++) {
            String sPk = selForm.getPks()[i];
            if (!(sPk == null || "".equals(sPk.trim()))) {
                selectedPKs.add(new BigDecimal(sPk));
            }
        }

        // get the pk list
        List pkList = null;

        try {
            pkList = getSelectionTree(selectionParams);

        } catch (SelectionServiceException mex) {
            ActionErrors err = new ActionErrors();
            err.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "gs.errors.lookup", mex.getMessage()));
            saveErrors(request, err);
            return "toError";
        }
        // The loaded levels are stored under TREE_NODES_LIST; PK_LIST is left untouched by this
        // path.
        request.getSession().setAttribute(Constants.TREE_NODES_LIST, pkList);

        List selectedDetails = new ArrayList(selectedPKs.size());
        if (selectedPKs.size() > 0) {
            try {
                // Ticked tree keys are looked up with the flag false, unlike the ticked keys of
                // the list path.
                selectedDetails = GenericSelectionManager.getSelectionDetails(
                        selectionParams, selectedPKs, false);
            } catch (SelectionServiceException mex) {
                ActionErrors err = new ActionErrors();
                err.add(
                        ActionErrors.GLOBAL_ERROR,
                        new ActionError("gs.errors.lookup", mex
                                .getMessage()));
                saveErrors(request, err);
                return "toError";
            }
        }
        request.getSession().setAttribute(Constants.SELECTED_ROWS_DETAILS,
                selectedDetails);

        log.debug("SelectionAction executeTree stop()");
        return "toSelection";
    }

    /**
     * Finds the SelectionService home under SELECTION_SERVICE_JNDI, creates a bean and asks it for
     * the tree levels. Each checked failure is logged and rethrown as SelectionServiceException,
     * whose message ends up in the user's lookup error.
     */
    protected List getSelectionTree(TreeSelectionCaseParams selParams) 
    throws SelectionServiceException {
        log.debug("SelectionAction getSelectionPKsListstart()");
        SelectionService selectionService = null;
        List levels = null;
        try {
            log.debug("SelectionAction getSelectionTreegetting the home");
            SelectionServiceHome home = (SelectionServiceHome) WebServiceLocator.getInstance()
                    .getHome(JNDINames.SELECTION_SERVICE_JNDI);

            selectionService = home.create();

        } catch (ServiceLocatorException sle) {
            log.error("SelectionAction getSelectionTree" +
                    "Cannot access SelectionService:\n ");
            log.error(sle);
            // Locator and naming failures carry only a fixed text, while create and remote
            // failures carry the cause's message when there is a cause, else their own.
            throw new SelectionServiceException("ServiceLocatorException");
        } catch (CreateException cex) {
            log.debug("SelectionAction getSelectionTree" +
                    "Error creating SelectionService instance:\n");
            log.error(cex);
            throw new SelectionServiceException((cex.getCause() != null ? cex.getCause() : cex).getMessage());
        } catch (RemoteException rex) {
            log.debug("SelectionAction getSelectionTree" +
                    "RemoteException creating SelectionService instance:");
            log.error(rex);
            throw new SelectionServiceException((rex.getCause() != null ? rex.getCause() : rex).getMessage());
        } catch (NamingException nex) {
            log.debug("SelectionAction getSelectionTree" +
                    "NamingException creating SelectionService instance:");
            log.error(nex);
            throw new SelectionServiceException("NamingException.");
        }

        // A remote failure during loadTree is mapped the same way as one during create.
        try {
            levels = selectionService.loadTree(selParams);
        } catch (RemoteException rex) {
            log.debug("SelectionAction getSelectionTree" +
            "Exception accessing SelectionService: ");
            log.error(rex);
            throw new SelectionServiceException((rex.getCause() != null ? rex.getCause() : rex).getMessage());
        }
        log.debug("SelectionAction getSelectionTree end()");
        return levels;
    }

} // end SelectionAction
