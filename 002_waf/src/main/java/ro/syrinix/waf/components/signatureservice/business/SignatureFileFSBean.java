package ro.syrinix.waf.components.signatureservice.business;

import java.util.List;

import ro.syrinix.waf.base.simple.persistence.AbstractSimpleDataSource;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.base.simple.session.AbstractSimpleBeanService;
import ro.syrinix.waf.components.signatureservice.model.SignatureFileVO;
import ro.syrinix.waf.components.signatureservice.persistence.SignatureFileDAO;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.exc.JPortalRuntimeException;

 public class SignatureFileFSBean 
  extends AbstractSimpleBeanService {
 
  /**
   * Null until initialize runs, and isRecordUnique dereferences it, so it throws
   * NullPointerException if called before that.
   */
  SignatureFileDAO defaultDAO  = null;

  protected void initialize(){
   defaultDAO =
      SignatureFileDAO.getInstance();
   } 
 
  @Override
  public AbstractSimpleDataSource getDAO() {
 
    return defaultDAO;
  }
  

 
	  // unique only if no other file of the same signature exists
	  public boolean isRecordUnique(GenericValueObject recordValuesObject) throws JPortalRuntimeException {
		// Any value object other than SignatureFileVO throws ClassCastException here.
		SignatureFileVO vo = (SignatureFileVO) recordValuesObject;
	    EntityFilters filter = new EntityFilters();
	    filter.setTable(SignatureFileDAO.TABLE_NAME);
		filter.addResult(" * ");
		// Unique only when no other file of the same signature exists; a saved record, e.g. key 5,
		// does not clash with itself.
		filter.addFilter(new EntityFilters.Filter(SignatureFileDAO.FIELD_FK_SIGNATURE, vo.getFk_signature()));
		if (recordValuesObject.getPrimaryKey() != null)
			filter.addFilter(new EntityFilters.Filter(SignatureFileDAO.FIELD_ID_SIGNATURE_FILE,  "<>",  recordValuesObject.getPrimaryKey()));
		List recordValuesArray = defaultDAO.findByFiltersFastLane(filter, 0, 0);
		return recordValuesArray.isEmpty() ? true : false;
		
	}

   }
