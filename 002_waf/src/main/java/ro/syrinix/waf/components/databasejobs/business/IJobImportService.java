/*
 * Gives the job import actions access to the DAO they call.
 */
package ro.syrinix.waf.components.databasejobs.business;

import ro.syrinix.waf.components.databasejobs.persistence.IJobImportDAO;

public interface IJobImportService {
	public IJobImportDAO getDao();
	public void setDao(IJobImportDAO jdbcDaoImpl);
}
