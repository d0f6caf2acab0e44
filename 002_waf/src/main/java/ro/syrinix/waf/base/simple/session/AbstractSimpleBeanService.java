package ro.syrinix.waf.base.simple.session;

import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.base.simple.persistence.AbstractSimpleDataSource;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.base.simple.persistence.IBatisWorker;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.ejb.session.AbstractSessionBean;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.exc.JPortalRuntimeException;
import ro.syrinix.waf.util.id.JpfIdGenerator;

/**
 * Base for session beans giving CRUD over one DAO. Subclasses supply initialize, getDAO and
 * isRecordUnique, and every method here works through getDAO().
 */
public abstract class AbstractSimpleBeanService extends AbstractSessionBean implements SimpleBeanService {

  /**
   * initialize runs once for each bean instance when the container creates it, so getDAO() may
   * rely on what it sets up.
   */
  public void ejbCreate() throws CreateException {
    initialize();
  }
  private Log log = LogFactory.getLog(AbstractSimpleBeanService.class);

  /**
   * this metod must be implemented to do all initializations needed by the
   * bean (like if the data source must be obtained from JNDI binded memory)
   */
  abstract protected void initialize();

  /**
   * implementarea acestei metode trebuie sa returneze un obiect de acces la
   * baza de date.
   */
  public abstract AbstractSimpleDataSource getDAO();

  /**
   * metoda care va testa daca inregistrarea pasata ca parametru respecta toate
   * restrictiile impuse (cum ar fi exemplu unicitatea in slottul respectiv)
   * de implementarea beneficiarului
   * @throws JPortalRuntimeException
   */
  public abstract boolean isRecordUnique(GenericValueObject genericVO) throws
      JPortalRuntimeException;

  /**
   * adauga in baza de date valorile din obiect, dar inainte va verifica dupa istructura
   * cheii primare si va lua automat valoarea acesteia (de la jpf daca e valoare)
   * de raspuns
   */
  public long addItem(GenericValueObject genericVO) throws
      EJBException, DuplicateRecordException {

    // first, check that the record is unique
    if (isRecordUnique(genericVO) == false) {
      // The transaction is marked for rollback before throwing, so it is rolled back even though
      // the exception itself is handed to the caller.
      sessionContext.setRollbackOnly();
      throw new DuplicateRecordException(
          "Failed to add the record because is not respecting the unique business constraint");
    }
    else {
      // The key is generated per DAO table name and set on the object before create, so the caller
      // gets back the value that was stored.
      long lPk = JpfIdGenerator.getInstance().generateID(getDAO().getTableName());

      //*****************************
      // adding the record
      //*****************************
      try {
        genericVO.setPrimaryKey(new Long(lPk));
        getDAO().create(genericVO);
        return lPk;
      }
      catch (Exception e) {
        log.error(e);
        // Only the message is passed on, so the original cause and stack trace appear only in the
        // log.
        throw new EJBException(e.getMessage());
      }
    }
  }

  /**
   * persista in baza de date modificarile facute in obiect
   */
  public void updateItem(GenericValueObject generic)
      throws EJBException, DuplicateRecordException {
    //test if record is unique
    if (isRecordUnique(generic) == false) {
      // Same rule as addItem: a duplicate marks the transaction for rollback before the exception
      // is thrown.
      sessionContext.setRollbackOnly();
      throw new DuplicateRecordException(
          "Failed to update the record because is not respecting the unique business constraint");
    }

    try {
      getDAO().store(generic);
    }
    catch (Exception e) {
      log.error(e);
      throw new EJBException(e);
    }

  }

  public void deleteItem(Long itemID) throws
      JPortalRuntimeException {

    try {
      // This throw is inside the try, so a null id is caught below and rewrapped like any DAO
      // failure.
      if (itemID == null)
        throw new EJBException(SessionMessages.ERR_DELETE_NULL_PK);
      getDAO().remove(itemID); //remove by primary key
    }

    catch (Exception ex) {
      // Any failure, null id included, rolls back and ends as a JPortalRuntimeException whose
      // message holds the id.
      sessionContext.setRollbackOnly();
      log.error(ex);
      throw new JPortalRuntimeException("Inregistrarea cu id-ul" + itemID +
                                        " nu poate fi stearsa:" + ex.getMessage());
    }
  }

  public List getByFilters(ro.syrinix.waf.ejb.EntityFilters filters, int startPage, int resPerPage) throws
      EJBException {
    // no error handling here, exceptions propagate to the caller
    return getDAO().findByFilters(filters, startPage, resPerPage);
  }

  /**
   * Calls the static finder on AbstractSimpleDataSource rather than getDAO(), so the result does
   * not depend on this bean's DAO.
   */
  public List getByFiltersFastLaneAsDyna(ro.syrinix.waf.ejb.EntityFilters filters, int startPage, int resPerPage) throws
      EJBException {
    // no error handling here, exceptions propagate to the caller
    return AbstractSimpleDataSource.findByFiltersAsDyna(filters, startPage, resPerPage);
  }

  /**
   * obtine un singur obiect folosind ca si criteriu de cautare cheile primare
   * pasate ca parametru.<br>
   * integrare: true.
   *
   * @exception EJBException the wrapper for all exception
   * that means primary key is null
   */
  public GenericValueObject getByID(Long itemID) throws
      EJBException {
    try {
      // Thrown inside the try, so the caller gets an EJBException wrapping this one with the
      // null-key message.
      if (itemID == null) {
        throw new EJBException(SessionMessages.ERR_GET_BY_ID_NULL_PK);
      }
      return getDAO().findByPrimaryKey(itemID);
    }
    catch (Exception ex) {
      log.error(ex);
      throw new EJBException(ex);
    }
  }

  /**
   * obtine numarul de intrari pentru criteriul asignat. necesara pentru paginare
   * @param filters EntityFilters --criteriul de cautare
   * @exception EJBException the wrapper for all exception
   * @return int -numar de inregistrari
   */
  public int getCount(ro.syrinix.waf.ejb.EntityFilters filters) throws
      EJBException {
    try {
      int count = getDAO().getCount(filters);
      return count;
    }
    catch (Exception e) {
      log.error(e);
      throw new EJBException(e);
    }
  }

  /**
   * Runs the named statement directly through IBatisWorker. Failures are wrapped but not logged,
   * unlike the CRUD methods.
   */
  public List getByQuery(String sqlMap, Map parameters) throws EJBException {
    try {
      return IBatisWorker.getLByQuery(sqlMap, parameters);
    }
    catch (Exception e) {
      throw new EJBException(e);
    }
  }

  public void updateByQuery(String sqlMap, Map parameters) throws EJBException {
    try {
      IBatisWorker.update(sqlMap, parameters);
    }
    catch (Exception e) {
      throw new EJBException(e);
    }
  }

  public Object getObjectByQuery(String sqlMap, Map parameters) throws EJBException {
    try {
      return IBatisWorker.getOByQuery(sqlMap, parameters);
    }
    catch (Exception e) {
      throw new EJBException(e);
    }
  }

}
