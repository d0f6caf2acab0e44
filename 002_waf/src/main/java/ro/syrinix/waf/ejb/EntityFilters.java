/*
 * Collects the parts of a SQL SELECT and renders them into one statement string, with '?'
 * placeholders where filter values go. The parts are result columns, a FROM table with an optional
 * alias, joins, WHERE filters, GROUP BY, ORDER BY and UNION parts. Callers fill the lists through
 * the add, set and remove methods, then call toSelectStatement(), which checks that a result
 * column and a non-blank table are set and appends each clause in a fixed order to a pooled
 * StringBuffer. Each condition is a nested Filter holding either a column, operator, value and
 * optional function wrappers, or a raw SQL fragment. Filters added with a string key have their
 * list index recorded in _filters_keys, so removeFilter(String) can find them later.
 */
package ro.syrinix.waf.ejb;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import ro.syrinix.waf.ejb.sql.AbstractJoin;
import ro.syrinix.waf.ejb.sql.LeftJoin;

/**
 * This class should be used to filter or to search the
 * data in an entity to load
 * into a collection.
 */

public class EntityFilters implements Serializable
{

    /**
     * Only stored, copied by add() and exposed by its accessors; the statement builder never reads
     * it.
     */
    private boolean _pagination=false;

    /**
     * When true, DISTINCT is written right after SELECT; this flag takes part in equals and
     * hashCode.
     */
    boolean _distinct = false;

    /**
     * Read only when unions are present, where it makes the combined select start with select
     * count(*) instead of select *; without unions it does not change the generated text, and
     * add() does not copy it.
     */
    boolean _count = false;
    
    /**
     * Result column expressions, written in list order and separated by ',' in the SELECT list.
     */
    protected List _results = new ArrayList();

    /**
     * Text written after FROM; after addTable it can hold several comma-separated names, and it
     * must be non-blank to render and non-null for equals and hashCode.
     */
    protected String _table = null;

    /**
     * When set, it is written after the table and handed to each join instead of the table text.
     */
    protected String _table_alias=null;

    /**
     * Conditions written in list order after WHERE; the first one gets no connector.
     */
    protected List _filters = new ArrayList();

    protected List _joins = new ArrayList();

    protected List _orders = new ArrayList();

    protected List _group = new ArrayList();

    /**
     * Nested filter sets, each rendered by its own toSelectStatement() and appended as a union
     * part.
     */
    protected List _union = new ArrayList();

    /**
     * Maps a filter key to that filter's index in _filters, stored as a BigDecimal; only
     * addFilter(Filter,String) adds entries and only removeFilter(String) adjusts them.
     */
    protected Hashtable _filters_keys=new Hashtable();

    /**
     * Null is rejected before anything changes; otherwise the entries are copied into a new
     * Hashtable, so later changes to the caller's table do not reach this object.
     */
    public void setFilterKeys(Hashtable hash)
    {
            if(hash==null) throw new NullPointerException();
            _filters_keys=new Hashtable(hash);
     }

    /**
     * Returns the table itself, not a copy, so a caller's edits change what removeFilter(String)
     * finds.
     */
    public Hashtable getFilterKeys()
    {
            return _filters_keys;
     }

    public EntityFilters()
    {
    }

    /**
     * Starts from empty lists and fills them through add(), so the lists are new while their
     * elements are shared with the source.
     */
    public EntityFilters(EntityFilters filters)
    {
        add(filters);
    }

    public void addEntityFilter(EntityFilters filters)
    {
        add(filters);
    }

    /**
     * Appends the other set's results, filters, orders, groups, joins and unions after the entries
     * already here, while table, alias, pagination and distinct are overwritten by the other set's
     * values; _count and _filters_keys are not copied. A null argument throws NullPointerException
     * on the first field access.
     */
    private void add(EntityFilters filters)
    {
        _results.addAll(filters._results);
        _table = filters._table;
        _filters.addAll(filters._filters);
        _orders.addAll(filters._orders);
        _group.addAll(filters._group);
        _joins.addAll(filters._joins);
        _table_alias = filters._table_alias;
        _pagination=filters._pagination;
        _distinct=filters._distinct;
        _union.addAll(filters._union);
    }

