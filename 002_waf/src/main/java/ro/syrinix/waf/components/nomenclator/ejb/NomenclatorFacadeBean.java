package ro.syrinix.waf.components.nomenclator.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import ro.syrinix.waf.base.simple.persistence.AbstractSimpleDataSource;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.session.AbstractLocalFaccadeSession;
import ro.syrinix.waf.ejb.session.AbstractLocalFaccadeSessionHome;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

/**
 * Each method resolves the local home by JNDI name, creates a fresh local session and delegates to
 * it. Failed name lookups always surface as EJBException from getFSLocalHome.
 */
public class NomenclatorFacadeBean implements SessionBean{

	/**
	 * Se sterge inregirtrarea cu id-ul specificat din baza de date.
	 * 
	 * @param itemId 
	 * 						id unic al inregistrarii ce trebuie stearsa.
	 * @param sessionJNDIName
	 * 						numele JNDI al sesiunii locale, cautata prin
	 * 						<code>WebServiceLocator</code>.
	 */
	public void deleteItem (int itemId, String sessionJNDIName){
		// The lookup runs outside the try, so an unknown name fails with EJBException before any
		// session is created.
		AbstractLocalFaccadeSessionHome alfs=this.getFSLocalHome(sessionJNDIName);
		
		try {
			AbstractLocalFaccadeSession _alfs = alfs.create();
			// The int id is widened to Long for the local session API.
			_alfs.deleteItem(new Long(itemId));
			
		} catch (Exception e) {
			// Every exception, checked or runtime, is wrapped in EJBException.
			throw new EJBException(e);
		}
		
	}

	/**
	 * Updateaza inregistrarea din baza de date cu id-ul specificat.
	 * 
	 * @param gvo 
	 * 						inregistrarea ce trebuie updatata.
	 * @param homeLocationName
	 * 						numele JNDI al sesiunii locale, cautata prin
	 * 						<code>WebServiceLocator</code>.
	 * @throws DuplicateRecordException
	 * 								daca inregistrarea modificata incalca conditiile
	 * 								de unicitate din baza de date.
	 */
	public void updateItem (GenericValueObject gvo, String homeLocationName) throws DuplicateRecordException{
		AbstractLocalFaccadeSessionHome aelh= this.getFSLocalHome(homeLocationName);
		
		try {
			AbstractLocalFaccadeSession _alfs=aelh.create();
			_alfs.updateItem(gvo);
			
		} catch (CreateException e) {
			// Only CreateException is converted; DuplicateRecordException from the session reaches
			// the caller unchanged, as declared.
			e.printStackTrace();
			throw new EJBException(e);
			
		}
		
		
	}

	/**
	 * Adauga inregistrarea in baza de date.
	 * 
	 * @param gvo
	 * 						inregistrarea ce o adaugam.
	 * @param sessionJNDIName
	 * 						numele JNDI al sesiunii locale, cautata prin
	 * 						<code>WebServiceLocator</code>.
	 * @return valoare returnata este id-ul inregistrarii inserate in baza de date.
	 * @throws DuplicateRecordException
	 * 								daca inregistrarea adaugata incalca conditiile
	 * 								de unicitate din baza de date.
	 */
	public int addItem (GenericValueObject gvo, String sessionJNDIName) throws DuplicateRecordException{
		AbstractLocalFaccadeSessionHome aelh= this.getFSLocalHome(sessionJNDIName);
		try {
			AbstractLocalFaccadeSession alfs= aelh.create();
			
			return (int) alfs.addItem(gvo);
			
		} catch (CreateException e) {
			// As in updateItem, DuplicateRecordException from the session propagates without
			// wrapping.
			throw new EJBException(e);
		}
	}

	/**
	 * Returneaza o lista de inregistrari dar selectate in functie de un set de 
	 * filtre specificate.
	 * 
	 * @param filters
	 * 		obiectul ce va contine filtrele dupa care se va face cautarea
	 * 		in baza de date.
	 * @param startPage
	 * 			pagina de start.
	 * @param resPerPage
	 * 			numarul de rezultate pe pagina.
	 * @param homeLocationName
	 * 						numele JNDI al sesiunii locale, cautata prin
	 * 						<code>WebServiceLocator</code>.
	 * @return o lista ce contiene obiecte ce reflecta 
	 * 				structura inregistrarii din baza de date.
	 */
	public List getByFilters (EntityFilters filters, int startPage, int resPerPage, String homeLocationName){
		AbstractLocalFaccadeSessionHome aelh= this.getFSLocalHome(homeLocationName);
		List resultsList= new ArrayList();
		
		try {
			AbstractLocalFaccadeSession _alfs= aelh.create();
			
			resultsList= _alfs.getByFilters(filters, startPage, resPerPage);
			
		} catch (Exception e) {
			// Failures from create or the query reach the caller as EJBException, so an error is
			// not taken for an empty result.
			throw new EJBException(e);
		}
		return resultsList;
	}
	
