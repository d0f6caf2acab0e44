/*
 * Binds a selection case to one request's filter parameter values and turns it into SQL pieces.
 * The constructor shares the source case's column lists, group-by list and properties by
 * reference, so changes through either object show in both. Filters are kept only when all their
 * parameters are bound, both here and in addFilter. Kept filters and search column data are then
 * split by isGroupFilter: non-group ones go to getWhereConditions, group ones to
 * getHavingConditions.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.SearchColumnData;

public class SelectionCaseParams extends SelectionCase implements Serializable {

  /**
   * Holds SearchColumnData objects; it is separate from the superclass's private search column
   * list.
   */
  private List searchColumns = null;
  private List myFilters = null;
  private SortColumn sort = null;
  private SelectionCase selectionCase = null;
  
  public SelectionCaseParams(SelectionCase sCase, Map filterParams) {
    selectionCase = sCase;
    
    id = sCase.id;
    label = sCase.label;
    authorisedRoles = sCase.authorisedRoles;
    resultSet = sCase.resultSet;
    pk = sCase.pk;
    
    detailColumns = sCase.detailColumns;
    descriptionColumns = sCase.descriptionColumns;
		
    groupBy = sCase.groupBy;
    propertyes = sCase.propertyes;
		
    idTableName = sCase.idTableName;
    
    // The first detail column is the default sort, so a case with no detail columns makes this
    // constructor throw IndexOutOfBoundsException.
    sort = new SortColumn(sCase.getDetailColumn(0), true);
    searchColumns = new ArrayList();
    myFilters = new ArrayList();
    
  // initialize filters, remove all unbound filters.
    Filter filter = null;
    Iterator itr = sCase.getFilterIds().iterator();
    while (itr.hasNext()) {
      String filterId = (String)itr.next();
      filter = sCase.getFilter(filterId);
      filter.setParamsValues(filterParams);
      if (filter != null && filter.isAllParamsBound())
        myFilters.add(filter);
    }
		
  }
  
  public String getJoin() {
    return resultSet.toStringANSI_SQL();
  }
      
  /**
   * Returns filters first, then search column data, in list order, mixing both types in one list.
   */
  public List getWhereConditions() {
    List conditions = new ArrayList();
    
    // filters section
    if (myFilters.size() > 0) {
      Iterator itr = myFilters.iterator();
      while (itr.hasNext()) {
        Filter filter = (Filter)itr.next();
        if (filter.isAllParamsBound() && ! filter.isGroupFilter()) {
          conditions.add(filter);
        }
      }
    }
     
    // search columns
    if (searchColumns.size() > 0) {
      Iterator itr = searchColumns.iterator();
      while (itr.hasNext()) {
        SearchColumnData srchColData = (SearchColumnData)itr.next();
        if (! srchColData.getSearchColumn().isGroupFilter())
          conditions.add(srchColData);
      }
    }
    return conditions;
  }
  
  /**
   * Only the kept filters flagged as PK filters that are not group filters; search columns are
   * never included.
   */
  public List getPKWhereConditions() {
    List conditions = new ArrayList();
    if (myFilters.size() > 0) {
      Iterator itr = myFilters.iterator();
      while (itr.hasNext()) {
        Filter filter = (Filter)itr.next();
        if (filter.isPk() && filter.isAllParamsBound() && !filter.isGroupFilter()) {
          conditions.add(filter);
        }
      }
    }
    return conditions;
  }
  
  public List getHavingConditions() {
    List conditions = new ArrayList();
    
    // filters section
    if (myFilters.size() > 0) {
      Iterator itr = myFilters.iterator();
      while (itr.hasNext()) {
        Filter filter = (Filter)itr.next();
        if (filter.isAllParamsBound() && filter.isGroupFilter()) 
          conditions.add(filter);
      }
    }
     
    // search columns
    if (searchColumns.size() > 0) {
      Iterator itr = searchColumns.iterator();
      while (itr.hasNext()) {
        SearchColumnData srchColData = (SearchColumnData)itr.next();
        if (srchColData.getSearchColumn().isGroupFilter()) 
          conditions.add(srchColData);
      }
    }
    return conditions;
  }
  
  
  /**
   * Gives "" when sort is null; otherwise "ORDER BY " followed by the sort column's SQL.
   */
  public String getSQLOrderBy() {
    StringBuffer buff = new StringBuffer();
    if (this.sort != null) {
      buff.append("ORDER BY ");
      buff.append(this.sort.toSQLString());
    }
    return buff.toString();
  }
    
    
  /**
   * Appends ", " after each name, then deletes the last two characters; two columns q1 and q2 give
   * "GROUP BY q1, q2". An empty list gives "".
   */
  public String getSQLGroupBy() {
    StringBuffer buff = new StringBuffer();
    if (groupBy.size() > 0) {
      buff.append("GROUP BY ");
      for (int i = 0; i < groupBy.size(); i ++ ) {
        Column grColumn = (Column)groupBy.get(i);
        buff.append(grColumn.getQualifiedName())
          .append(", ");
      }
      // remove the last comma
      buff.delete(buff.length() - 2, buff.length());
    }
        
    return buff.toString();
  }
  
  /**
   * Null becomes an empty list; any other list is stored by reference, not copied.
   */
  public void setSearchColumns(List value) {
    if (value == null)
      searchColumns = new ArrayList(0);
    else
      searchColumns = value;
  }
  
  /**
   * Overloads rather than overrides the superclass method, so only SearchColumnData arguments
   * reach the list read by the condition methods.
   */
  public void addSearchColumn(SearchColumnData value) {
    if (value == null)
      throw new IllegalArgumentException("null search column.");
    searchColumns.add(value);
  }
  
  /**
   * Filters with unbound parameters are dropped without an error, matching the rule applied in the
   * constructor.
   */
  public void addFilter(Filter newFilter) {
    if (newFilter == null)
      throw new IllegalArgumentException("null filter.");
    if (! newFilter.isAllParamsBound()) return;
    myFilters.add(newFilter);
  }
  
  public List getFilters() {
    return myFilters;
  }
  
  public SortColumn getSort() {
    return sort;
  }
  
  public SelectionCase getSelectionCase() {
    return selectionCase;
  }
  
  public void setSort(SortColumn value) {
    this.sort = value;
  }
  
  public void setSelectionCase(SelectionCase selectionCase) {
    this.selectionCase = selectionCase;
  }
}
