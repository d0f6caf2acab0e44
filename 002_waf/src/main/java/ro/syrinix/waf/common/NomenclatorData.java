/*
 * Indexes a list of GenericValueObject records by primary key in a Hashtable, built once in the
 * constructor. The list itself is kept for positional access only when loadList is true; otherwise
 * it is dropped after indexing, so getData returns null and getByIndex throws. A null list is
 * rejected with a JPortalException.
 */
package ro.syrinix.waf.common;

import java.util.Hashtable;
import java.util.List;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.exc.JPortalException;

public class NomenclatorData {
	
	  private List data;
	  private Hashtable hash;
	  private boolean loadList;
	
	  public NomenclatorData(List data, boolean loadList) throws JPortalException{
	  	 this.data = data;
	  	 this.loadList = loadList;
	  	 init();
	  }
	  
	  private void init() throws JPortalException {
	  	 if (data == null){
	  	 	 throw new JPortalException("No nomenclator data.");
	  	 }
	  	 
	  	 hash = new Hashtable();
	  	
	  	 for (int i = 0; i < data.size(); i++) {
	  	 	 GenericValueObject values = (GenericValueObject)data.get(i);
	  	 	 // Records with equal primary keys overwrite each other, so the last one wins and
	  	 	 // getSize, which counts keys, can be smaller than the list size.
	  	 	 hash.put(values.getPrimaryKey(),values);
	  	 }
	  	 
	  	 if (!loadList){
	  	 	 data = null;
	  	 }
	  }
	  
	  public GenericValueObject getByPK(int pk){
	  	 // The int is boxed to a Long, so this overload finds a record only if its primary key was
	  	 // stored as a Long; an Integer key of the same value would not match.
	  	 return (GenericValueObject)hash.get(new Long(pk));
	  }
	  
	  public GenericValueObject getByPK(Long pk){
  	 	 return (GenericValueObject)hash.get(pk);
  	  }
	  
	  public GenericValueObject getByIndex(int index) throws JPortalException{
	  	 if (!loadList){
	  	 	 throw new JPortalException("Values Object list loading not selected");
	  	 }	  	 	
	  	return (GenericValueObject)data.get(index);	
	  }

	  public int getSize(){
	  	return hash.size();
	  }
	  
	  public List getData(){
	  	return data;
	  }
	
	  public Hashtable getHash(){
	  	return hash;
	  }
}
