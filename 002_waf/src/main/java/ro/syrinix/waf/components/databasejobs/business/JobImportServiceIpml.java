/*
 * Holds the DAO assigned through setDao and returns it from getDao; getDao returns null until
 * setDao is called.
 */
package ro.syrinix.waf.components.databasejobs.business;

import ro.syrinix.waf.components.databasejobs.persistence.IJobImportDAO;

public class JobImportServiceIpml implements IJobImportService{
	private IJobImportDAO dao;

	public IJobImportDAO getDao() {
		return dao;
	}

	public void setDao(IJobImportDAO jdbcDaoImpl) {
		this.dao = jdbcDaoImpl;
	}	
}
