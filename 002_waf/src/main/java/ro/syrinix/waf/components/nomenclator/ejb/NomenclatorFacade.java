package ro.syrinix.waf.components.nomenclator.ejb;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.exc.DuplicateRecordException;

/**
 * Remote facade for nomenclature tables. Every call names the JNDI entry of the local session that
 * owns one nomenclature, so one facade serves all of them. The bean resolves that name on each
 * call and keeps nothing between calls.
 */
public interface NomenclatorFacade extends EJBObject
{

	/**
	 * Pentru stergerea unui item din baza de date;
	 * 
	 * @param itemId
	 * 							identificatorul unic al itemului ce trebuie sters.
	 * @param sessionBeanJndiName 
	 * 							numele sub care se afla sesiunea ce se ocupa de nomenclator specifica.
	 */
	public void deleteItem (int itemId, String sessionBeanJndiName) throws RemoteException;
	
	/**
	 * Pentru modificarea datelor dintr-un item aflat in baza de date.
	 * 
	 * @param gvo 
	 * 						obiectul ce contine datele modificate.
	 * @param sessionBeanJndiName 
	 * 							numele sub care se afla sesiunea ce se ocupa de nomenclator specifica.
	 * 
	 * @throws DuplicateRecordException
	 * 									daca inregistrarea modificata incalca conditiile
	 * 									de unicitate din baza de date.
	 */
	public void updateItem (GenericValueObject gvo, String sessionBeanJndiName) throws DuplicateRecordException,
			RemoteException;
	
	/**
	 * Pentru adaugarea unui item in baza de date.
	 * @param gvo 
	 * 						obiectul ce contine datele specifice nomenclatorului curent.
	 * @param sessionJNDIName 
	 * 						numele sub care se afla sesiunea ce se ocupa de nomenclator specifica.
	 * @return 
	 * 						identificatorul unic al inregistrarii adaugate in baza de date.
	 * @throws DuplicateRecordException 
	 * 								daca inregistrarea adaugata incalca conditiile
	 * 								de unicitate din baza de date.
	 */
	public int addItem (GenericValueObject gvo, String sessionJNDIName) throws DuplicateRecordException,
			RemoteException;

	/**
	 * Returns one page of the records matching the filters; startPage and resPerPage go to the
	 * local session unchanged. If the failure comes after the name lookup, the bean returns an
	 * empty list instead of throwing.
	 */
	public List getByFilters (EntityFilters filters, int startPage, int resPerPage, String sessionJNDIName)
			throws RemoteException;

	/**
	 * Pentru returnarea unei liste de obiecte ce tin date specifice nomenclatorului curent.
	 * 
	 * @param filters 
	 * 						filtrele dupa care se cauta inregistrarile de returnat.
	 * @param startPage
	 * 						pagina de start a rezultatului.
	 * @param resPerPage 
	 * 						numarul de rezultate pe pagina.
	 * @param sessionJNDIName 
	 * 						numele sub care se afla sesiunea ce se ocupa de nomenclator specifica.
	 * @return
	 * 					lista de obiecte specifice nomenclatorului curent.
	 */
	public List getByFiltersFastLane (EntityFilters filters, int startPage, int resPerPage, String sessionJNDIName)
			throws RemoteException;

	/**
	 * Reads through AbstractSimpleDataSource instead of a local session. The bean ignores
	 * sessionJNDIName, so any value, including null, is accepted.
	 */
	public List getByFiltersFastLaneAsDyna (EntityFilters filters, int startPage, int resPerPage, String sessionJNDIName)
			throws RemoteException;

	/**
	 * Pentru returnarea unui obiect pe baza cheii primare unice
	 * @param itemID
	 * 				identificatorul inregistrarii ce trebuie returnata
	 * @return 
	 * 				o instanta per item specific nomenclatorului curent
	 */
	public GenericValueObject getByID (int itemID, String sessionJNDIName) throws RemoteException;
	
	/**
	 * Returneaza numarul de inregistrari care corespund filtrelor.
	 * 
	 * @return count
	 * 					numarul de inregistrari.
	 */
	public int getCount(EntityFilters filters, String sessionJNDIName) throws RemoteException;
}
