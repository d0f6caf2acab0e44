/*
 * Prepares a selection popup. It looks up the case id from the SelectionForm, stores new
 * parameters for that case in the session under Constants.SELECTION_PARAMS, initializes the form's
 * search columns, and then hands control to SelectionAction.execute. An unknown case id, or a tree
 * request for a case that is not a TreeSelectionCase, saves an error and forwards to "toError"
 * without touching the session.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.Constants;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCaseParams;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.TreeSelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.TreeSelectionCaseParams;

/**
 * Action-ul care initializeaza obiectele usate la constructia paginilor 
 * de selectie (pagina de selectie, rezultatele si formularul de cautare).
 */
public class InitSelectionAction extends SelectionAction {

    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form, 
                                 HttpServletRequest request, 
                                 HttpServletResponse response) 
        throws IOException, ServletException {
        // Assumes the mapping supplies a SelectionForm; any other form type fails this cast.
        SelectionForm selForm = (SelectionForm) form;

        //initializing the selection case
        //from the name passed in form
        SelectionCase requestedSelectionCase = 
            GenericSelectionSettings.getSelectionCase(selForm.getCaseId());

        //if the requested case was not found,
        //we respond with an error forward
        if (requestedSelectionCase == null) {
			// Records the error under the global error key so the "toError" page can show it.
			ActionErrors errors = new ActionErrors();
			errors.add(Globals.ERROR_KEY, 
					new ActionMessage("gs.errors.selection_case.not_found"));
			saveErrors(request, errors);
            return mapping.findForward("toError");
        }
        //intializing the current selection params
        //by pushing the selection case pased to this action
        if (selForm.isTree() == false) {
          // A non-tree request gets flat parameters even when the case is a TreeSelectionCase.
          // Each call replaces whatever parameters the session already held.
          SelectionCaseParams selectionParams = 
            new SelectionCaseParams(requestedSelectionCase, selForm.filterParam);
          //setam identifierul tabelei de identificare
          selectionParams.setIdTableName(selForm.getIdTableName());
          request.getSession().setAttribute(Constants.SELECTION_PARAMS, selectionParams);          
        } else if (selForm.isTree() && requestedSelectionCase instanceof TreeSelectionCase) {
          // Tree parameters need the case cast to TreeSelectionCase, which the instanceof check
          // above guarantees.
          TreeSelectionCaseParams treeSelectionParams = 
            new TreeSelectionCaseParams((TreeSelectionCase)requestedSelectionCase, selForm.filterParam);
          treeSelectionParams.setIdTableName(selForm.getIdTableName());
          request.getSession().setAttribute(Constants.SELECTION_PARAMS, treeSelectionParams);
        } else if (selForm.isTree() && !(requestedSelectionCase instanceof TreeSelectionCase)) {
			// A tree request on a flat case reports the same not-found message as a missing case.
			ActionErrors errors = new ActionErrors();
			errors.add(Globals.ERROR_KEY, 
					new ActionMessage("gs.errors.selection_case.not_found"));
			saveErrors(request, errors);
	        return mapping.findForward("toError");          
        }          
        
        //initializarea search columns
        boolean isNewSelection = false;
        // Only the parameter's presence counts: "?newSelection=" with an empty value still sets
        // isNewSelection to true.
        String newSelection = request.getParameter("newSelection");
        if (newSelection != null) isNewSelection = true;
        selForm.initSearchColumns(requestedSelectionCase, isNewSelection);
        
        // Runs only after the session parameters and search columns are set, so the parent action
        // sees the current case.
        return super.execute(mapping, selForm, request, response);
    }
}
