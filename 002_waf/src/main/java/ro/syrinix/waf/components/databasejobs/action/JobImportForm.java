/*
 * Struts form bean that carries one JobImportVO between the request and the job import actions,
 * plus a next_date timestamp kept outside the VO.
 */
package ro.syrinix.waf.components.databasejobs.action;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

import ro.syrinix.waf.base.simple.action.AbstractGenericForm;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.components.databasejobs.model.JobImportVO;

public class JobImportForm extends AbstractGenericForm {
	
	/**
	 * Package-private so that JobImportAction reads it directly. The constructor and resetValues
	 * each put a new empty VO here.
	 */
	JobImportVO values = null;
	Timestamp next_date=null;

	public JobImportForm() {
		super();
		values = new JobImportVO();
	}

	public void resetValues(ActionMapping mapping, HttpServletRequest request) {
		values = new JobImportVO();
	}
	public GenericValueObject getValues() {
		return this.values;
	}

	public void setValues(GenericValueObject vo) {
		this.values = (JobImportVO) vo;
	}
	public Timestamp getNext_date() {
		return next_date;
	}
	public void setNext_date(Timestamp next_date) {
		this.next_date = next_date;
	}

}
