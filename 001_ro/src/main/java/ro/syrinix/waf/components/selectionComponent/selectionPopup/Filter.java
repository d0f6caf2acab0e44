package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import ro.syrinix.waf.ejb.EntityFilters;

/**
 * Encapsulates a filter of a selection case.
 * 
 * 
 */
public class Filter implements SQLConditionExpr, Serializable {
	/** 
	 * Id of the filter whose parameter values are written as quoted text.
	 */
	private static final String COD_TEXT_FILTER = "codText";
	/** 
	 * Id of the numeric code filter.
	 */
	private static final String COD_NUM_FILTER = "codNum";
	
	/** The filter identifier, for example: 'dateRangeFilter'. */
	private String id;

	/** Can this filter be applied on the primary key? (simple pk filter). */
	private boolean pk;

	/** The list of parameter names this filter contains. */
	private List params;

	/** The mapping from paramName to paramValue. */
	private Map paramValues;

	/**
	 * The SQL where clause expression where parameters have to be fetched or
	 * have been replaced. Filter data as <{@link String}>.
	 */
	private String filterData;

	/**
	 * Whether or not all the paramaters have been found within the paramValues
	 * map.
	 */
	private boolean allParamsBound = false;

	/**
	 * Specify wether this filter is a grouping criteria; this is important to
	 * know when applying grouping on a selection case.
	 */
	private boolean groupFilter = false;

	/**
	 * The default constructor, creating a filter with an identifier and a
	 * filter expression. No pk filter.
	 * 
	 * @param id
	 *            The filter identifier.
	 * @param filter
	 *            The filter expression.
	 */
	public Filter(String id, String filter) {
		if ((id == null) || ("".equals(id.trim()))) {
			throw new IllegalArgumentException("Empty filter id.");
		}

		if ((filter == null) || ("".equals(filter.trim()))) {
			throw new IllegalArgumentException("Empty filter data String.");
		}

		this.id = id;
		filterData = filter;
		params = parseFilterParams();
		paramValues = new HashMap(params.size());
		allParamsBound = (params.size() == 0);
		pk = false;
	}

	/**
	 * Constructor with no parameters, needed in the {@link #copy()} method.
	 */
	private Filter() {
		// Empty,for the purpose of the copy method.
	}

	/**
	 * Getter.
	 * 
	 * @return Filter id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * If all parameters have been filled, according with the params list of
	 * this filter.
	 * 
	 * @return True if the filter has params and all params have values, False
	 *         otherwise.
	 */
	public boolean isAllParamsBound() {
		return allParamsBound;
	}

	/**
	 * Wether this filter is a grouping criteria; will return a
	 * <i>true</i> value in case the filter is applied on the grouping criterias
	 * set; returns a <i>false</i> value otherwise.
	 * 
	 * @return Whether the filter is a grouping filter or not.
	 */
	public boolean isGroupFilter() {
		return groupFilter;
	}

	/**
	 * Whether the filter applies on the primary key of the underlying object
	 * filtered by the selection case or not.
	 * 
	 * @return Whether the filter operates on the primary key or not.
	 */
	public boolean isPk() {
		return pk;
	}

	/**
	 * Sets wether this filter is a grouping criteria or not; use this metod in
	 * the case you want the filter object to be known as a grouping criterion.
	 * 
	 * @param groupFilter
	 *            The new status.
	 */
	public void setGroupFilter(boolean groupFilter) {
		this.groupFilter = groupFilter;
	}

	/**
	 * Sets the primary key based context of the filter.
	 * 
	 * @param pk
	 *            True if the filter can be applied on the primary key values
	 *            list.
	 */
	public void setPk(boolean pk) {
		this.pk = pk;
	}

	/**
	 * Binds values to the filter params.
	 * 
	 * @param paramValues
	 *            Map parameterName -> parameterValue.
	 * @return True in case all the params values have been found within the
	 *         given map, False otherwise.
	 */
	public boolean setParamsValues(Map paramValues) {
		if (paramValues == null) {
			return (params.size() == 0);
		}

		boolean allParamsFetched = true;
		Iterator itr = params.iterator();
		while (itr.hasNext()) {
			String paramName = (String) itr.next();
			Object value = paramValues.get(paramName);
			
			if(value != null && value.toString().length() != 0) {
				// bound as it is; toEntityFilter writes it as a literal
				this.paramValues.put(paramName, value);
			}else {
				allParamsFetched = false;
			}
		}
		
		allParamsBound = allParamsFetched;
		return allParamsFetched;
	}

