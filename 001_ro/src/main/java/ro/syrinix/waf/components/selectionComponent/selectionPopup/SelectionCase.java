/*
 * Holds the definition of one selection case: its result set (the join), a primary-key expression,
 * detail, description, search and group-by columns, named filters, string properties and the roles
 * allowed to use it. setResultSet must be called before setPk or setConnectBy with an alias,
 * because those check the alias against the set it fills. getSelectionEntityFilters turns the
 * definition into an EntityFilters object: the table, then the PK and detail columns as results,
 * then the filters whose parameters are all bound, then the group-by columns. toString renders the
 * same definition as an XML-like text.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ro.syrinix.waf.ejb.EntityFilters;

public class SelectionCase implements Serializable {
  /**
   * Id and label are emitted unescaped as attribute values by toString.
   */
  protected String id = null;
  protected String label = null;
  protected String module = null;
  protected String bundle = null;
  /**
   * Stays null until setResultSet is called; getSelectionEntityFilters and toString then throw
   * NullPointerException.
   */
  protected ResultSet resultSet = null;
  protected List detailColumns = null;
  protected List descriptionColumns = null;
  private List searchColumns = null;
  protected Map filters = null;
  protected List groupBy = null;
  
  /**
   * String names to string values; values may be null, names may not.
   */
  protected Map propertyes = null;
  
  /**
   * Either "alias.column", built by the two-argument setPk, or a free expression from the
   * one-argument setPk.
   */
  protected String pk = null;
  
  /**
   * Null means no role restriction is emitted by toString; otherwise it holds its own set of the
   * roles.
   */
  protected HashSet authorisedRoles = null;
  /** The aliases of all table names or sub-selects used in the result set. **/
  protected Set aliases = null;
  protected String idTableName = null;
 
  /**
   * Every collection starts empty, so the add and size calls below never meet null until a setter
   * replaces a list.
   */
  public SelectionCase() {
    super();
    this.detailColumns = new ArrayList();
    this.searchColumns = new ArrayList();
    this.filters = new HashMap();
    this.descriptionColumns = new ArrayList();
    this.groupBy = new ArrayList();
    this.propertyes = new HashMap();
    this.aliases = new HashSet();
  }

  public synchronized void setId(String newName) {
    id = newName;
  }

  public String getId() {
    return id;
  }

  public synchronized void setLabel(String newLabel) {
    label = newLabel;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Returns what the stored filter's copy method gives, not the stored instance, or null for an
   * unknown id.
   */
  public Filter getFilter(String filterId) {
    Filter filter = (Filter)filters.get(filterId);
    if (filter == null) {
      return null;
    } else {
      return filter.copy();
    }
  }

  /**
   * Live key set of the filter map; changes to it change the filters.
   */
  public Set getFilterIds() {
    return filters.keySet();
  }

  public void putFilter(String filterId, Filter filter) {
    filters.put(filterId, filter);
  }

  /**
   * Aliases accumulate: each call adds the new result set's table aliases and none are removed, so
   * aliases from an earlier result set still pass the checks in setPk.
   */
  public synchronized void setResultSet(ResultSet rs) {
    if (rs == null)
      throw new NullPointerException("cannot set null detailColumns set.");
    resultSet = rs;
    aliases.addAll(rs.getTableAliases());
  }

  public ResultSet getResultSet() {
    return resultSet;
  }
  
  public String getProperty(String propertyName) {
    return (String)propertyes.get(propertyName);
  }
  
  public synchronized void setProperty(String propertyName, String propertyValue) {
    if (propertyName == null)
      throw new NullPointerException("cannot set null property");
    
    propertyes.put(propertyName, propertyValue);

  }

  public List getDescriptionColumns() {
    return descriptionColumns;
  }

  public void setDescriptionColumns(List descriptionColumns) {
    this.descriptionColumns = descriptionColumns;
  }

  public void setBundle(String bundle) {
    this.bundle = bundle;
  }

  public void setModule(String module) {
    this.module = module;
  }

  /**
   * Appends to the live list returned by getDetailColumns; the first entry also becomes the
   * default sort in SelectionCaseParams.
   */
  public void addDetailColumn(Column detail) {
    if (detail == null)
      throw new IllegalArgumentException("cannot add null detailColumn");
    detailColumns.add(detail);
  }

  /**
   * The index must lie in 0..size, as List.add requires, or an IndexOutOfBoundsException is
   * thrown.
   */
  public void addDetailColumn(int index, Column detail) {
    if (detail == null)
      throw new IllegalArgumentException("cannot add null detailColumn");
    detailColumns.add(index, detail);
  }

  public void addSearchColumn(Column srch) {
    if (srch == null)
      throw new NullPointerException("cannot add null search column");
    searchColumns.add(srch);
  }

  public void addGroupByColumn(Column groupCol) {
    if (groupCol == null)
      throw new NullPointerException("cannot add null group by column");
    groupBy.add(groupCol);
  }

  public void addGroupByColumn(int index, Column groupCol) {
    if (groupCol == null)
      throw new NullPointerException("cannot add null group by column");
    groupBy.add(index, groupCol);
  }

  public List getDetailColumns() {
    return detailColumns;
  }

  public List getSearchColumns() {
    return searchColumns;
  }
    
  /**
   * Joins the qualified names with ", " and no trailing separator; two columns named q1 and q2
   * give "q1, q2". An empty list gives "".
   */
  public String getGroupBy() {
    if (groupBy != null && groupBy.size() > 0) {
      StringBuffer buff = new StringBuffer();
      Column col = null;
      Iterator itr = groupBy.iterator();
      while (itr.hasNext()) {
        col = (Column)itr.next();
        buff.append(col.getQualifiedName());
        if (itr.hasNext()) buff.append(", ");
      }
      return buff.toString();
    } else {
      return "";
    }  
  }
  
  public Column getDetailColumn(int idx) {
    return (Column)detailColumns.get(idx); 
  }
  
  public SearchColumn getSearchColumn(int idx) {
    return (SearchColumn)searchColumns.get(idx); 
  }
  
  /**
   * Returns the internal set itself, or null when no roles were set.
   */
  public Collection getAuthorisedRoles() {
  	return authorisedRoles;
  }
  
  /**
   * The elements are copied into a new HashSet, so duplicates collapse and later changes to the
   * caller's collection do not reach this case; null clears the roles.
   */
  public synchronized void setAuthorisedRoles(Collection roles) {
  	if (roles == null) 
  		authorisedRoles = null;
  	else  {
  		authorisedRoles = new HashSet();
  		Iterator itr = roles.iterator();
  		while (itr.hasNext()) 
  			authorisedRoles.add(itr.next());
  	}
  }
  
  public String getPk() {   
    return pk;
  }
  
  
  public String getBundle() {
    return bundle;
  }
    
  public String getModule() {
    return module;
  }
  
  public String getIdTableName() {
    return idTableName;
  }

  /**
   * With column "ID" and alias "t" the PK becomes "t.ID". An empty or null column raises
   * GenericSelectionException; an alias not collected by setResultSet raises
   * IllegalArgumentException and leaves the PK unchanged.
   */
  public synchronized void setPk(String newPk, String tableAlias ) throws GenericSelectionException {
    if (newPk == null || "".equals(newPk)) {
      throw new GenericSelectionException(new NullPointerException("cannot set null PK column"));
    } else {
      if (! aliases.contains(tableAlias)) { 
        throw new IllegalArgumentException("The alias " + tableAlias + " has not been defined for the column "
          + newPk + ".");
      } else {
        pk = tableAlias + '.'  + newPk;
      }  
    }  
  }
  
  /**
   * Stores the expression as given, with no alias check.
   */
  public synchronized void setPk(String expression) throws GenericSelectionException {
    if (expression == null || "".equals(expression)) {
      throw new GenericSelectionException(new NullPointerException("cannot set null PK column"));
    } else {
      pk = expression;
    }  
  }
  
  public void setIdTableName(String idTableName) {
    this.idTableName = idTableName;
  }
  
  public void setConnectBy(String connectColumn, String tableAlias) throws GenericSelectionException {
    if (connectColumn == null || "".equals(connectColumn)) {
      throw new GenericSelectionException(new NullPointerException("cannot set null as connect-by column"));
    } else {
      if (! aliases.contains(tableAlias)) { 
        throw new IllegalArgumentException("The alias " + tableAlias + " has not been defined for the connect-by column "
          + connectColumn + ".");
      } else {
        return;
      }  
    }
  }
  
  
    
  /**
   * The result set's SQL goes into table slot 0, and the PK is added as the first result before
   * the detail columns. Filters are taken as they are stored, so only those already fully bound
   * are added.
   */
  public EntityFilters getSelectionEntityFilters() {
    EntityFilters entityFilters = new EntityFilters();
    entityFilters.setTable(0, getResultSet().toStringANSI_SQL());
    
    // add PK column in the result section of the sql doc    
    entityFilters.addResult(getPk());
    
    // add the detailColumns to the result section of the sql doc        
    for (int i = 0; i < detailColumns.size(); i++) {
        Column column = (Column) detailColumns.get(i);
        entityFilters.addResult(column.getQualifiedName());
    }

    // process filters

    if (filters != null && filters.size() > 0) {
      Filter filter = null;
      Iterator itr = filters.keySet().iterator();

      while (itr.hasNext()) {
        String filterId = (String)itr.next();
        // Each filter comes through getFilter, so the filter added is what copy returns.
        filter = getFilter(filterId); 
        if (filter != null && filter.isAllParamsBound()) {
          entityFilters.addFilter(filter.toEntityFilter());
        }
      }
    }
    
    // add group by fields
    for (int i = 0; i < groupBy.size(); i++) {
        Column column = (Column) groupBy.get(i);
        entityFilters.addGroupBy(column.getQualifiedName());
    }

    return entityFilters;
  }
  
  
  
  /**
   * Like the method above, but it binds paramValues on each filter copy and aliases the result
   * columns ("<pk> pk", "<name> <alias>"). Any exception is rethrown unchecked, so no partly built
   * object is returned.
   */
  public EntityFilters getSelectionEntityFilters(Map paramValues) {
    EntityFilters entityFilters = new EntityFilters();
    try {
    
    // Here the table is added with addTable, where the no-argument version sets slot 0.
    entityFilters.addTable(getResultSet().toStringANSI_SQL());
    // add PK column in the result section of the sql doc    
    entityFilters.addResult(getPk() +  " pk");
    
    // add the detailColumns to the result section of the sql doc        
    for (int i = 0; i < detailColumns.size(); i++) {
        Column column = (Column) detailColumns.get(i);
        entityFilters.addResult(column.getQualifiedName() + " " + column.getAlias());
    }

    // process filters

    if (filters != null && filters.size() > 0) {
      Filter filter = null;
      Iterator itr = filters.keySet().iterator();

      while (itr.hasNext()) {
        String filterId = (String)itr.next();
        // Parameter values are set on what getFilter returns, not on the stored filter.
        filter = getFilter(filterId); 
        if (filter != null) {
          filter.setParamsValues(paramValues);
          if (filter.isAllParamsBound()) {
            entityFilters.addFilter(filter.toEntityFilter());
          }
        }
      }
    }
    
    // add group by fields
    for (int i = 0; i < groupBy.size(); i++) {
        Column column = (Column) groupBy.get(i);
        entityFilters.addGroupBy(column.getQualifiedName());
    }
    
    
    
    } catch (Exception e) {
        throw new RuntimeException(e.getMessage(), e);
    } 

    return entityFilters;
  }
  

  // xml representation
  public String toString() {
    // Filters and properties are written in HashMap iteration order, which is not the order they
    // were added.
    StringBuffer buff = new StringBuffer();
    Iterator itr = null;
    buff.append("<case id=\""+id + "\" label=\"" + label + "\"");
    if (authorisedRoles != null) {
    	// Roles are joined with commas, and the closing quote follows the last role.
    	buff.append(" authorised-roles=\"");
    	itr = authorisedRoles.iterator();
    	while (itr.hasNext()) {
    		buff.append((String)itr.next());
        if (itr.hasNext()) 
        	buff.append(',');
        else
        	buff.append('\"');
    	}
    }
    buff.append('>');
    
    buff.append("\n  <join>");
    buff.append("\n    " + resultSet.toStringANSI_SQL());
    buff.append("\n  </join>");

    // Written even when pk is null, as the text "null".
    buff.append("\n  <master-pk column=\"" + pk + "\"/>");

    if (descriptionColumns.size() > 0) {
      buff.append("\n  <description>");
      itr = descriptionColumns.iterator();
      while (itr.hasNext()) 
        buff.append("\n    " + itr.next().toString());
      buff.append("\n  </description>");
    }

    if (detailColumns.size() > 0) {
      buff.append("\n  <detailColumns>");
      itr = detailColumns.iterator();
      while (itr.hasNext()) 
        buff.append("\n    " + itr.next().toString());
      buff.append("\n  </detailColumns>");
    }

    if (searchColumns.size() > 0) {
      buff.append("\n  <search-columns>");
      itr = searchColumns.iterator();
      while (itr.hasNext()) 
        buff.append("\n    " + itr.next().toString());
      buff.append("\n  </search-columns>");
    }

    if (filters.size() > 0) {
      buff.append("\n  <filters>");
      itr = filters.keySet().iterator();
      while (itr.hasNext())
        buff.append("\n    " + filters.get(itr.next()).toString());
      buff.append("\n  </filters>");
    }

    if (groupBy.size() > 0) {

      buff.append("\n  <group-by>");
      itr = groupBy.iterator();
      while (itr.hasNext()) 
        buff.append("\n    " + itr.next().toString());
      buff.append("\n  </group-by>");
    }
    
    if (propertyes.size() > 0) {
      itr = propertyes.keySet().iterator();
      String name = null;
      while (itr.hasNext()) {
        name = (String)itr.next();
        buff.append("\n  <property name=\"" + name + "\" value=\"" 
          + (String)propertyes.get(name) + "\"/>");
      }
    }
    buff.append("\n</case>");
    return buff.toString();
  }
}