	/**
	 * Returneaza o lista de inregistrari dar selectate in functie de un set de 
	 * filtre specificate.
	 * 
	 * @param filters
	 * 		obiectul ce va contine filtrele dupa care se va face cautarea
	 * 		in baza de date.
	 * @param startPage
	 * 			pagina de start.
	 * @param resPerPage
	 * 			numarul de rezultate pe pagina.
	 * @param homeLocationName
	 * 						numele JNDI al sesiunii locale, cautata prin
	 * 						<code>WebServiceLocator</code>.
	 * @return o lista ce contiene obiecte ce reflecta 
	 * 				structura inregistrarii din baza de date.
	 */
	public List getByFiltersFastLane (EntityFilters filters, int startPage, int resPerPage,
			String homeLocationName){
		// This makes the same session call as getByFilters, and a failure here is likewise
		// rethrown as EJBException.
		List list=null;
		
		AbstractLocalFaccadeSessionHome alfh= this.getFSLocalHome(homeLocationName);
		
		try {
			AbstractLocalFaccadeSession alfs= alfh.create();
			list= alfs.getByFilters(filters, startPage, resPerPage);
			
		} catch (Exception e) {
			throw new EJBException(e);
		}
		return list;
	}
	
	/**
	 * Returneaza o lista de inregistrari dar selectate in functie de un set de 
	 * filtre specificate.
	 * 
	 * @param filters
	 * 		obiectul ce va contine filtrele dupa care se va face cautarea
	 * 		in baza de date.
	 * @param startPage
	 * 			pagina de start.
	 * @param resPerPage
	 * 			numarul de rezultate pe pagina.
	 * @param JNDILocation
	 * 						nefolosit.
	 * @return o lista ce contiene obiecte ce reflecta 
	 * 				structura inregistrarii din baza de date.
	 */
	public List getByFiltersFastLaneAsDyna (EntityFilters filters, int startPage,int resPerPage, String JNDILocation){
		// No session is looked up and JNDILocation is never read.
		List list=AbstractSimpleDataSource.findByFiltersAsDyna(filters, startPage, resPerPage);
		return list;
	}
	
	/**
	 * Descrie obiectul ce reflecta inregistrarea cu id-ul specificat.
	 * @param itemID
	 * 				id-ul inregistrarii ce trebuie selectata.
	 * @param homeLocation 
	 * 					numele JNDI al sesiunii locale, cautata prin
	 * 						<code>WebServiceLocator</code>.
	 * @return obiectul ce reflecta selectia in baza de date.
	 */
	public GenericValueObject getByID (int itemID, String homeLocation){
		AbstractLocalFaccadeSessionHome alfsh=this.getFSLocalHome(homeLocation);
		
		try {
			AbstractLocalFaccadeSession _alfs= alfsh.create();
				
			return _alfs.getByID(new Long(itemID));
			
		} catch (Exception e) {
			// Failures from create or the lookup by id are wrapped in EJBException.
			throw new EJBException(e);
		}
	
	}
	
	/**
	 * Metoda returneaza int-ul corespunzator nr. de inregistrari
	 * care se incadreaza in filtrele specificate.
	 * 
	 * @param filters
	 * 					filtrele pentru interogare.
	 * @param homeLocation
	 * 					numele JNDI al sesiunii locale.
	 * @return
	 * 					numarul de inregistrari gasite.
	 */
	public int getCount (EntityFilters filters, String homeLocation){
		try {
			// The lookup is inside the try here, so its EJBException is caught and wrapped in a
			// second EJBException.
			AbstractLocalFaccadeSessionHome aelh= this.getFSLocalHome(homeLocation);
			// create() is called reflectively on the home's runtime class. A failure inside create
			// arrives as InvocationTargetException and is wrapped like any other exception.
			AbstractLocalFaccadeSession fsbean = (AbstractLocalFaccadeSession) aelh.getClass().getMethod("create", null).invoke(aelh, null);
			return fsbean.getCount(filters);
		}
		catch (Exception e){
			e.printStackTrace();
			throw new EJBException(e);
		}
	}
	
	private AbstractLocalFaccadeSessionHome getFSLocalHome(String jndiName){
		try {
			// A name bound to a home of another type fails with ClassCastException, which is not
			// wrapped.
			return (AbstractLocalFaccadeSessionHome)WebServiceLocator.getInstance().getLocalHome(jndiName);
			
		} catch (ServiceLocatorException ex) {
			throw new EJBException(ex);
		}
	}
	
	/**
	 * The bean has no fields, so none of the lifecycle callbacks has anything to set up or
	 * release.
	 */
	public void ejbActivate() {
		// not implementing
		
	}

	public void ejbPassivate() {
		// not implementing
	}

	public void ejbRemove() {
		// not implementing
	}

	public void setSessionContext(SessionContext ctx) {
		// not implementing
	}

	public void ejbCreate() throws CreateException {
		//not implementing
	}
	
}
