/*
 * Single named table with a required alias. parseResultSet uses it as the master table of a result
 * set, and also as the right side of each Join it chains on.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class Table
    implements ResultSet, Serializable {

  private String name = null;
  private String alias = null;

  /**
   * Null or blank names and aliases are rejected only here; setName and setAlias store any value,
   * including null, without checks.
   */
  public Table(String tableName, String tableAlias) {
    if ((tableName == null) || ("".equals(tableName.trim()))) {
      throw new IllegalArgumentException("Invalid table name: '" +
                                         tableName + "'.");
    }

    if ((tableAlias == null) || ("".equals(tableAlias.trim()))) {
      throw new IllegalArgumentException("Invalid alias: '" + tableAlias + "'.");
    }

    name = tableName;
    alias = tableAlias;
  }

  public String getName() {
    return name;
  }

  public void setName(String value) {
    name = value;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String value) {
    alias = value;
  }

  public String toString() {
    return "table=\"" + name + "\" alias=\"" + alias + '"';
  }

  /**
   * The SQL form is the name, a space, then the alias. For example, name EMPLOYEES with alias e
   * gives "EMPLOYEES e".
   */
  public String toStringANSI_SQL() {
    return name + ' ' + alias;
  }

  /**
   * Method implemented due to ResultSet interface.
   * Add my unique alias to list.
   * @return a Vector of Strings
   */
  public Collection getTableAliases() {
    // Each call builds a new one-element Vector, so callers may change the returned collection
    // without affecting this table.
    Collection alias = new Vector();
    alias.add(this.alias);
    return alias;
  }
}
