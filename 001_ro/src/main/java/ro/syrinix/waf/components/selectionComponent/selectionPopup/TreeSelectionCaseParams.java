/*
 * Per-request form of a TreeSelectionCase that holds bound filters, search column data and a sort,
 * and turns them into SQL pieces. The constructor copies the source case's fields by reference, so
 * collections such as detailColumns and groupBy are shared with it, and it keeps only filters
 * whose parameters are all bound by filterParams. getWhereConditions and getHavingConditions split
 * filters and search columns by their group flag, while getSQLOrderBy and getSQLGroupBy build the
 * ORDER BY and GROUP BY clauses.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.SearchColumnData;

public class TreeSelectionCaseParams extends TreeSelectionCase implements Serializable {

  private List searchColumns = null;
  private List filters = null;
  private SortColumn sort = null;

  public TreeSelectionCaseParams(TreeSelectionCase sCase, Map filterParams) {
    id = sCase.id;
    label = sCase.label;
    authorisedRoles = sCase.authorisedRoles;
    resultSet = sCase.resultSet;
    pk = sCase.pk;
    connectBy = sCase.connectBy;
    rootPattern = sCase.rootPattern;

    detailColumns = sCase.detailColumns;
    descriptionColumns = sCase.descriptionColumns;
    groupBy = sCase.groupBy;
    propertyes = sCase.propertyes;
    // The default sort is the first detail column, ascending; callers can replace it with setSort.
    sort = new SortColumn(sCase.getDetailColumn(0), true); //TO_DO hardcoded
    //default sort = first column

    searchColumns = new ArrayList();
    filters = new ArrayList();

    // Every filter of the source case receives the request parameters, and only those whose
    // parameters then all have values are kept for the query.
    Iterator itr = sCase.getFilterIds().iterator();
    while (itr.hasNext()) {
      String filterId = (String) itr.next();
      Filter filter = sCase.getFilter(filterId);
      filter.setParamsValues(filterParams);
      if (filter != null && filter.isAllParamsBound()) {
        filters.add(filter);
      }
    }
  }

  /**
   * Returns the result set as an ANSI SQL join expression.
   * @return the SQL form of the result set.
   */
  public String getJoin() {
    return resultSet.toStringANSI_SQL();
  }

  /**
   * Non-group filters and non-group search columns go to WHERE; getHavingConditions takes the
   * opposite set, so each condition lands in exactly one of the two lists.
   */
  public List getWhereConditions() {
    List conditions = new ArrayList();
    if (filters.size() > 0) {
      Iterator itr = filters.iterator();
      while (itr.hasNext()) {
        Filter filter = (Filter) itr.next();
        // The bound check is made again here because addFilter is not the only way in: getFilters
        // returns the live list, so callers can add to it directly.
        if (filter.isAllParamsBound() && !filter.isGroupFilter()) {
          conditions.add(filter);
        }
      }
    }

    if (searchColumns.size() > 0) {
      Iterator itr = searchColumns.iterator();
      while (itr.hasNext()) {
        SearchColumnData srchColData = (SearchColumnData) itr.next();
        if (!srchColData.getSearchColumn().isGroupFilter()) {
          conditions.add(srchColData);
        }
      }
    }
    return conditions;
  }


  public List getHavingConditions() {
    List conditions = new ArrayList();
    if (filters.size() > 0) {
      Iterator itr = filters.iterator();
      while (itr.hasNext()) {
        Filter filter = (Filter) itr.next();
        if (filter.isAllParamsBound() && filter.isGroupFilter()) {
          conditions.add(filter);
        }
      }
    }

    if (searchColumns.size() > 0) {
      Iterator itr = searchColumns.iterator();
      while (itr.hasNext()) {
        SearchColumnData srchColData = (SearchColumnData) itr.next();
        if (srchColData.getSearchColumn().isGroupFilter()) {
          conditions.add(srchColData);
        }
      }
    }
    return conditions;
  }

  public String getSQLOrderBy() {
    StringBuffer buff = new StringBuffer();

    // With no sort, for example after setSort(null), the result is an empty string rather than a
    // bare "ORDER BY".
    if (sort != null) {
      buff.append("ORDER BY ");
      buff.append(sort.toSQLString());
    }

    return buff.toString();
  }

  public String getSQLGroupBy() {
    StringBuffer buff = new StringBuffer();

    if (groupBy.size() > 0) {
      buff.append("GROUP BY ");

      for (int i = 0; i < groupBy.size(); i++) {
        Column grColumn = (Column) groupBy.get(i);
        buff.append(grColumn.getQualifiedName());
        buff.append(", ");
      }

      // Removes the trailing ", ". Two columns whose qualified names are a.x and b.y give "GROUP
      // BY a.x, b.y"; with no group-by columns the result is empty.
      buff.delete(buff.length() - 2, buff.length());
    }

    return buff.toString();
  }

  public void setSearchColumns(List value) {
    if (value == null) {
      // A null list is replaced by an empty list so the size checks in the condition methods never
      // see null; a non-null list is stored as given, not copied.
      searchColumns = new ArrayList(0);
    } else {
      searchColumns = value;
    }
  }

  public void addSearchColumn(SearchColumnData value) {
    if (value == null) {
      throw new IllegalArgumentException("null search column.");
    }
    searchColumns.add(value);
  }

  public void addFilter(Filter newFilter) {
    if (newFilter == null) {
      throw new IllegalArgumentException("null filter.");
    }
    // A filter with unbound parameters is ignored without any error, which keeps the filters list
    // bound-only.
    if (!newFilter.isAllParamsBound()) {
      return;
    }
    filters.add(newFilter);
  }

  public List getFilters() {
    return filters;
  }

  public SortColumn getSort() {
    return sort;
  }

  public void setSort(SortColumn value) {
    sort = value;
  }
}
