/*
 * Session bean behind the audit facade. initialize stores the shared AuditDAO, and getDAO,
 * isRecordUnique and executeSelect all work through that field, so initialize must run first.
 * isRecordUnique asks the DAO for rows matching a record's eight descriptive columns, and
 * executeSelect hands a caller's SQL text and parameters straight to the DAO.
 */
package ro.syrinix.waf.components.audit.business;

import java.util.List;

import ro.syrinix.waf.base.simple.persistence.AbstractSimpleDataSource;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.base.simple.session.AbstractSimpleBeanService;
import ro.syrinix.waf.components.audit.model.AuditVO;
import ro.syrinix.waf.components.audit.persistence.AuditDAO;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.exc.JPortalRuntimeException;

public class AuditFSBean extends AbstractSimpleBeanService
{

	AuditDAO defaultDAO = null;

	/**
	 * Sets the DAO field that every other method uses; until it runs, getDAO returns null.
	 */
	protected void initialize()
	{
		defaultDAO = AuditDAO.getInstance();
	}

	public AbstractSimpleDataSource getDAO()
	{
		return defaultDAO;
	}
	
	   /**
	    * Returns true only when the DAO finds no row whose scenario id, IP, operation date and
	    * atribut1 to atribut5 all match the value object; each filter is built with "UPPER" on
	    * both sides of " = ".
	    */
	   public boolean isRecordUnique(GenericValueObject generic) throws JPortalRuntimeException
	    {
	        AuditVO vo = (AuditVO) generic;
	        EntityFilters filters = new EntityFilters();
	        filters.setTable(AuditDAO.TABLE_NAME);
	        filters.addResult(" * ");
	        filters.addFilter(new EntityFilters.Filter("UPPER",AuditDAO.FIELD_ID_SCENARIU," = ", "UPPER", vo
	                .getId_scenariu()));
	        filters.addFilter(new EntityFilters.Filter("UPPER",AuditDAO.FIELD_IP," = ", "UPPER", vo
	                .getIp()));
	        filters.addFilter(new EntityFilters.Filter("UPPER",AuditDAO.FIELD_DATA_OPERATIE," = ", "UPPER", vo
	                .getData_operatie()));
	        filters.addFilter(new EntityFilters.Filter("UPPER",AuditDAO.FIELD_ATRIBUT1," = ", "UPPER", vo
	                .getAtribut1()));
	        filters.addFilter(new EntityFilters.Filter("UPPER",AuditDAO.FIELD_ATRIBUT2," = ", "UPPER", vo
	                .getAtribut2()));
	        filters.addFilter(new EntityFilters.Filter("UPPER",AuditDAO.FIELD_ATRIBUT3," = ", "UPPER", vo
	                .getAtribut3()));
	        filters.addFilter(new EntityFilters.Filter("UPPER",AuditDAO.FIELD_ATRIBUT4," = ", "UPPER", vo
	                .getAtribut4()));
	        filters.addFilter(new EntityFilters.Filter("UPPER",AuditDAO.FIELD_ATRIBUT5," = ", "UPPER", vo
	                .getAtribut5()));
	        // A record that has a primary key is already stored, so its own row is excluded with
	        // "<>"; without this an unchanged record being updated would match itself and never
	        // count as unique.
	        if (generic.getPrimaryKey() != null)
	        {
	            filters.addFilter(new EntityFilters.Filter(AuditDAO.FIELD_ID_AUDIT, "<>", generic
	                    .getPrimaryKey()));
	        }
	        List recordValuesArray = defaultDAO.findByFiltersFastLane(filters, 0, 0);
	        return recordValuesArray.isEmpty();
	    }

	public java.util.List executeSelect(java.lang.String select, java.util.List parameters)
	{
		return defaultDAO.executeSelect(select, parameters);
	}
}
