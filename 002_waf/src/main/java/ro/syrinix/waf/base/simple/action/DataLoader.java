/*
 * Runs a named query statement with parameters on the injected IGenericDAO, returning a list or
 * one object; dao starts null, so setDao must come first.
 */
package ro.syrinix.waf.base.simple.action;

import java.util.List;

import ro.syrinix.waf.base.simple.persistence.IGenericDAO;

public class DataLoader {
  public IGenericDAO dao = null;
  public IGenericDAO getDao() {
    return dao;
  }
  public void setDao(IGenericDAO dao) {
    this.dao = dao;
  }
  
  public List loadDataAsList(String mappingName, Object params){
    return dao.queryForList(mappingName, params);
  }
  
  public Object loadDataAsObjct(String mappingName, Object params){
    return dao.queryForObject(mappingName,params);
  }
}
