package ro.syrinix.waf.components.selectionComponent.selectionPopup;

/**
 * Collected constants from all the Selection Component classes.
 * 
 * 
 */
public class Constants {
	/**
	 * The module prefix directory of the Selection Component in the Struts
	 * constext; the struts-config xml file is thus <b>reachable</b> with the
	 * <i>[contextName]/selectionComponent/</i> context.
	 */
	public static final String MODULE_PREFIX = "selectionComponent";

	/**
	 * The struts-config xml key of the messages used by the Selection Component
	 * module.
	 */
	public static final String MESSAGES_KEY = MODULE_PREFIX + "Messages";

	/** The path of the messages file in "name-of-jar/path-to-file" format. */
	public static final String MESSAGE_BUNDLE = MESSAGES_KEY + "/selectionComponent";

	
	/**
	 * The key used for the selection case form; it's bound in the request and
	 * session scopes; the type of the form bean is
	 * <i>SelecionCaseFormBean</i> class.
	 */
	public static final String SELECTION_FORM = "selectionForm";

	/**
	 * The key used for the list of primary key element object values which are
	 * to be re-selected; the method <i>execute()</i> uses this value to
	 * display again the rows representing the given primary keys.
	 */
	public static final String PK_LIST = "selectionPkList";

	/**
	 * The key used for the list of nodes representing the hierarchical tree in
	 * the <i>Browse Nodes</i> tab; this list here stores to depth level 1 the
	 * nodes from which hierarchical descendants will be fetched following user
	 * events; that is of course only if the selected selection case is defined
	 * to be a hierarchical one.
	 */
	public static final String TREE_NODES_LIST = "treeNodesList";

	/**
	 * The key request attribute for a <i>Map</i> which contains the
	 * predefined input parameters for the current selection case to be invoked;
	 * this map contains JavaBeans whose description varies from simple values
	 * (<i>String</i> objects) to more complex elements such as a pair of
	 * values (like a <i> from-to </i> range).
	 */
	public static final String SELECTION_PARAMS = "selectionCaseParams";

	/**
	 * The key request attribute which gives the parameters for <b>constructing</b>
	 * a bean containing <i>display</i> details about rows of a selection case,
	 * such as row number or data column values.
	 */
	public static final String DISPLAY_ROWS_DETAILS = "selectionDisplayRowsDetails";

	/**
	 * The key request attribute which gives the parameters for <b>constructing</b>
	 * a bean containing <i>selection</i> details about rows of a selection
	 * case.
	 */
	public static final String SELECTED_ROWS_DETAILS = "selectionSelectedRowsDetails";

	/**
	 * The key request attribute that contains a <i>ViewObject</i> element.
	 * This view object will be used by the Selection Component tools to
	 * present to the user a non-predefined, full-blown controller which is <b>not</b>
	 * the selection case form; the idea is to have a <i> ViewObject </i>
	 * element built on the same <i>SelectionCaseFormBean</i> parameter but
	 * which will give the <u>elaborated view</u> of the currently selected
	 * elements of the case, without having to change the <i> ViewObject
	 * Provider Impl </i> interface to include specific methods for each case.
	 */
	public static final String VIEW_OBJECT = "viewObject";

	/**
	 * Hide Constructor !
	 */
	private Constants() {
	}

	static {
		System.out.println("!!!!!!!!!!!!!!!MESSAGE_BUNDLE "+MESSAGE_BUNDLE);
	}
}
