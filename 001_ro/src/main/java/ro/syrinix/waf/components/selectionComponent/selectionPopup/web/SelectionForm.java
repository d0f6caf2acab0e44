/*
 * Struts form bean for the selection popup. It carries the case id, the ticked keys, sort column
 * and order, the tree and reload flags, and one SearchColumnData per non-fixed search column of
 * the case. initSearchColumns has to build the search column list before SelectionAction reads it.
 * For each request, reset clears the per-request parts before Struts fills the bean. validate then
 * checks the case id and each ticked filter, rewriting filter values into locale-normalized text
 * that later code reads. Any error also turns showSearchTab on.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.web;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.util.MessageResources;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.SearchColumn;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.BaseType;

public class SelectionForm extends ActionForm {

    private String caseId;
    private String idTableName;
    private String property;
    /**
     * Keys the user ticked, as submitted text; reset sets an empty array before each population.
     */
    private String pks[];
    private String filters[];
    /**
     * Package-private and created lazily by setFilterParam; reset sets it back to null, so
     * getFilterParam then returns null for every name.
     */
    Map filterParam;
    private boolean multiple = false;
    private boolean tree = false;
    /**
     * Index into the case's detail columns, as used by SelectionAction to build the sort.
     */
    private int sortColumn = 0;
    private boolean sortAsc = true;
    /**
     * Stays null until initSearchColumns runs; the action's loops call size() on it directly.
     */
    private List searchColumnsData;
    private String callbackFunction;
    /**
     * Written only by validate, true exactly when it found errors; no setter exists, so a request
     * cannot set it.
     */
    private boolean showSearchTab = false;
    /**
     * True by default and after every reset, so keys are re-queried unless the request itself
     * sends false.
     */
    private boolean reloadRecords = true;

    public SelectionForm() {
        super();
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public boolean isReloadRecords() {
        return reloadRecords;
    }

    public void setReloadRecords(boolean reloadRecords) {
        this.reloadRecords = reloadRecords;
    }


    public String[] getFilters() {
        return filters;
    }

    public void setFilters(String[] filters) {
        this.filters = filters;
    }

    public void setFilterParam(String param, Object value) {
        if (filterParam == null) {
            filterParam = new HashMap();
        }
        filterParam.put(param, value);
    }

    public Object getFilterParam(String paramName) {
        if (filterParam != null) {
            return filterParam.get(paramName);
        } else {
            return null;
        }
    }

    public String[] getPks() {
        return pks;
    }

    public void setPks(String[] pks) {
        this.pks = pks;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiselect) {
        this.multiple = multiselect;
    }

    public boolean isTree() {
        return tree;
    }

    public void setTree(boolean tree) {
        this.tree = tree;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    public boolean isSortAsc() {
        return sortAsc;
    }

    public void setSortAsc(boolean sortAsc) {
        this.sortAsc = sortAsc;
    }

    /**
     * An index outside the list gives null rather than an exception, but the list itself must
     * exist, or size() throws NullPointerException.
     */
    public SearchColumnData getSearchColumnData(int idx) {
        if (idx >= 0 && idx < searchColumnsData.size()) {
            return (SearchColumnData) searchColumnsData.get(idx);
        }
        return null;
    }

    public List getSearchColumns() {
        return searchColumnsData;
    }

    public String getCallbackFunction() {
        return callbackFunction;
    }

    public void setCallbackFunction(String callbackFunction) {
        this.callbackFunction = callbackFunction;
    }

    public void setIdTableName(String idTableName) {
        this.idTableName = idTableName;
    }

    public boolean isShowSearchTab() {
        return showSearchTab;
    }

    public String getIdTableName() {
        return idTableName;
    }


    /**
     * Besides checking, this rewrites val1, val2 and val entries into normalized text, so the
     * action sees the normalized values.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        String filterLabel;
        String operator;
        String searchColumnType;

        if ((caseId == null) || ("".equals(caseId))) {
            errors.add(
                    Globals.ERROR_KEY,
                    new ActionMessage(
                            "gs.errors.selection_case.required"));
        } else {
            // An unknown case id adds an error, but the filters are still checked.
            SelectionCase selectionCase = GenericSelectionSettings.getSelectionCase(caseId);
            if (selectionCase == null) {
                errors.add(
                        Globals.ERROR_KEY,
                        new ActionMessage(
                                "gs.errors.selection_case.not_found"));
            }
        }

        // get locale
        Locale loc = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);

        if (searchColumnsData != null) {
            SearchColumn searchColumn = null;
            // The label lets a missing operator, a missing value, a bad first value or a missing
            // second value stop checking all remaining columns. A bad second value or a missing
            // mandatory column does not stop the loop.
            out:
            for (int idx = 0; idx < searchColumnsData.size(); idx++) {

                if (getSearchColumnData(idx).isSelected() &&
                        getSearchColumnData(idx)
                                .getSearchColumn()
                                .getType() !=
                                BaseType.FIXED) {

                    searchColumn = getSearchColumnData(idx).getSearchColumn();
                    operator = getSearchColumnData(idx).getOperator();
                    // The localized label is used only as the argument of the missing second value
                    // message.
                    filterLabel =
                        ((MessageResources)
                        request.getSession().getServletContext().
                        getAttribute(Globals.MESSAGES_KEY)).
                        getMessage(searchColumn.getLabel(), loc);
                    searchColumnType = searchColumn.
                    getType().getBaseType().getName();

                    if (operator == null || "".equals(operator)) {
                        errors.add("searchColumnData[" + idx + "]",
                                new ActionMessage(
                                "gs.filter.error.operator.invalid"));
                        break out;
                    }

                    // "is null" operators need no value; go on with the next column
                    if (operator.indexOf("is_null") >= 0) {
                        continue out;
                    }

                    // A value counts as present when val1 is non-empty or the val array has at
                    // least one entry.
                    if ((getSearchColumnData(idx).getVal1() == null ||
                            "".equals(getSearchColumnData(idx).getVal1())) &&
                            (getSearchColumnData(idx).getVal() == null ||
                            getSearchColumnData(idx).getVal().length < 1)) {
                        errors.add("searchColumnData[" + idx + "]",
                                new ActionMessage(
                                "gs.filter.error.val1.required"));
                        break out;
                    }

                    try {
                        // Operators containing "in" take several values. Entries of the val array
                        // are normalized in place; otherwise val1 is split on comma, space,
                        // semicolon and colon, and each piece is only checked, so val1 stays as
                        // typed. Example: "1, 2;3" is checked as 1, 2 and 3.
                        if (operator.indexOf("in") >= 0) {
                            if (getSearchColumnData(idx).getVal() != null &&
                                getSearchColumnData(idx).getVal().length > 0) {
                                String values[] = getSearchColumnData(idx).getVal();
                                for (int i = 0; i < values.length; i++) {
                                    String val = values[i];
                                    getSearchColumnData(idx).getVal()[i] =
                                            checkValue(val,
                                            searchColumn.getType().getBaseType(),
                                            loc);
                                }
                            } else {
                                StringTokenizer tokenizer = new StringTokenizer(getSearchColumnData(idx).getVal1(), ", ;:");
                                while (tokenizer.hasMoreTokens()) {
                                    String val = tokenizer.nextToken();
                                    checkValue(val, searchColumn.getType().getBaseType(), loc);
                                }
                            }
                        } else {
                            // Single-value operators fall back to val[0] when val1 is empty and
                            // store the normalized text back into val1.
                            String value = getSearchColumnData(idx).getVal1();
                            if (value == null || "".equals(value)) {
                                value = getSearchColumnData(idx).getVal()[0];
                            }
                            getSearchColumnData(idx).setVal1(checkValue(value,
                                    searchColumn.getType().getBaseType(), loc));
                        }
                    } catch (ParseException e) {
                        // The key is built from the type's name, giving "gs.filter.error."
                        // followed by that name and ".val1.invalid".
                        errors.add("searchColumnData[" + idx + "]",
                                new ActionMessage("gs.filter.error." +
                                        searchColumnType + ".val1.invalid"));
                        break out;
                    }
                    // Operators ending in "btw" also need a second value, checked the same way and
                    // written back to val2.
                    if (operator.endsWith("btw")) {
                        String value = getSearchColumnData(idx).getVal2();
                        if (value == null || "".equals(value)) {
                            errors.add("searchColumnData[" + idx + "]",
                                    new ActionMessage(
                                    "gs.filter.error.val1.required",
                                    filterLabel));
                            break out;
                        }

                        try {
                            getSearchColumnData(idx).setVal2(
                                    checkValue(value,
                                    searchColumn.getType().getBaseType(), loc));
                        } catch (ParseException e) {
                            errors.add("searchColumnData[" + idx + "]",
                                    new ActionMessage(
                                    "gs.filter.error." + searchColumnType +
                                    ".val2.invalid"));
                        }
                    }
                } else if (getSearchColumnData(idx).getSearchColumn().isMandatory()) {
                    // Reached for mandatory columns that are unticked, or ticked but FIXED;
                    // initSearchColumns leaves FIXED columns out of the list.
                    errors.add(
                            "searchColumnData[" + idx + "]",
                            new ActionMessage("gs.filter.error.mandatory")
                            );
                }
            }
        }


        if (errors.size() > 0) {
            showSearchTab = true;
        } else {
            showSearchTab = false;
        }
        return errors;
    }

    /**
     * Struts calls this before populating. Unticked checkboxes are not submitted, so selected
     * flags, keys, filter parameters, "in" values and sort must be cleared here, or earlier values
     * would persist.
     */
    public void reset(ActionMapping actionMapping,
            HttpServletRequest httpServletRequest) {
        // reset selected output to an empty list
        pks = new String[0];
        // Resetting to true means every request reloads the key list unless it explicitly submits
        // false.
        reloadRecords = true;
        filterParam = null;

        if (searchColumnsData != null) {
            for (int i = 0; i < searchColumnsData.size(); i++) {
                SearchColumnData searchColumnData = (SearchColumnData)searchColumnsData.get(i);
                searchColumnData.setSelected(false);
                // Only selected and val are cleared, so val1 and val2 typed earlier survive into
                // the next request.
                searchColumnData.setVal(null);
            }
        }
        // Without a submitted sort, the list is sorted by column 0 ascending.
        sortColumn = 0;
        sortAsc = true;
    }

    /**
     * Normalizes a value by parsing it with the locale's format from FormatFactory and formatting
     * the result again, so the text comes back in that format's pattern. A parse failure throws
     * ParseException. DecimalFormat.parse reads only a leading number, so trailing text such as in
     * "12abc" is dropped. Booleans go through the type's valueOf, and any other type is returned
     * unchanged.
     */
    private String checkValue(String value, BaseType type, Locale loc)
            throws ParseException {
        if (type == BaseType.DATE) {
            SimpleDateFormat sdf =
                    FormatFactory.getDateFormat(loc);
            return sdf.format(sdf.parse(value));

        } else if (type == BaseType.TIMESTAMP) {
            SimpleDateFormat sdf =
                    FormatFactory.getTimestampFormat(loc);
            return sdf.format(sdf.parse(value));
        } else if (type == BaseType.INTEGER) {
            DecimalFormat df =
                    FormatFactory.getIntegerFormat(loc);
            return df.format(df.parse(value));
        } else if (type == BaseType.NUMBER) {
            DecimalFormat df =
                    FormatFactory.getNumberFormat(loc);
            return df.format(df.parse(value));
        } else if (type == BaseType.BOOLEAN) {
            // The cast relies on BaseType.BOOLEAN's valueOf returning a Boolean.
            Boolean bool =
                    (Boolean) type.valueOf(value);
            return bool.toString();
        }
        return value;
    }

    /**
     * Builds one empty SearchColumnData per non-fixed search column of the case. Existing data is
     * kept unless the list was never built or isNewSelection is true, so values typed for the same
     * selection survive later calls. A null case throws IllegalArgumentException.
     */
    public void initSearchColumns(SelectionCase selectionCase,
            boolean isNewSelection) {
        if (selectionCase == null) {
            throw new IllegalArgumentException("'searchCase' argument must" +
                    " be not null.");
        }
        List searchColumns = selectionCase.getSearchColumns();

        if (searchColumnsData == null || isNewSelection) {
            if (searchColumns != null && searchColumns.size() > 0) {
                this.searchColumnsData = new ArrayList(searchColumns.size());

                for (int idx = 0; idx < searchColumns.size(); idx++) {
                    SearchColumn searchColumn = (SearchColumn) searchColumns.get(idx);
                    // skip fixed constraints
                    if (searchColumn.getType() != BaseType.FIXED) {
                        SearchColumnData searchColumnData = new SearchColumnData(
                                searchColumn, null);
                        searchColumnsData.add(searchColumnData);
                    }
                }

            } else {
                // A case without search columns gets an empty list, never null, so later size()
                // calls work.
                this.searchColumnsData = new ArrayList(0);
            }
        }
    }
}