    /**
     * Equal when the distinct flag and the results, table, filters, orders and group lists match
     * element by element; joins, unions, alias, pagination and count are not compared. This
     * object's _table must be non-null, or a NullPointerException is thrown.
     */
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof EntityFilters))
        {
            return false;
        }

        EntityFilters efs = (EntityFilters) o;

        return (_distinct==efs._distinct && _results.equals(efs._results) &&
                _table.equals(efs._table) && _filters.equals(efs._filters) &&
                _orders.equals(efs._orders) && _group.equals(efs._group));
    }

    /**
     * Combines the same fields as equals with a multiplier of 31, starting from 31 plus Boolean's
     * hash of the distinct flag (1231 for true, 1237 for false); it needs a non-null _table.
     */
    public int hashCode()
    {
        int hashCode = 31 + (_distinct==true ?Boolean.TRUE.hashCode():Boolean.FALSE.hashCode()) ;
        hashCode = hashCode * 31 + _results.hashCode();
        hashCode = hashCode * 31 + _table.hashCode();
        hashCode = hashCode * 31 + _filters.hashCode();
        hashCode = hashCode * 31 + _orders.hashCode();
        hashCode = hashCode * 31 + _group.hashCode();
        
        return hashCode;
    }

    public void setCount(boolean value) {        
        this._count = value;
    }

    /**
     * Returns true if the select action should return how many records are
     * @return boolean
    */
    public boolean getCount() {
        return _count;
    }
    
    public void setDistinct(boolean value) {        
        this._distinct = value;
    }

    /**
     * Returns true if the select action should perform distinct rows
     * @return boolean
    */
    public boolean getDistinct() {
        return _distinct;
    }

    /**
     * The text is written into the SELECT list as given; rejecting null keeps the word null out of
     * the statement.
     */
    public void addResult(String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _results.add(column);
    }

    /**
     * Insertion follows List.add rules: later columns move right, and an index outside 0..size
     * throws IndexOutOfBoundsException.
     */
    public void addResult(int index, String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _results.add(index, column);
    }

    public void setResult(int index, String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _results.set(index, column);
    }

    public String getResult(int index)
    {
        return (String) _results.get(index);
    }

    public int getResultSize()
    {
        return _results.size();
    }

    public void removeResult(int index)
    {
        _results.remove(index);
    }

    public void clearResult()
    {
        _results.clear();
    }

    /**
     * Returns the nested filter set that is rendered as union part number index.
     */
    public EntityFilters getUnion(int index)
    {
        return (EntityFilters) _union.get(index);
    }

    public void addUnion(EntityFilters union)
    {
        _union.add(union);
    }


    public void addunion(int index, EntityFilters union)
    {
        if (union == null)
        {
            throw new NullPointerException();
        }
        _union.add(index, union);
    }

    public void setUnion(int index, EntityFilters union)
    {
        if (union == null)
        {
            throw new NullPointerException();
        }
        _union.set(index, union);
    }

    public int getUnionSize()
    {
        return _union.size();
    }

    public void removeUnion(int index)
    {
        _union.remove(index);
    }

    public void clearUnion()
    {
        _union.clear();
    }

    

    /**
     * Replaces the whole FROM text and keeps any alias already set.
     */
    public void setTable(String table)
    {
        if (table == null)
        {
            throw new NullPointerException();
        }
        _table = table;
    }

    /**
     * Both values are required; they are checked before either field changes.
     */
    public void setTable(String table,String alias)
    {
        if (table == null)
        {
            throw new NullPointerException();
        }

        if (alias == null)
        {
            throw new NullPointerException();
        }

        _table_alias=alias;
        _table = table;
    }


    /**
     * The select has one table; index 0 names it.
     */
    public void setTable(int index, String table)
    {
        // The index is not read; the call replaces the whole FROM text exactly as setTable(table)
        // does.
        setTable(table);
    }

    /**
     * Adds a table to the FROM list, after the ones already set.
     */
    public void addTable(String table)
    {
        // Example: with table "A", addTable("B") gives "A, B"; with no table yet, the new name is
        // used alone.
        setTable(_table == null ? table : _table + ", " + table);
    }

    public String getAlias()
    {
        return _table_alias;
    }

    public void setAlias(String alias)
    {
        if (alias == null)
        {
            throw new NullPointerException();
        }

        _table_alias=alias;
    }


    public String getTable()
    {
        return _table;
    }



    public boolean isPagination() {
        return _pagination;
    }

    public void setPagination(boolean pagination) {
        this._pagination = pagination;
    }



    /**
     * Method to add a Filter and with this a filter key
     * @param filter
     * @param key
     */
    public void addFilter(Filter filter,String key)
    {
        // Records the new filter's position: with two filters already present, addFilter(f,"k")
        // stores k as 2. An empty key is rejected like null, and reusing a key overwrites its
        // earlier index.
        if (filter == null || key==null || key.length()==0)
        {
                throw new NullPointerException();
        }
        _filters.add(filter);
        _filters_keys.put(key,new BigDecimal(_filters.size()-1));
    }


    /**
     * Adds no key entry, but the filter still takes a list position, so indices recorded for keys
     * stay correct only while nothing is inserted before them.
     */
    public void addFilter(Filter filter)
    {
        if (filter == null)
        {
            throw new NullPointerException();
        }
        _filters.add(filter);
    }

    public void addFilter(int index, Filter filter)
    {
        if (filter == null)
        {
            throw new NullPointerException();
        }
        // Inserting shifts later filters one place right, and _filters_keys is not updated by this
        // method.
        _filters.add(index, filter);
    }

    public void setFilter(int index, Filter filter)
    {
        if (filter == null)
        {
            throw new NullPointerException();
        }
        _filters.set(index, filter);
    }

    public Filter getFilter(int index)
    {
        return (Filter) _filters.get(index);
    }

    public int getFilterSize()
    {
        return _filters.size();
    }

    /**
     * Remove the filter with the specific key and removes the key of this.
     * The indexes kept for the following filter keys are decremented to keep the correct list
     * @param key String key to remove from list
     */
    public void removeFilter(String key)
    {
        // An empty key is rejected with NullPointerException, the same as null.
        if (key==null || key.length()==0)
        {
            throw new NullPointerException();
        }
        int index=0;

        // A key that was never recorded also throws NullPointerException.
        if(_filters_keys.get(key)==null)
        {
            throw new NullPointerException();
        }

        index=((BigDecimal)_filters_keys.get(key)).intValue();
        _filters.remove(index);

        //  Must remove from keys's hashtable the reference to this index
        _filters_keys.remove(key);

        // Shift down the indexes of the filters that came after the removed one
        Enumeration enu=_filters_keys.keys();
        // Example: with keys a at 0, b at 1 and c at 2, removing b deletes filter 1 and drops b,
        // then c becomes 1 while a stays 0.
        while(enu.hasMoreElements())
        {
            String cheie=(String)enu.nextElement();
            int indice=((BigDecimal)_filters_keys.get(cheie)).intValue();
            if(indice>index)
            {
                    indice--;
                    BigDecimal noulIndice=new BigDecimal(indice);
                    _filters_keys.put(cheie,noulIndice);
            }
        }

    }


    /**
     * Removes by position only and leaves _filters_keys as it is.
     */
    public void removeFilter(int index)
    {
        _filters.remove(index);
    }

    /**
     * Empties the filter list but leaves the entries in _filters_keys.
     */
    public void clearFilter()
    {
        _filters.clear();
    }

    /**
     * The text is appended after ORDER BY as given, so it can carry anything valid in that clause.
     */
    public void addOrderBy(String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _orders.add(column);
    }

    public void addOrderBy(int index, String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _orders.add(index, column);
    }

    public void setOrderBy(int index, String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _orders.set(index, column);
    }

    public String getOrderBy(int index)
    {
        return (String) _orders.get(index);
    }

    public int getOrderBySize()
    {
        return _orders.size();
    }

    public void removeOrderBy(int index)
    {
        _orders.remove(index);
    }

    public void clearOrderBy()
    {
        _orders.clear();
    }

    public void addJoin(AbstractJoin join)
    {
        if (join == null)
        {
            throw new NullPointerException();
        }
        _joins.add(join);
    }

    public void addJoin(int index, AbstractJoin join)
    {
        if (join == null)
        {
            throw new NullPointerException();
        }
        _joins.add(index, join);
    }

    public void setJoin(int index, AbstractJoin join)
    {
        if (join == null)
        {
            throw new NullPointerException();
        }
        _joins.set(index, join);
    }

    public AbstractJoin getJoin(int index)
    {
        return (AbstractJoin) _joins.get(index);
    }

    public int getJoinSize()
    {
        return _joins.size();
    }

    public void removeJoin(int index)
    {
        _joins.remove(index);
    }

    public void clearJoins()
    {
        _joins.clear();
    }

    public void addGroupBy(String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _group.add(column);
    }

    public void addGroupBy(int index, String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _group.add(index, column);
    }

    public void setGroupBy(int index, String column)
    {
        if (column == null)
        {
            throw new NullPointerException();
        }
        _group.set(index, column);
    }

    public String getGroupBy(int index)
    {
        return (String) _group.get(index);
    }

    public int getGroupBySize()
    {
        return _group.size();
    }

    public void removeGroupBy(int index)
    {
        _group.remove(index);
    }

    public void clearGroupBy()
    {
        _group.clear();
    }

    /**
     * Takes a buffer from StringBufferPool and hands it back in the finally block, so it is
     * released even when the checks in the worker throw IllegalStateException; the string is read
     * before the release.
     */
    public String toSelectStatement()
    {
        StringBuffer sb = ro.syrinix.waf.ejb.StringBufferPool.getInstance();

        String select;

        try
        {
            toSelectStatement(sb);
            select = sb.toString();
        }
        finally
        {
            ro.syrinix.waf.ejb.StringBufferPool.releaseInstance(sb);
        }

        return select;
    }

    /**
     * Example: results a and b, table T, alias t and one Filter("x",5) render as "SELECT a,b FROM
     * T t  WHERE x = ?", with two spaces because the alias is followed by a space and the WHERE
     * text starts with one.
     */
    protected void toSelectStatement(StringBuffer sb)
    {
        if (_results.size() == 0)
        {
            throw new IllegalStateException("No results");

        }

        if (_table == null || _table.trim().length()==0)
        {
            throw new IllegalStateException("No table");
        }

        // With unions the whole statement is wrapped. Example: main SELECT a FROM T, one union
        // SELECT a FROM U and order a give "select * from ((SELECT a FROM T) union (SELECT a FROM
        // U)) ORDER BY a".
        if(_union.size()!=0)
        {
        	if (_count)  
        	{
        		sb.append("select count(*) from ((");                        
        	}
        	else {
        		sb.append("select * from ((");
        	}
        }
        
        sb.append("SELECT ");
        
        if (_distinct){
                sb.append("DISTINCT ");

        }
        
        for (int i = 0; i < _results.size(); i++)
        {
            if (i > 0)
            {
                sb.append(',');
            }
            sb.append(_results.get(i));
        }

        sb.append(" FROM ");
        sb.append(_table);

        //Must verify if is an alias
        if(_table_alias!=null)
        {

            sb.append(" ");
            sb.append(_table_alias);
            sb.append(" ");
        }

        // Each join receives the alias if one is set, otherwise the table text, so join conditions
        // can refer to the main table by the name used in FROM.
        if (_joins.size() > 0)
        {
            for (int i = 0; i < _joins.size(); i++)
            {
                AbstractJoin join = (AbstractJoin) _joins.get(i);
                if(_table_alias==null)
                {
                    sb.append(join.join(_table));
                }
                else
                {
                    sb.append(join.join(_table_alias));
                }

            }
        }

        if (_filters.size() > 0)
        {
            sb.append(" WHERE ");
            for (int i = 0; i < _filters.size(); i++)
            {
                Filter filter = getFilter(i);
                // The connector goes before every filter except the first, so a connector set on
                // the first filter is never written.
                if (i > 0)
                {
                    sb.append(filter.getOperatorPrec()); // default AND
                }

                //Must add first ( in some cases
                if (filter.getSubFilterType().equals("("))
                {
                    sb.append('(');
                }

                // Raw SQL is written as given, with no placeholder, and the column, operator and
                // value are not used; a ")" sub-filter type still closes after it.
                if (filter.getWhereSql() != null)
                {
                    sb.append(filter.getWhereSql());

                    if (filter.getSubFilterType().equals(")"))
                    {
                        sb.append(')');
                    }
                }
                else
                {
                    // The function names wrap their parts: Filter("F","x","=","G",v) renders as
                    // "F(x) = G(?)".
                    String tmp = filter.getColumnFunction();
                    if (tmp != null)
                    {
                        sb.append(tmp).append('(');
                    }

                    sb.append(filter.getColumn());
                    if (tmp != null)
                    {
                        sb.append(')');
                    }

                    sb.append(" ");
                    sb.append(filter.getOperator());
                    sb.append(" ");

                    tmp = filter.getValueFunction();
                    if (tmp != null)
                    {
                        sb.append(tmp).append('(');
                    }

                    // Example: an IN filter whose value is a list of 3 renders as "(?,?,?)", and
                    // an empty list renders as "()".
                    if(filter.getOperator().trim().equalsIgnoreCase("IN") && filter.getValue() instanceof List)
                    {
                        // one placeholder for each value of the list
                        sb.append('(');
                        for (int j = 0; j < ((List) filter.getValue()).size(); j++)
                        {
                            sb.append(j > 0 ? ",?" : "?");
                        }
                        sb.append(')');
                    }
                    else if(filter.getOperator().trim().equalsIgnoreCase("IN"))
                    {
                        // a single value is bound as the list's only element
                        sb.append("(?)");
                    }else
                    {
                        // The value itself is never written into the text; only a placeholder
                        // stands for it.
                        sb.append('?');
                    }

                    if (tmp != null)
                    {
                        sb.append(')');
                    }
                    //Must add ) for some subfilters types
                    if (filter.getSubFilterType().equals(")"))
                        
                    {
                        sb.append(')');
                    }
                }
            }
            
          }
          
          // Without unions, GROUP BY and ORDER BY close this select; with unions they are held
          // back and written after the combined parentheses further down.
          if(_union.size()==0){
          if (_group.size() > 0)
          {            
            sb.append(" Group BY ");

            for (int i = 0; i < _group.size(); i++)
            {
                if (i > 0)
                {
                    sb.append(',');
                }
                sb.append(_group.get(i));
            }
          }

          if (_orders.size() > 0)
          {
            sb.append(" ORDER BY ");

            for (int i = 0; i < _orders.size(); i++)
            {
                if (i > 0)
                {
                    sb.append(',');
                }
                sb.append(_orders.get(i));
            }
          }
        }
        if(_union.size()!=0) sb.append(")");
        //Add union select
        if (_union.size() != 0)
        {
            // Each part goes through its own public toSelectStatement(), which takes its own
            // pooled buffer and applies the same checks; the part's own group and order clauses
            // are included when it has no unions itself.
            for (int i = 0; i < _union.size(); i++)
            {
                EntityFilters unionFilters = (EntityFilters) _union.get(i);
                sb.append(" union (");
                sb.append(unionFilters.toSelectStatement());
                sb.append(")");
            }
        }
        if(_union.size()!=0) {
         sb.append(")");
            if (_group.size() > 0)
            {
                sb.append(" Group BY ");

                for (int i = 0; i < _group.size(); i++)
                {
                    if (i > 0)
                    {
                        sb.append(',');
                    }
                    sb.append(_group.get(i));
                }
              }

              if (_orders.size() > 0)
              {
                sb.append(" ORDER BY ");

                for (int i = 0; i < _orders.size(); i++)
                {
                    if (i > 0)
                    {
                        sb.append(',');
                    }
                    sb.append(_orders.get(i));
                }
              }
        }
    }

    /**
     * Remove from joins list all the joins of the 'LeftJoin' type
     */
    public void removeLeftJoins(){
    	// Iterator.remove deletes entries during the walk; removing through the list inside this
    	// loop would throw ConcurrentModificationException.
    	Iterator iterator = this._joins.iterator();

    	while(iterator.hasNext()){
    		AbstractJoin abstractJoin = (AbstractJoin)iterator.next();
    		if(abstractJoin instanceof LeftJoin)
    			iterator.remove();
    	}
    }

    /**
     * Holds one WHERE condition, either a raw SQL fragment or a column, operator and value with
     * optional function wrappers. Defaults are operator "=", connector " AND " and no parenthesis.
     */
    public static class Filter implements Serializable
    {

        private String _columnFunction = null;

        private String _column;

        private String _operator = "=";

        private String _operator_prec=" AND ";

        private String _valueFunction = null;

        private Object _value;

        /**
         * "(" opens a parenthesis before this filter and ")" closes one after it; any other value,
         * including the default "", adds none.
         */
        private String  _subFilterType="";

        /**
         * When non-null, it replaces the column, operator and value rendering.
         */
        private String _where_sql;

        public Filter()
        {
        }

        /**
         * Leaves the column null, so only the raw SQL path can render this filter.
         */
        public Filter(String where_sql){
            _where_sql = where_sql;
        }

        /**
         * The column is required; the value may be null.
         */
        public Filter(String column, Object value)
        {
            if (column == null)
            {
                throw new NullPointerException();
            }

            _column = column;
            _value = value;
        }

        /**
         * Delegates first, so a null column is reported before a null operator.
         */
        public Filter(String column, String operator, Object value)
        {
            this(column, value);

            if (operator == null)
            {
                throw new NullPointerException();
            }

            _operator = operator;
        }

        /**
         * Either function may be null, which means that side is not wrapped.
         */
        public Filter(String columnFunction, String column, String operator,
                      String valueFunction, Object value)
        {
            this(column, operator, value);
            _columnFunction = columnFunction;
            _valueFunction = valueFunction;
        }

        public String getWhereSql(){
            return _where_sql;
        }

        public String getColumnFunction()
        {
            return _columnFunction;
        }

        protected void setColumnFunction(String columnFunction)
        {
            _columnFunction = columnFunction;
        }

        public String getColumn()
        {
            return _column;
        }

        protected void setColumn(String column)
        {
            if (column == null)
            {
                throw new NullPointerException();
            }

            _column = column;
        }

        public String getOperator()
        {
            return _operator;
        }

        protected void setOperator(String operator)
        {
            if (operator == null)
            {
                throw new NullPointerException();
            }

            _operator = operator;
        }

        /**
         * The text is inserted verbatim between filters, so it needs its own surrounding spaces,
         * like the default " AND ".
         */
        public void setOperatorPrec(String operator)
        {
            if (operator == null)
            {
                throw new NullPointerException();
            }

            _operator_prec = operator;
        }

        public String getOperatorPrec()
        {
            return _operator_prec;
        }

        public void setSubFilterType(String param){
            if (param == null)
            {
                throw new NullPointerException();
            }

            _subFilterType = param;

        }

        public String getSubFilterType(){
            return  _subFilterType;
        }

        public String getValueFunction()
        {
            return _valueFunction;
        }

        protected void setValueFunction(String valueFunction)
        {
            _valueFunction = valueFunction;
        }

        public Object getValue()
        {
            return _value;
        }

        protected void setValue(Object value)
        {
            _value = value;
        }

        /**
         * Compares the column function, column, operator, value function and value; connector,
         * parenthesis type and raw SQL are not compared. Any exception during the comparison, such
         * as a null column on a raw-SQL filter, makes the result false.
         */
        public boolean equals(Object o)
        {
            if (o == this)
            {
                return true;
            }

            if (!(o instanceof Filter))
            {
                return false;
            }

            if (o == null)
            {
                return false;
            }

            Filter f = (Filter) o;

            try
            {
                return (_columnFunction == null ? f._columnFunction == null : _columnFunction.equals(f._columnFunction)) &&
                        _column.equals(f._column) && _operator.equals(f._operator) &&
                        (_valueFunction == null ? f._valueFunction == null : _valueFunction.equals(f._valueFunction)) &&
                        (_value == null ? f._value == null : _value.equals(f._value));
            }
            catch (Exception e)
            {
                return false;
            }
        }

        /**
         * Uses the same fields as equals, each with a multiplier of 31, and requires non-null
         * column and operator.
         */
        public int hashCode()
        {
            int hashCode = 1;
            hashCode = hashCode * 31 + (_columnFunction == null ? 0 : _columnFunction.hashCode());
            hashCode = hashCode * 31 + _column.hashCode();
            hashCode = hashCode * 31 + _operator.hashCode();
            hashCode = hashCode * 31 + (_valueFunction == null ? 0 : _valueFunction.hashCode());
            hashCode = hashCode * 31 + (_value == null ? 0 : _value.hashCode());
            return hashCode;
        }
    }
}
