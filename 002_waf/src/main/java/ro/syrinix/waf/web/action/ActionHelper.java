package ro.syrinix.waf.web.action;

import gnu.trove.THashMap;

import java.lang.reflect.UndeclaredThrowableException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.base.simple.action.ActionConstants;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.base.simple.persistence.IGenericDAO;
import ro.syrinix.waf.base.simple.util.Constants;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.session.AbstractFacadeSession;
import ro.syrinix.waf.exc.JPortalException;
import ro.syrinix.waf.exc.JPortalRuntimeException;
import ro.syrinix.waf.taglib.ViewObject;

/**
 * Helper for actions. Contains methods that support code needed in actions.
 */
public class ActionHelper {
    /** Log object available for class */
    private static Log log = LogFactory.getLog(ActionHelper.class);

    /**
     * Loads the record whose primary key is found in the form parameters.
     * 
     * @param params
     * @param pkName
     * @param sessionBean
     * @return
     * @throws JPortalException
     */
    public static GenericValueObject getRecord(THashMap params, String pkName, AbstractFacadeSession sessionBean) throws JPortalException {
        GenericValueObject object_edit = null;
        // this test are for error handling
        String pkValue = (String) params.get(pkName);
        Long iPK = null;

        if (pkValue == null) {
            throw new JPortalException("ID-ul inregistrarii provenit din forma este null.");
        }

        try {
            iPK = new Long(pkValue);
        } catch (NumberFormatException e) {
            throw new JPortalException("ID-ul inregistrarii provenit din forma nu este numeric.");
        }

        try {
            // with this id get the object from db
            object_edit = sessionBean.getByID(iPK);
        } catch (RemoteException e) {
            throw new JPortalException("remote error");
        }

        return object_edit;
    }


    /**
     * cauta inregistrarea dupa valoarea clei primare
     * 
     * @param vo
     * @param sessionBean
     * @return
     * @throws JPortalException
     */
    public static GenericValueObject getRecord(GenericValueObject vo, AbstractFacadeSession sessionBean) throws JPortalException {
        if (vo == null) {
            throw new IllegalStateException("Obiectul nu poate fi null");
        }

        Long pk = vo.getPrimaryKey();

        if (pk == null) {
            throw new JPortalException("ID-ul inregistrarii provenit din forma este null.");
        }

        try {
            // with this id get the object from db
            return sessionBean.getByID(pk);
        } catch (RemoteException e) {
            throw new JPortalException("remote error");
        }
    }


    /**
     * cauta inregistrarea dupa viewFilter-ul transmis
     * 
     * @param sessionBean
     * @param viewFilter
     * @return
     * @throws JPortalException
     */
    public static HashMap getRecordAsDyna(AbstractFacadeSession sessionBean, EntityFilters viewFilter) throws JPortalException {
        HashMap completeResult = null;

        try {
            List byFiltersFastLaneAsDyna = sessionBean.getByFiltersFastLaneAsDyna(viewFilter, 0, 0);

            if (log.isDebugEnabled()) {
                log.debug(byFiltersFastLaneAsDyna);
                log.debug("viewFilter.toSelectStatement() = " + viewFilter.toSelectStatement());
            }

            if (byFiltersFastLaneAsDyna.size() == 0) {
                throw new JPortalRuntimeException(" RECORD NOT FOUND");
            }

            completeResult = (HashMap) byFiltersFastLaneAsDyna.remove(0);

            return completeResult;
        } catch (RemoteException e) {
            throw new JPortalException("remote error");
        }
    }

