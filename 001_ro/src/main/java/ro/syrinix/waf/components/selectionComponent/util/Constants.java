/*
 * Shared string keys for the selection component: request parameter names, flag values and the
 * names under which generic-selection data is kept.
 */
package ro.syrinix.waf.components.selectionComponent.util;

/**
 * Clasa de constante generice
 */
public interface Constants {

    /** cheie pentru sesiune */
    public static final String LOAD_DETAILS_KEY = "form_loadDetailsForm";
    
    /** cheie pentru sesiune */
    public static final String LOAD_DETAILS_KEY_LIST = "list_loadDetailsForm";

    /**
     * Request parameter name; ViewComponentTag adds it to the popup URL with the tag's actionType
     * value.
     */
    public static final String ACTION_TYPE = "actionType";

    /** indica utilizarea popup-ului din componenta de selectie */
    public static final String POPUP = "popup";

    /**
     * Flag values; the popup parameter is sent as the literal "1", which equals TRUE_STR.
     */
    public static final String TRUE_STR = "1";

    public static final String FALSE_STR = "0";
    
    /** STRING UTILIZATE IN SESIUNE*/
    public static final String FILTERS_FORM = "gsFilters";
    public static final String RESULT_FORM = "gsResult";
    public static final String SORT_FORM = "gsSort";
    public static final String DISPLAY_FORM = "gsDisplay";
    public static final String SEARCH_CASE = "gsCase";
    public static final String SEARCH_PARAMS = "gsParams";
    public static final String PK_LIST = "gsPkList";
    public static final String DISPLAY_ROWS = "gsDisplayRows";
    public static final String VIEW_OBJECT = "viewObject";
}
