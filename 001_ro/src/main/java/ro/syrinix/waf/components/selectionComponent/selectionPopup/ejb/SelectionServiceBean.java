/*
 * Session bean that serves the selection popup's data queries: searching for primary keys and
 * loading details, descriptions and tree data. Each business method passes its arguments straight
 * to a static GenericSelectionDAO method and returns that list. A java.sql.SQLException is logged
 * and rethrown as a RemoteException. The container calls setSessionContext before ejbCreate, and
 * ejbCreate runs initialize(), which looks up a SelectionServiceHome through WebServiceLocator and
 * caches it.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCaseParams;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.TreeSelectionCaseParams;
import ro.syrinix.waf.components.selectionComponent.servicelocator.JNDINames;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

public class SelectionServiceBean implements SessionBean
{
    /**
     * Holds the context set by setSessionContext; it is null until the container calls that
     * method.
     */
    SessionContext 		   sessionContext = null;
    /**
     * Cached home. The null check in initialize skips the JNDI lookup once this is set.
     */
    SelectionServiceHome selection_home = null;

    private static Log log=LogFactory.getLog(SelectionServiceBean.class);



    /**
     * Creates a new instance of SelectionServiceBean
     */
    public SelectionServiceBean()
    {
    }


    /**
     * Runs when a client calls create() on the home. A lookup failure in initialize leaves as an
     * EJBException and aborts creation.
     */
    public void ejbCreate() throws CreateException
    {
        if (log.isInfoEnabled()) 
        	log.info("ejbCreate() start");

        initialize();

        if (log.isInfoEnabled()) log.info("ejbCreate() stop");
    }
    
    
    private void initialize()
    {
        if (log.isInfoEnabled()) 
        	log.info("initialize() start");

        try
        {
            if (selection_home == null)
                selection_home = (SelectionServiceHome) WebServiceLocator.getInstance().
                    getHome(JNDINames.SELECTION_SERVICE_JNDI);
        }
        catch (ServiceLocatorException se)
        {
            if (log.isFatalEnabled())
                log.fatal("[SelectionServiceBean] initialize() failed to get home from WebServiceLocator");
            // initialize declares no checked exceptions, so the locator failure is wrapped in the
            // unchecked EJBException, with the original as its cause.
            throw new EJBException(se);
        }

        if (log.isInfoEnabled()) log.info("initialize() stop");
    }


    public void ejbRemove() {}


    public void ejbActivate() {}


    public void ejbPassivate() {}


    public void setSessionContext(SessionContext sessionContext)
    {
        this.sessionContext = sessionContext;
    }


    /**
     * Returns whatever list the DAO builds for the search parameters. The entry log message names
     * the DAO method rather than this one.
     */
    public List searchPrimaryKeys(SelectionCaseParams srchParams) throws RemoteException
    {
        log.info("loadPrimaryKeys() called");

        try
        {
        	return GenericSelectionDAO.loadPrimaryKeys(srchParams);
        }
        catch(java.sql.SQLException sqle)
        {
            log.warn("SQLException in method GenericSearchDAO.loadPrimaryKeys()", sqle);
            // Logs the same failure a second time at error level, using the bean itself as the
            // message object.
            log.error(this, sqle);
            // Callers see only RemoteException; the SQLException stays reachable as its cause.
            throw new RemoteException("Unable to load the list of PKs : ", sqle);
        }
    }
    
    /**
     * selectedRecords is handed to the DAO unchanged; this method adds no filtering of its own.
     */
    public List loadDetails(SelectionCase selCase, List pks, boolean selectedRecords) 
    														throws RemoteException
    {
        log.info("loadDetails() called");

        try
        {
        	return GenericSelectionDAO.loadDetails(selCase, pks, selectedRecords);
        }
        catch(java.sql.SQLException sqle)
        {
            log.warn("SQLException in method GenericSelectionDAO.loadDetails()", sqle);
            log.error(this, sqle);
            throw new RemoteException("Unable to load details : ", sqle);
        }
    }

    public List loadDescriptions(SelectionCase selCase, List pks) throws RemoteException
    {
        log.info("loadDescriptions() called");
        
        try
        {
        	return GenericSelectionDAO.loadDescriptions(selCase, pks);
        }
        catch(java.sql.SQLException sqle)
        {
            log.warn("SQLException in method GenericSelectionDAO.loadDescriptions()", sqle);
            log.error(this, sqle);
            throw new RemoteException("Unable to load details : ", sqle);
        }
    }
    
    /**
     * Unlike the other query methods, this one writes no entry log line, but it handles failures
     * the same way.
     */
    public List loadTree(TreeSelectionCaseParams selParams) throws RemoteException
    {
        try
        {
        	return GenericSelectionDAO.loadTree(selParams);
        }
        catch(java.sql.SQLException sqle)
        {
            log.warn("SQLException in method GenericSelectionDAO.loadTree()", sqle);
            log.error(this, sqle);
            throw new RemoteException("Unable to load tree : ", sqle);
        }
    }    
}
