package ro.syrinix.waf.components.selectionComponent.autoload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.GenericSelectionSettings;
import ro.syrinix.waf.components.selectionComponent.servicelocator.JNDINames;
import ro.syrinix.waf.components.selectionComponent.util.Commands;
import ro.syrinix.waf.components.selectionComponent.util.Constants;
import ro.syrinix.waf.components.selectionComponent.util.session.CommonSession;
import ro.syrinix.waf.components.selectionComponent.util.session.CommonSessionHome;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

/**
 *
 * Action used to load details about a table when the id of the current table
 * was changed(user type id or change the id in field react).
 * The operation will be performed dinamically (AJAX - javascript).
 *
 */

public class LoadDetailsAction extends Action {

    public static final String KNWON_FIELD = "knownField";

    protected Log log = LogFactory.getLog(LoadDetailsAction.class);

    CommonSessionHome session_home = null;

    /**
     * Creates a new instance of LoadDetailsAction
     */
    public LoadDetailsAction() {
        init();
    }

    /**
     * Processes the specified HTTP request, creating (if necessary) and forward
     * to the appropriate view.
     *
     * @param mapping ActionMapping used to select this instance
     * @param form LoadDeailsForm containing form information
     * @param request HTTP request
     * @param response HTTP response
     * @throws Exception if an exception occurs
     * @return actionForward containing a forward to view or error specification
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace("execute start()");
        
        byte action = Commands.LOADDETAILS;
        String forward = "result";
        LoadDetailsForm loadDetailsForm = (LoadDetailsForm)form;

        try{
            if(loadDetailsForm != null) {
                action = loadDetailsForm.getActionType();
            }else {
                String value = request.getParameter(Constants.ACTION_TYPE);

                if(value != null)
                    action = Byte.parseByte(value);
            }

            //execute load details
            if(action == Commands.LOADDETAILS)
                forward = executeLoadDetails(loadDetailsForm,request);
            else if(action == Commands.LOADAUTOCOMPLETE)
                forward = executeLoadAutocompleteValues(loadDetailsForm,request);

        }catch(Exception e) {
            e.printStackTrace();
            log.error(" !!!!Eroare la load details : " + e.getMessage());
            forward = "result";
            loadDetailsForm.setIdTableValue("");
            loadDetailsForm.setDetailsFieldValue("      ");
            loadDetailsForm.setKnownFieldVale("");
            request.setAttribute(Constants.LOAD_DETAILS_KEY,loadDetailsForm);
        }

        //forward
        log.trace(" Forwarding to page : " + forward);
        log.trace("execute end()");
        return mapping.findForward(forward);
    }

    /**
     * Load Autocomplete values.
     *
     * @param loadDetailsForm LoadDetailsForm containing form information.
     * @param request HTTP request
     * @throws Exception if an exception occurs
     * @return request attributes - "list_loadDetailsForm"
     */
    private String executeLoadAutocompleteValues(LoadDetailsForm loadDetailsForm,
            HttpServletRequest request) throws Exception {
        EntityFilters filter = getFilter(loadDetailsForm, request);
        List list = getAutocompleteValues(filter, loadDetailsForm);
        request.setAttribute(Constants.LOAD_DETAILS_KEY_LIST,list);

        return "result";
    }

    /**
     * Load details about the new id.
     *
     * @param loadDetailsForm LoadDetailsForm containing form information.
     * @param request HTTP request.
     * @throws Exception if an exception occurs
     * @return request attributes - "form_loadDetailsForm"
     */
    private String executeLoadDetails(LoadDetailsForm loadDetailsForm, HttpServletRequest request) throws Exception {
        EntityFilters filter = getFilter(loadDetailsForm, request);
        LoadDetailsForm loadDetailsResultForm = getValue(filter, loadDetailsForm);
        request.setAttribute(Constants.LOAD_DETAILS_KEY ,loadDetailsResultForm);

        return "result";
    }

