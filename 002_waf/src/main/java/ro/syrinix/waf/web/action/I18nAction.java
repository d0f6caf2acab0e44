package ro.syrinix.waf.web.action;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ro.syrinix.waf.components.history.LastPage;

/**
 * Action that changes the user's language.
 */
public class I18nAction extends Action {
    /**
     * Create a new I18nAction object
     */
    public I18nAction() {
    }
    
    /** Log object available for class */
    Log log = LogFactory.getLog(I18nAction.class);

    /**
     * Change language
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
        String language = request.getParameter("lan");

        if (language == null) {
            language = "ro";
        }

        setLocale(request, new Locale(language));

        if (LastPage.isBackPossible(request)) {
            response.sendRedirect(LastPage.pop(request, false));

            return null;
        }

        return mapping.findForward("default");
    }
}
// END: I18nAction
