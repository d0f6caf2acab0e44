package ro.syrinix.waf.components.selectionComponent.util.session;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

import ro.syrinix.waf.ejb.EntityFilters;

public interface CommonSession extends EJBObject {


    public byte[] getImageMediaType(String table, String pkName,String pkValue,String fieldName) throws RemoteException;
     
    public List /*of Dyna*/ getByFiltersAsDyna(EntityFilters filters) throws RemoteException;
    
    /**
     * Metoda cauta in baza de date dupa conditiile din filtru si returneaza aceste date ca o lista de obiecte Dyna
     * Aceasta lista va contine datele de la pozitita startIndex pana la (startIndex + resPerPage- 1) 
     * @param filters
     * @param startIndex - pozitia de la care incepe datele
     * @param resPerPage - numarul de date ce vor fi aduse din db
     */
    public List /*of Dyna*/ getByFiltersAsDyna(EntityFilters filters, int startIndex, int resPerPage) throws RemoteException;
    
    
}
