package ro.syrinix.waf.components.selectionComponent.selectionPopup;

/**
 * Extends selection case with connect_by and classic Oracle specific
 * hierarchical chaining patterns.
 */
public class TreeSelectionCase
    extends SelectionCase {
  /**
   * The root of tree is the one without a parent
   */
  public final static int NULL_REFERENCE_ROOT = 0;

  /**
   * The root of tree has parent reference id equal to self
   */
  public final static int SELF_REFERENCE_ROOT = 1;

  protected String connectBy;
  protected int rootPattern = NULL_REFERENCE_ROOT;

  public String getConnectBy() {
    return connectBy;
  }

  /**
   * Sets the connect-by column for the case.
   * @todo teste exclusive
   * @param connectColumn The column name.
   * @param tableAlias The alias of the table.
   */
  public void setConnectBy(String connectColumn, String tableAlias)
      throws GenericSelectionException {
    // A blank column is wrapped as checked GenericSelectionException, while an unknown alias is
    // unchecked.
    if ((connectColumn == null) || ("".equals(connectColumn))) {
      throw new GenericSelectionException(new NullPointerException(
          "cannot set null as connect-by column"));
    }

    // The alias must already be among the case's defined aliases.
    if (!aliases.contains(tableAlias)) {
      throw new IllegalArgumentException("The alias " + tableAlias +
                                         " has not been defined for " +
                                         "the connect-by column " +
                                         connectColumn + ".");
    }

    // Alias "t" and column "PARENT_ID" give "t.PARENT_ID".
    connectBy = tableAlias + '.' + connectColumn;
  }

  public int getRootPattern() {
    return rootPattern;
  }

  public void setRootPattern(int rootPattern) {
    // Only 0 (NULL_REFERENCE_ROOT) and 1 (SELF_REFERENCE_ROOT) are accepted.
    if ((rootPattern != NULL_REFERENCE_ROOT) &&
        (rootPattern != SELF_REFERENCE_ROOT)) {
      throw new IllegalArgumentException("Unknown root pattern.");
    }

    this.rootPattern = rootPattern;
  }
}
