/*
 * Copy of a Column that adds a sort direction, ascending by default, and renders itself as an
 * ORDER BY term: the qualified name followed by " ASC" or " DESC".
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;

public class SortColumn extends Column implements Serializable {
  private boolean sortAscending = true;

  public void setSortAscending(boolean asc) {
    sortAscending = asc;
  }

  public boolean isSortAscending() {
    return sortAscending;
  }

  public SortColumn(Column sortColumn, boolean sortAscending) {
    super(sortColumn);
    this.sortAscending = sortAscending;
  }

  public String toSQLString() {
    return getQualifiedName() + (sortAscending ? " ASC" : " DESC");
  }
}