	/**
	 * Whether the given text is a plain unsigned decimal number.
	 * 
	 * @param text
	 *            The text to check.
	 * @return True if the text consists of digits with an optional fraction.
	 */
	private static boolean isUnsignedNumber(String text) {
		return text.matches("\\d+(\\.\\d+)?");
	}

	/**
	 * Returns the given text as a quoted SQL string literal.
	 * 
	 * @param text
	 *            The text to quote.
	 * @return The quoted literal.
	 */
	private static String quoteLiteral(String text) {
		return "'" + text.replace("'", "''") + "'";
	}

	/**
	 * Returns a list containing all the filter's params.
	 * 
	 * @return List of strings.
	 */
	private List parseFilterParams() {
		StringTokenizer paramTokenizer = new StringTokenizer(filterData, "&");
		List params = new ArrayList(0);
		if ((filterData.length() > 0) && (filterData.charAt(0) != '&')) {
			// If the filter starts with non '&' character,
			// this token is not a valid parameter, so skip it.
			paramTokenizer.nextToken();
		}

		while (paramTokenizer.hasMoreTokens()) {
			String token = paramTokenizer.nextToken();
			String param = new StringTokenizer(token, " \t\n+-*/=),")
					.nextToken();
			param = new StringBuffer().append("&").append(param).toString();
			// only the whole name: "&start" leaves "&startEnd" alone
			filterData = filterData.replaceAll(param + "(?!\\w)", "?");
			params.add(param.substring(1));
		}

		return params;
	}

	/**
	 * Returns the filter data.
	 * 
	 * @return Filter expression.
	 */
	public String getSQLExpr() {
		return filterData;
	}

	/**
	 * Returns the list of values for the filter arguments. The params are
	 * returned following the order they are specified within the filter
	 * expression.
	 * 
	 * @return List of objects (one can have Integer, Float, or objects of any
	 *         kind).
	 */
	public List getParamValues() {
		if (isAllParamsBound() == false) {
			throw new IllegalStateException("Not all parameters had been found.");
		}

		List values = new ArrayList(params.size());
		for (int i = 0; i < params.size(); i++) {
			String pName = (String) params.get(i);
			values.add(paramValues.get(pName));
		}

		return values;
	}

	/**
	 * Gets the filter as a persistence Filter object, to be sent to the
	 * persistence layer.
	 * 
	 * @return <i>Filter</i> object.
	 */
	public EntityFilters.Filter toEntityFilter() {
		if (isAllParamsBound() == false) {
			return null;
		}

		// If the filter was correctly bound, construct the expression string
		// by replacing params with their values in the flter expression.
		String where_sql = this.getSQLExpr();
		for (int i = 0; i < this.params.size(); i++) {
			String param = (String) this.params.get(i);
			String value = this.paramValues.get(param).toString();
			if (getId().equals(Filter.COD_TEXT_FILTER) || !isUnsignedNumber(value)) {
				value = quoteLiteral(value);
			}
			where_sql = where_sql.replaceFirst("[?]", Matcher.quoteReplacement(value));
		}

		EntityFilters.Filter entityFilter = new EntityFilters.Filter(where_sql);
		return entityFilter;
	}

	/**
	 * Gets the Filter object in a XML form.
	 * 
	 * @return The String representation of a Filter object.
	 */
	public String toString() {
		StringBuffer strbuff = new StringBuffer("<filter id='").append(id)
				.append('\'');

		// Print the filter params within the attributes of the <filter> element.
		if (params.size() > 0) {
			strbuff.append("params='");
			Iterator itr = params.iterator();
			while (itr.hasNext()) {
				strbuff.append((String) itr.next()).append(' ');
			}

			strbuff.deleteCharAt(strbuff.length() - 1).append('\'');
		}

		strbuff.append('>').append(filterData).append("</filter>");
		return strbuff.toString();
	}

	/**
	 * Builds a copy of the current filter object which will have the same ID
	 * and filter expression. The new filter will have no filter params yet
	 * bound (if it had any).
	 * 
	 * @return A new Filter object, a copy of the current.
	 */
	public Filter copy() {
		Filter copy = new Filter();

		copy.id = id;
		copy.filterData = filterData;

		copy.params = params;
		copy.paramValues = new HashMap();
		copy.allParamsBound = (params.size() == 0);

		copy.groupFilter = groupFilter;
		copy.pk = pk;

		return copy;
	}
}