    /**
     * Get filter. Extract input parameters from the form and the request.
     *
     * @param loadDetailsForm LoadDetailsForm containing form information
     * @param request HTTP request
     * @throws Exception if an exception occurs
     * @return customFilter containing filter parameters
     */
    private EntityFilters getFilter(LoadDetailsForm loadDetailsForm, HttpServletRequest request) throws Exception {
        String knownValue = null;

        if(loadDetailsForm.getKnownFieldValue() == null) {
            knownValue = request.getParameter("knownFieldValue");
            loadDetailsForm.setKnownFieldVale(knownValue);
        }

        Map parametriGS = new HashMap();
        Iterator it = request.getParameterMap().keySet().iterator();

        while (it.hasNext())   {
            String param = (String) it.next();

            if (param.startsWith("$"))   {
                String paramName = param.substring(1, param.length());
                parametriGS.put(paramName,request.getParameter(param));
            }
        }

        if(knownValue != null && knownValue.trim().length() != 0)
            parametriGS.put(KNWON_FIELD,knownValue);

        SelectionCase sc = GenericSelectionSettings.getSelectionCase(loadDetailsForm.getSearchCaseId());
        EntityFilters filter = sc.getSelectionEntityFilters(parametriGS);

        filter.addResult(loadDetailsForm.getIdTableName() + " idTableValue");

        if(knownValue == null || knownValue.trim().length() == 0) {
            String idValue = loadDetailsForm.getIdTableValue();

            if(loadDetailsForm.getIdTableValue() == null) {
                idValue = request.getParameter("idTableValue");
                loadDetailsForm.setIdTableValue(idValue);
            }

            filter.addFilter(new EntityFilters.Filter(loadDetailsForm.getIdTableName(), idValue));
        }

        return filter;
    }

    /**
     * Get Autocomplete values for a database table.
     *
     * @param customFilter EntityFilters containing filter parameters.
     * @param loadDetailsResultForm LoadDetailsForm containing form information.
     * @throws Exception if an exception occurs
     * @return autocompleteValues List containing values.
     */
    private List getAutocompleteValues(EntityFilters customFilter,
            LoadDetailsForm loadDetailsResultForm) throws Exception {
        List autocompleteValues = new ArrayList();
        List valori = getDBValues(customFilter);

        for(int i = 0; i < valori.size(); i++) {
            Map map = (Map)valori.get(i);

            String knownField= map.get(loadDetailsResultForm.getKnownFieldName()).toString();
            autocompleteValues.add(knownField);
        }

        return autocompleteValues;
    }

    /**
     * Get values from database, according to customFilter values.
     *
     * @param customFilter EntityFilters containing filter parameters.
     * @throws Exception if an exception occurs
     * @return List containing found values
     */
    private List getDBValues(EntityFilters customFilter) throws Exception {
        CommonSession commonSessionBean = session_home.create();
        return commonSessionBean.getByFiltersAsDyna(customFilter);
    }

    /**
     * Get values from database, according to customFilter values.
     *
     * @param customFilter EntityFilters containing filter parameters.
     * @param loadDetailsResultForm LoadDetailsForm containing form information.
     * @throws Exception if an exception occurs
     * @return loadDetailsResultForm populated loadDetailsResultForm.
     */
    private LoadDetailsForm getValue(EntityFilters customFilter,
            LoadDetailsForm loadDetailsResultForm) throws Exception {

        List valori = getDBValues(customFilter);

        if(!valori.isEmpty()) {
            Map vals = (Map)valori.get(0);
            BeanUtils.populate(loadDetailsResultForm,vals);

            Object detailsFieldValue = vals.get(loadDetailsResultForm.getDetailsFieldName());
            if(detailsFieldValue != null)
                loadDetailsResultForm.setDetailsFieldValue(detailsFieldValue.toString());

            Object knownFieldName = vals.get(loadDetailsResultForm.getKnownFieldName());
            if(knownFieldName != null)
                loadDetailsResultForm.setKnownFieldVale(knownFieldName.toString());
        }else {
            //...no entity was found in table
            loadDetailsResultForm.setIdTableValue("");
            loadDetailsResultForm.setDetailsFieldValue("     ");
            loadDetailsResultForm.setKnownFieldVale("");
        }
        return loadDetailsResultForm;
    }

    public void init() {
        try {
            session_home = (CommonSessionHome) WebServiceLocator.getInstance().getHome(JNDINames.COMMONSESSION_JNDI);
        }
        catch (ServiceLocatorException se) {
            se.printStackTrace();
        }
    }

}
