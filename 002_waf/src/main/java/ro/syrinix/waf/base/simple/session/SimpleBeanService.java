package ro.syrinix.waf.base.simple.session;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.exc.JPortalRuntimeException;

/**
 * Contract for simple CRUD beans. addItem returns the generated primary key. addItem and
 * updateItem report a uniqueness violation through DuplicateRecordException. The list finders page
 * with startPage and resPerPage, and getCount with the same filters gives the total for the pager.
 * The query methods take the name of a mapped statement plus a parameter map.
 */
public interface SimpleBeanService {
  /**
   * adauga in baza de date un obiect cu valorile din obiect, dar inainte va verifica dupa istructura
   * cheii primare si va lua automat valoarea acesteia (de la jpf daca e valoare) de raspuns
   * trebuie sa se mai faca verificare ebrorilor dimeneisonale ptr ca reapecte constrains ul at unique la
   * nivel de application level
   * @throws DuplicateRecordException
   */
  public long addItem(GenericValueObject genericVO) throws EJBException, DuplicateRecordException;

  /**
   * persista in baza de date modificarile facute in obiect, dar testeaza daca inaintea updateui se respecta
   * *constraint ul de tip unique
   @throws DuplicateRecordException
   */
  public void updateItem(GenericValueObject generic) throws EJBException, DuplicateRecordException;

  /**
   * sterge din baza de date inregistrarea cu cheia primara data ca parametru
   */
  public void deleteItem(Long itemID) throws JPortalRuntimeException;

  /**
   * aduce o multime de obiecte in cotnextual descris de cirteriul de cautare filters
   */
  public List getByFilters(ro.syrinix.waf.ejb.EntityFilters filters, int startPage,
                           int resPerPage) throws EJBException;

  /**
   * aduce o multime de obiecte transformate automat in DynaBeans, in cotnextual descris de
   * cirteriul de cautare filters
   */
  public List getByFiltersFastLaneAsDyna(ro.syrinix.waf.ejb.EntityFilters filters,
                                         int startPage,
                                         int resPerPage) throws EJBException;

  /**
   * obtine numarul de intrari pentru criteriul asignat. necesara pentru paginare
   * @param filters EntityFilters --criteriul de cautare
   * @exception EJBException the wrapper for all exception
   * @return int -numar de inregistrari
   */
  public int getCount(ro.syrinix.waf.ejb.EntityFilters filters) throws EJBException;

  /**
   * cauta un singur obiect folosind ca si criteriu de cautare cheia primara
   * pasata ca parametru<br>
   * integrare: true.
   *
   * @exception EJBException the wrapper for all exception
   */
  public GenericValueObject getByID(Long itemID) throws EJBException;

  /**
   * executa o query cu parametrii specificati si returneaza lista de rezultate
   *
   * @exception EJBExceptioneroare generala, una singura
   */
  public List getByQuery(String sqlMap, Map parameters) throws EJBException;

  /**
   * executa o query de tip update cu parametrii specificati
   *
   * @exception EJBExceptioneroare generala, una singura
   */
  public void updateByQuery(String sqlMap, Map parameters) throws EJBException;

  /**
   * returneaza un obiect cu parametrii specificati
   *
   * @exception EJBExceptioneroare generala, una singura
   */
  public Object getObjectByQuery(String sqlMap, Map parameters) throws EJBException;
}