    /**
     * Loads, as a map, the record whose primary key is found in the form parameters.
     * 
     * @param params
     * @param pkName
     * @param sessionBean
     * @param viewFilter
     * @return
     * @throws JPortalException
     */
    public static HashMap getRecordAsDyna(THashMap params, String pkName, AbstractFacadeSession sessionBean, EntityFilters viewFilter) throws JPortalException {
        HashMap completeResult = null;

        // this test are for error handling
        String pkValue = (String) params.get(pkName);
        int iPK = 0;

        if (pkValue == null) {
            throw new JPortalException("ID-ul inregistrarii provenit din forma este null.");
        }

        try {
            iPK = Integer.parseInt(pkValue);
        } catch (NumberFormatException e) {
            throw new JPortalException("ID-ul inregistrarii provenit din forma nu este numeric.");
        }

        try {
            viewFilter.addFilter(new EntityFilters.Filter("a." + pkName + "=" + iPK));

            List byFiltersFastLaneAsDyna = sessionBean.getByFiltersFastLaneAsDyna(viewFilter, 0, 0);
            completeResult = (HashMap) byFiltersFastLaneAsDyna.remove(0);

            return completeResult;
        } catch (RemoteException e) {
            throw new JPortalException("remote error");
        }
    }

    /**
     * Returns the current page of the filtered list and saves the paging state in the request.
     * 
     * @param filtruView
     * @param viewObject
     * @param request
     * @param sessionBean
     * @return
     * @throws JPortalException
     */
    public static List executeList(EntityFilters filtruView, ViewObject viewObject, HttpServletRequest request, AbstractFacadeSession sessionBean) throws JPortalException {
        List list_result;

        try {
            // this computes the scroller attributes
            viewObject = ActionHelper.computeAndSaveViewObject(filtruView, viewObject, request, sessionBean);

            if ((filtruView != null) && !viewObject.getOrderFilter().trim().equals("")) {
                filtruView.clearOrderBy();
                filtruView.addOrderBy(viewObject.getOrderFilter());
            }

            int start = viewObject.getResPerPage() * (viewObject.getCrtPage() - 1);
            list_result = sessionBean.getByFiltersFastLaneAsDyna(filtruView, start, viewObject.getResPerPage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new JPortalException(e.getMessage());
        }

        return list_result;
    }

    /**
     * Returns the current page of an iBatis query and saves the paging state in the request.
     * 
     * @param ibatisSqlMap
     * @param params
     * @param viewObject
     * @param dao
     * @return
     * @throws JPortalException
     */
    public static List executeList(String ibatisSqlMap, Map params, ViewObject viewObject, IGenericDAO dao) throws JPortalException {
        List list_result;

        try {
            // the count statement of the query map's namespace, e.g. "news.count" for "news.list"
            Map max = (Map) dao.queryForObject(ibatisSqlMap.substring(0, ibatisSqlMap.lastIndexOf('.') + 1) + "count", params);

            if (max == null) {
                System.out.println("NULLLLLLLLLLLLLLLLLLLLLL!!!!!!!!!!!!!!!!!!");

                return new ArrayList();
            }

            int maxItems = Integer.parseInt(max.get("maxitems").toString());

            // this computes the scroller attributes
            viewObject = ActionHelper.computeAndSaveViewObject(viewObject, JPortalActionContext.getActionContext().getRequest(), maxItems);

            int start = viewObject.getResPerPage() * (viewObject.getCrtPage() - 1);
            params.put("start_item", String.valueOf(start));
            params.put("end_item", String.valueOf(viewObject.getResPerPage() + start));
            list_result = dao.queryForList(ibatisSqlMap, params);
        } catch (Exception e) {
            e.printStackTrace();
            throw new JPortalException(e.getMessage());
        }

        return list_result;
    }

    /**
     * Method executeQuery.
     * 
     * @param params
     * @param ibatisSqlMap
     * @param viewObject
     * @param request
     * @param sessionBean
     * @return
     * @throws JPortalException
     */
    public static List executeQuery(Map params, String ibatisSqlMap, ViewObject viewObject, HttpServletRequest request, AbstractFacadeSession sessionBean) throws JPortalException {
        List list_result;

        try {
            viewObject = ActionHelper.computeAndSaveViewObject(viewObject, request, 5000);

            int start = viewObject.getResPerPage() * (viewObject.getCrtPage() - 1);
            params.put("startPage", String.valueOf(start));
            params.put("resPerPage", String.valueOf(viewObject.getResPerPage()));
            list_result = sessionBean.getByQuery(ibatisSqlMap, params);
        } catch (Exception e) {
            e.printStackTrace();
            throw new JPortalException(e.getMessage());
        }

        return list_result;
    }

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
    public static ViewObject computeAndSaveViewObject(EntityFilters filtruView, ViewObject viewObject, HttpServletRequest request, AbstractFacadeSession sessionBean) throws JPortalException {
        try {
            int maxItems = sessionBean.getCount(filtruView);
            return computeAndSaveViewObject(viewObject, request, maxItems);
        } catch (Exception e) {
            logUndeclared(e);
            throw new JPortalException(e);
        }
    }

    /**
     * calculeaza noile atribute pentru vizualizarea listei
     * 
     * @param viewObject
     * @param request
     * @param maxItems
     * @return
     */
    public static ViewObject computeAndSaveViewObject(ViewObject viewObject, HttpServletRequest request, int maxItems) {
        if (viewObject == null) {
            viewObject = new ViewObject(request, maxItems);
        } else {
            viewObject.setMaxItems(maxItems);
        }

        request.setAttribute(ActionConstants.KEY_VIEW_OBJECT, viewObject);

        return viewObject;
    }

    /**
     * Looks up an id in the request parameters, then in the request attributes,
     * also under the "values." prefix.
     * 
     * @param value
     * @return
     */
    public static String getIDFromRequest(String value) {
        // get the key from request
        Object pk = JPortalActionContext.getActionContext().getParameterMap().get(value);

        if ((pk != null) && (((String) pk).length() > 0)) {
            return pk.toString();
        }

        pk = JPortalActionContext.getActionContext().getParameterMap().get("values." + value);

        if ((pk != null) && (((String) pk).length() > 0)) {
            return pk.toString();
        }

        pk = JPortalActionContext.getActionContext().getRequestMap().get(value);

        if (pk != null) {
            return pk.toString();
        }

        pk = JPortalActionContext.getActionContext().getRequestMap().get("values." + value);

        if (pk != null) {
            return pk.toString();
        }

        // daca nu exista id in map arunca exceptie
        throw new JPortalRuntimeException("ERROR:NO ID FOUND IN Request");
    }

    /**
     * Builds an HTML listing of the stack trace of the innermost cause.
     * 
     * @param t
     * @return
     */
    public static StringBuffer fillStackTtrace(Throwable t) {
        StringBuffer buff = new StringBuffer();

        if (t.getCause() != null) {
            buff.append(fillStackTtrace(t.getCause()));
        } else {
            StackTraceElement[] stackTrace = t.getStackTrace();

            for (int i = 0; i < stackTrace.length; i++) {
                StackTraceElement stackTraceElement = stackTrace[i];
                buff.append(stackTraceElement.toString());
                buff.append("<br>\n");
            }
        }

        return buff;
    }

    /**
     * Prints the wrapped exception of an UndeclaredThrowableException.
     * 
     * @param e
     */
    public static void logUndeclared(Exception e) {
        if (e instanceof UndeclaredThrowableException) {
            System.out.println("----------------------------------------");
            System.out.println("----------------------------------------");
            UndeclaredThrowableException eu = (UndeclaredThrowableException) e;
            Throwable undeclaredThrowable = eu.getUndeclaredThrowable();
            undeclaredThrowable.printStackTrace();
            System.out.println("----------------------------------------");
            System.out.println("----------------------------------------");
        }
    }

    /**
     * Removes the SATT_T-prefixed attributes and the session container from the session.
     * 
     * @param session
     */
    public static void cleanSession(HttpSession session) {
        if (session == null) {
            return;
        }

        Enumeration attributeNames = session.getAttributeNames();

        while (attributeNames.hasMoreElements()) {
            String attName = (String) attributeNames.nextElement();

            if (attName.toUpperCase().startsWith(Constants.PREFIX_SESSION_ATTRIBUTE_TEMP)) {
                session.removeAttribute(attName);
            }
        }

        session.removeAttribute("SESSION_CONTAINER");
    }
} // END: ActionHelper
