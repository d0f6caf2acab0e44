package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb.SelectionService;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb.SelectionServiceException;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb.SelectionServiceHome;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.GenericSelectionSettings;
import ro.syrinix.waf.components.selectionComponent.servicelocator.JNDINames;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

/**
 * Looks up the selection session bean on every call and turns its failures into
 * SelectionServiceException. The public entry point wraps those again as
 * GenericSelectionException.
 */
public class GenericSelectionManager {

	private static Log log = LogFactory.getLog(GenericSelectionManager.class);

	/**
	 * gets the list of detail records for a selection case
	 * 
	 * @param caseId
	 *            the selection case id
	 * @param filterIds
	 *            selection filter ids (if they exist)
	 * @param paramValues
	 *            Map<String, Object> parameters values
	 * @return list of detail records for selection, or null if no primary keys were found
	 * @throws GenericSelectionException
	 */
	public static List loadSelectionRecords(String caseId, List filterIds, Map paramValues)
			throws GenericSelectionException {

		SelectionCase selectionCase = GenericSelectionSettings.getSelectionCase(caseId);
		// The same params object drives both the primary-key search and the detail load, so both
		// queries see the same case and parameter values.
		SelectionCaseParams selectionParams = new SelectionCaseParams(selectionCase, paramValues);
		List pkList = null;
		List details = null;
		try {
			pkList = getSelectionPKsList(selectionParams);

			// caut datele pentru dispay folosind coloanele
			if (null != pkList && pkList.size() > 0) {
				// query the display columns
				details = getSelectionDetails(selectionParams, pkList, false);
			}

			// details stays null when the key search gives null or an empty list. Callers then get
			// null, not an empty list, and no detail query is made.
			return details;
		} catch (SelectionServiceException mex) {
			// Only SelectionServiceException is wrapped; runtime exceptions pass through
			// unchanged.
			throw new GenericSelectionException(mex);
		}
	}

	/**
	 * Two separate try blocks keep lookup and creation failures apart from failures of the search
	 * call itself.
	 */
	public static List getSelectionPKsList(SelectionCaseParams selParams) throws SelectionServiceException {

		log.debug("getSelectionPKsList start()");
		SelectionServiceHome home;
		SelectionService selectionService = null;
		List pks;
		try {
			log.debug("getSelectionPKsList getting the home");
			// This name must match the one in getSelectionDetails. A new bean instance is created
			// on every call.
			home = (SelectionServiceHome) WebServiceLocator.getInstance().getHome(
					JNDINames.SELECTION_SERVICE_JNDI);
			selectionService = home.create();
		} catch (ServiceLocatorException sle) {
			log.error("getSelectionPKsListCannot access SelectionService:\n ");
			log.error(sle);
			// ServiceLocator and Naming failures are rethrown with fixed text only; their original
			// detail reaches only the log.
			throw new SelectionServiceException("ServiceLocatorException");
		} catch (CreateException cex) {
			log.debug("getSelectionPKsListError creating SelectionService instance:\n");
			log.error(cex);
			throw new SelectionServiceException((cex.getCause() != null ? cex.getCause() : cex).getMessage());
		} catch (RemoteException rex) {
			log.debug("getSelectionPKsListRemoteException creating SelectionService instance:");
			log.error(rex);
			throw new SelectionServiceException((rex.getCause() != null ? rex.getCause() : rex).getMessage());
		} catch (NamingException nex) {
			log.debug("getSelectionPKsListNamingException creating SelectionService instance:");
			log.error(nex);
			throw new SelectionServiceException("NamingException.");
		}

		// Reached only after creation succeeded, so selectionService is non-null here.
		try {
			// call the ejb for querying the database
			// ex. form Pkey's: empl_id , dept_id
			pks = selectionService.searchPrimaryKeys(selParams);
		} catch (RemoteException rex) {
			// eroare interna
			log.debug("getSelectionPKsListException accessing SelectionService: ");
			log.error(rex);
			throw new SelectionServiceException((rex.getCause() != null ? rex.getCause() : rex).getMessage());
		}

		log.debug("getSelectionPKsList end()");
		return pks;

	}// end getSelectionPKsList

	/**
	 * loads the detail records for the given primary keys
	 * 
	 * @param selCase the selection case
	 * @param pks the primary keys of the records to load
	 * @param selectedRecords passed through to the selection service
	 * @throws SelectionServiceException
	 */
	public static List getSelectionDetails(SelectionCase selCase, List pks, boolean selectedRecords)
			throws SelectionServiceException {
		log.debug("getSelectionDetails start()");
		SelectionServiceHome selectionServiceHome;
		SelectionService selectionService = null;

		List result;
		try {
			log.debug("getSelectionDetails getting the home");
			// Same service name as in getSelectionPKsList; keep the two in step.
			selectionServiceHome = (SelectionServiceHome) WebServiceLocator.getInstance().getHome(
					JNDINames.SELECTION_SERVICE_JNDI);
			selectionService = selectionServiceHome.create();
		} catch (ServiceLocatorException sle) {
			log.error(new StringBuffer().append("getSelectionDetailsException accessing SelectionService ").append(
					sle.getMessage()).toString());
			throw new SelectionServiceException("ServiceLocatorException");
		} catch (CreateException cex) {
			log.debug("getSelectionDetailsError creating SelectionService instance.");
			throw new SelectionServiceException((cex.getCause() != null ? cex.getCause() : cex).getMessage());
		} catch (RemoteException rex) {
			log.debug(new StringBuffer().append("getSelectionDetailsRemoteException creating SelectionService instance.").append(
					(rex.getCause() != null ? rex.getCause() : rex).getMessage()).toString());
			throw new SelectionServiceException((rex.getCause() != null ? rex.getCause() : rex).getMessage());
		} catch (NamingException nex) {
			log.debug(new StringBuffer().append("getSelectionDetailsNamingException creating SelectionService instance.").append(
					(nex.getCause() != null ? nex.getCause() : nex).getMessage()).toString());
			throw new SelectionServiceException("NamingException.");
		}

		try {
			// call the ejb for querying the database
			// ex. from Pkey's: empl_id , dept_id
			result = selectionService.loadDetails(selCase, pks, selectedRecords);
		} catch (RemoteException rex) {
			// eroare interna
			log.debug(new StringBuffer().append("getSelectionDetailsException accessing SelectionService: ").append(
					rex.getMessage()).toString());
			throw new SelectionServiceException((rex.getCause() != null ? rex.getCause() : rex).getMessage());
		}

		// Returned as the service gave it, so it may be null.
		return result;

	}// end getSelectionDetails()

}
