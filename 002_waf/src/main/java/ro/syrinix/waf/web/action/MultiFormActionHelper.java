package ro.syrinix.waf.web.action;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.session.AbstractFacadeSession;
import ro.syrinix.waf.exc.JPortalException;
import ro.syrinix.waf.exc.JPortalRuntimeException;
import ro.syrinix.waf.taglib.ViewObject;

/**
 * List paging helpers for pages with several forms, each identified by a prefix.
 */
public class MultiFormActionHelper {
    /**
     * Create a new multiform handling class
     */
    public MultiFormActionHelper() {
    }
    

    /** Log object available for class */
    private static Log log = LogFactory.getLog(MultiFormActionHelper.class);

    /**
     * Returns the current page of the filtered list using the given view object.
     * 
     * @param filtruView
     * @param viewObject
     * @param sessionBean
     * @return
     * @throws JPortalException
     */
    public static List executeList(
        EntityFilters filtruView,
        ViewObject viewObject,
        AbstractFacadeSession sessionBean)
        throws JPortalException {

        List list_result;
        try {

            if ((filtruView != null)
                && !viewObject.getOrderBy().trim().equals("")) {
                filtruView.clearOrderBy();
                filtruView.addOrderBy(viewObject.getOrderFilter());
            }

            int start =
                (viewObject.getResPerPage() * (viewObject.getCrtPage() - 1));
            list_result =
                sessionBean.getByFiltersFastLaneAsDyna(
                    filtruView,
                    start,
                    viewObject.getResPerPage());

        } catch (Exception e) {
            log.error(e);
            throw new JPortalException(e.getMessage());
        }

        return list_result;
    }

    // END: executeList

    /**
     * Computes the paging state for the prefixed form and stores it in the request.
     * 
     * @param viewObject
     * @param request
     * @param filtruView
     * @param prefix
     * @param sessionBean
     * @return
     */
    public static ViewObject computeAndSaveViewObject(
        ViewObject viewObject,
        HttpServletRequest request,
        EntityFilters filtruView,
        String prefix,
        AbstractFacadeSession sessionBean) {

        try {
            int count = sessionBean.getCount(filtruView);

            if (viewObject == null) {
                viewObject = new ViewObject(request, count, prefix);

            } else {
                viewObject.setMaxItems(count);
                viewObject.setFormPrefix(prefix);

            }

            request.setAttribute(viewObject.getName(), viewObject);
            return viewObject;

        } catch (RemoteException e) {
            throw new JPortalRuntimeException(e);
        }
    }

    // END: computeAndSaveViewObject

    /**
     * calculeaza noile atribute pentru vizualizarea listei
     * 
     * @param filtruView
     * @param viewObject
     * @param request
     * @param sessionBean
     * @return
     * @throws JPortalException
     */
    public static List executeList(
        EntityFilters filtruView,
        ViewObject viewObject,
        HttpServletRequest request,
        AbstractFacadeSession sessionBean,
        String prefix)
        throws JPortalException {
        List list_result;
        try {
            viewObject =
                computeAndSaveViewObject(
                    viewObject,
                    request,
                    filtruView,
                    prefix,
                    sessionBean);

            if ((filtruView != null)
                && !viewObject.getOrderFilter().trim().equals("")) {
                filtruView.clearOrderBy();
                filtruView.addOrderBy(viewObject.getOrderFilter());
            }

            int start =
                (viewObject.getResPerPage() * (viewObject.getCrtPage() - 1));
            list_result =
                sessionBean.getByFiltersFastLaneAsDyna(
                    filtruView,
                    start,
                    viewObject.getResPerPage());

        } catch (Exception e) {
            log.error(e);
            throw new JPortalException(e.getMessage());
        }

        return list_result;
    }

    // END: executeList

}
// END: MultiFormActionHelper
