/*
 * Signature facade service: initialize fetches the SignatureDAO singleton, getDAO hands it to the
 * inherited service logic, and isRecordUnique accepts every record. getDAO returns null until
 * initialize has run.
 */
package ro.syrinix.waf.components.signatureservice.business;

import ro.syrinix.waf.base.simple.persistence.AbstractSimpleDataSource;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.base.simple.session.AbstractSimpleBeanService;
import ro.syrinix.waf.components.signatureservice.persistence.SignatureDAO;
import ro.syrinix.waf.exc.JPortalRuntimeException;

 public class SignatureFSBean 
  extends AbstractSimpleBeanService {
 
  /**
   * Shared by getDAO; stays null before initialize.
   */
  SignatureDAO defaultDAO  = null;

  protected void initialize(){
   defaultDAO =
      SignatureDAO.getInstance();
   } 
 
  @Override
  public AbstractSimpleDataSource getDAO() {
 
    return defaultDAO;
  }
  
  public boolean isRecordUnique(GenericValueObject gvo) 
      throws JPortalRuntimeException {
    // signatures are not checked for uniqueness
    return true;
  }
   }
