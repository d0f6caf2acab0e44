/*
 * Runs a caller-supplied SELECT once against a table and keeps a snapshot of its column metadata,
 * answered later through the JDBC ResultSetMetaData interface plus name-keyed variants of the same
 * methods. init reads every attribute of every column into a ColumnMetaData while the driver's
 * metadata is still open, and marks which columns are primary keys and which of those are
 * sequence-driven. Each column is kept twice: in an ordered list for 1-based index lookups and in
 * a map keyed by the driver-reported column name. Every getter reads only these snapshots, and the
 * fields they dereference stay null until init has run.
 */
package ro.syrinix.waf.ejb.sc;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * After init the object holds no JDBC objects, only Strings, boxed values and captured
 * SQLExceptions, so it can be serialized and queried without a connection.
 */
public class EntityMetaData
  implements ResultSetMetaData, Serializable
{
  /**
   * Set from init's argument; both getTableName overloads return it for every column, whatever the
   * driver reports.
   */
  private String _table = null;
  /**
   * Holds ColumnMetaData in result-set order, so list position p holds JDBC column p+1; this is
   * why every int-keyed accessor subtracts one.
   */
  private List _columnsList = null;
  /**
   * Holds the 1-based JDBC column index of each primary-key column as an Integer, in the order the
   * columns appear in the query.
   */
  private List _pkNames = null;
  /**
   * Keyed by getColumnName; if two columns share a name the later put replaces the earlier, so
   * name lookups see the last one while the list keeps both.
   */
  private Map _columnsMap = null;
  /**
   * Becomes true only when init finishes without throwing.
   */
  private boolean _initialized = false;
  
  /**
   * pks maps a column name to a Boolean telling whether that key is sequence-driven. Only columns
   * returned by the query are checked, so a key name absent from the select is ignored. A failing
   * query or metadata read propagates, the statement is still closed and _initialized stays false.
   * Calling init again replaces all three collections.
   */
  public void init(Connection conn, String table, String select, Map pks)
    throws SQLException
  {
    _table = table;
    Statement stmt = null;
    try
    {
      stmt = conn.createStatement();
      // No rows are read, only the result set's metadata; closing the statement in finally also
      // closes this result set, as JDBC requires.
      ResultSetMetaData rsmd = stmt.executeQuery(select).getMetaData();
      int columnCount = rsmd.getColumnCount();
      this._columnsList = new ArrayList(columnCount);
      // pks.size() is only a capacity hint; fewer keys are stored when some pk names are not in
      // the query.
      this._pkNames = new ArrayList(pks.size());
      this._columnsMap = new HashMap(columnCount);
      for (int i = 1; i <= columnCount; i++)
      {
        String name = rsmd.getColumnName(i);
        // The match uses the name exactly as the driver reports it, so pks keys must be spelled
        // the same way.
        boolean isPrimaryKey = pks.containsKey(name);
        // A key's value must be a Boolean, or the cast fails. Example: with pks {"ID"→TRUE},
        // column "ID" gives primary key true and sequence true, while "NAME" gives false and false
        // without reading the map.
        boolean isSequence = isPrimaryKey ? ((Boolean)pks.get(name)).booleanValue() : false;
        // Every attribute is copied here, before the finally block closes the statement and makes
        // rsmd unusable.
        ColumnMetaData meta = new ColumnMetaData(rsmd, i, isPrimaryKey, isSequence);
        this._columnsList.add(meta);
        this._columnsMap.put(name, meta);
        if (isPrimaryKey) {
          // Stores the column index i, not the key's position. If the key is the third column, 3
          // is stored.
          this._pkNames.add(new Integer(i));
        }
      }
    }
    finally
    {
      // Runs whether or not the query failed, so the statement is released on both paths.
      if (stmt != null) {
        stmt.close();
      }
    }
    // Reached only when the loop finished, so isInitialized reports a complete snapshot.
    this._initialized = true;
  }
  
  public boolean isInitialized()
  {
    return this._initialized;
  }
  
  /**
   * Counts primary-key columns that appeared in the query, not the entries of the pks map given to
   * init.
   */
  public int getPrimaryKeyCount()
  {
    return this._pkNames.size();
  }
  
  /**
   * idx counts keys from 1 and the result is a JDBC column index. With keys at columns 1 and 4,
   * getPrimaryKeyIndex(2) returns 4. An idx outside 1..getPrimaryKeyCount() makes the list throw
   * IndexOutOfBoundsException.
   */
  public int getPrimaryKeyIndex(int idx)
  {
    return ((Integer)this._pkNames.get(idx - 1)).intValue();
  }
  
  /**
   * In every name-keyed accessor an unknown name makes the map return null, so the call ends in
   * NullPointerException rather than SQLException.
   */
  public boolean isSequence(String column)
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isSequence();
  }
  
  /**
   * In every int-keyed accessor the index is 1-based as in JDBC; 0 or a value above
   * getColumnCount() throws IndexOutOfBoundsException from the list.
   */
  public boolean isSequence(int column)
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isSequence();
  }
  
  public boolean isPrimaryKey(String column)
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isPrimaryKey();
  }
  
  public boolean isPrimaryKey(int column)
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isPrimaryKey();
  }
  
  /**
   * Name-keyed counterparts of the ResultSetMetaData methods: each one looks up the column's
   * snapshot and rethrows any SQLException the driver raised for that attribute during init.
   */
  public boolean isAutoIncrement(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isAutoIncrement();
  }
  
  public String getColumnTypeName(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getColumnTypeName();
  }
  
  public boolean isCaseSensitive(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isCaseSensitive();
  }
  
  public boolean isDefinitelyWritable(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isDefinitelyWritable();
  }
  
  public int getScale(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getScale();
  }
  
  public int getColumnType(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getColumnType();
  }
  
  public boolean isReadOnly(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isReadOnly();
  }
  
  public int isNullable(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isNullable();
  }
  
  public String getColumnClassName(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getColumnClassName();
  }
  
  public int getColumnDisplaySize(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getColumnDisplaySize();
  }
  
  public boolean isSigned(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isSigned();
  }
  
  public String getCatalogName(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getCatalogName();
  }
  
  public int getPrecision(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getPrecision();
  }
  
  public boolean isCurrency(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isCurrency();
  }
  
  public String getColumnLabel(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getColumnLabel();
  }
  
  /**
   * The column argument is not used; every name gives the table passed to init.
   */
  public String getTableName(String column)
    throws SQLException
  {
    return this._table;
  }
  
  public String getColumnName(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getColumnName();
  }
  
  public boolean isWritable(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isWritable();
  }
  
  public boolean isSearchable(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).isSearchable();
  }
  
  public String getSchemaName(String column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsMap.get(column)).getSchemaName();
  }
  
  /**
   * Equals the number of columns the init query returned, duplicates included.
   */
  public int getColumnCount()
    throws SQLException
  {
    return this._columnsList.size();
  }
  
  /**
   * From here the int-keyed ResultSetMetaData methods read the ordered list, so they reach every
   * column even when names repeat.
   */
  public boolean isAutoIncrement(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isAutoIncrement();
  }
  
  public String getColumnTypeName(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getColumnTypeName();
  }
  
  public boolean isCaseSensitive(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isCaseSensitive();
  }
  
  public boolean isDefinitelyWritable(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isDefinitelyWritable();
  }
  
  public int getScale(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getScale();
  }
  
  public int getColumnType(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getColumnType();
  }
  
  public boolean isReadOnly(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isReadOnly();
  }
  
  public int isNullable(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isNullable();
  }
  
  public String getColumnClassName(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getColumnClassName();
  }
  
  public int getColumnDisplaySize(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getColumnDisplaySize();
  }
  
  public boolean isSigned(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isSigned();
  }
  
  public String getCatalogName(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getCatalogName();
  }
  
  public int getPrecision(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getPrecision();
  }
  
  public boolean isCurrency(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isCurrency();
  }
  
  public String getColumnLabel(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getColumnLabel();
  }
  
  /**
   * The column argument is not used; every index gives the table passed to init.
   */
  public String getTableName(int column)
    throws SQLException
  {
    return this._table;
  }
  
  public String getColumnName(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getColumnName();
  }
  
  public boolean isWritable(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isWritable();
  }
  
  public boolean isSearchable(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).isSearchable();
  }
  
  public String getSchemaName(int column)
    throws SQLException
  {
    return ((ColumnMetaData)this._columnsList.get(column - 1)).getSchemaName();
  }
  
  /**
   * No driver object is wrapped, so unwrap succeeds only for an interface or class this object
   * itself is an instance of.
   */
  public Object unwrap(Class iface)
    throws SQLException
  {
    if (iface.isInstance(this))
      return this;
    throw new SQLException("Not a wrapper for " + iface.getName());
  }

  /**
   * Agrees with unwrap: true exactly when unwrap would return this instead of throwing.
   */
  public boolean isWrapperFor(Class iface)
  {
    return iface.isInstance(this);
  }

  /**
   * Snapshot of one column, built while the driver's metadata is open and read back later through
   * getters named after the JDBC methods.
   */
  class ColumnMetaData
    implements Serializable
  {
    /**
     * Given by init from the pks map, not read from the driver.
     */
    private boolean _isPrimaryKey;
    private boolean _isSequence;
    /**
     * Each Object field holds either the driver's answer, boxed as Boolean or Integer or kept as a
     * String, or the SQLException the driver threw when asked for that attribute.
     */
    private Object _isAutoIncrement;
    private Object _getColumnTypeName;
    private Object _isCaseSensitive;
    private Object _isDefinitelyWritable;
    private Object _getScale;
    private Object _getColumnType;
    private Object _isReadOnly;
    private Object _isNullable;
    private Object _getColumnClassName;
    private Object _getColumnDisplaySize;
    private Object _isSigned;
    private Object _getCatalogName;
    private Object _getPrecision;
    private Object _isCurrency;
    private Object _getColumnLabel;
    private Object _getColumnName;
    private Object _isWritable;
    private Object _isSearchable;
    private Object _getSchemaName;
    
    public ColumnMetaData(ResultSetMetaData rsmd, int index, boolean isPrimaryKey, boolean isSequence)
    {
      _isPrimaryKey = isPrimaryKey;
      _isSequence = isSequence;
      // Each attribute has its own try, so one the driver cannot supply does not stop the others
      // or fail init; its error is kept and raised only when that getter is called.
      try
      {
        this._isAutoIncrement = (rsmd.isAutoIncrement(index) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (SQLException e)
      {
        // The exception is kept as the value, and the matching getter rethrows it later.
        this._isAutoIncrement = e;
      }
      try
      {
        this._getColumnTypeName = rsmd.getColumnTypeName(index);
      }
      catch (SQLException e)
      {
        this._getColumnTypeName = e;
      }
      try
      {
        this._isCaseSensitive = (rsmd.isCaseSensitive(index) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (SQLException e)
      {
        this._isCaseSensitive = e;
      }
      try
      {
        this._isDefinitelyWritable = (rsmd.isDefinitelyWritable(index) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (SQLException e)
      {
        this._isDefinitelyWritable = e;
      }
      try
      {
        // Integer attributes are boxed so that a number and a stored exception can share one
        // Object field.
        this._getScale = new Integer(rsmd.getScale(index));
      }
      catch (SQLException e)
      {
        this._getScale = e;
      }
      try
      {
        this._getColumnType = new Integer(rsmd.getColumnType(index));
      }
      catch (SQLException e)
      {
        this._getColumnType = e;
      }
      try
      {
        this._isReadOnly = (rsmd.isReadOnly(index) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (SQLException e)
      {
        this._isReadOnly = e;
      }
      try
      {
        // Holds the driver's nullability code unchanged, one of the ResultSetMetaData
        // columnNoNulls, columnNullable or columnNullableUnknown constants.
        this._isNullable = new Integer(rsmd.isNullable(index));
      }
      catch (SQLException e)
      {
        this._isNullable = e;
      }
      try
      {
        this._getColumnClassName = rsmd.getColumnClassName(index);
      }
      catch (SQLException e)
      {
        this._getColumnClassName = e;
      }
      try
      {
        this._getColumnDisplaySize = new Integer(rsmd.getColumnDisplaySize(index));
      }
      catch (SQLException e)
      {
        this._getColumnDisplaySize = e;
      }
      try
      {
        this._isSigned = (rsmd.isSigned(index) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (SQLException e)
      {
        this._isSigned = e;
      }
      try
      {
        this._getCatalogName = rsmd.getCatalogName(index);
      }
      catch (SQLException e)
      {
        this._getCatalogName = e;
      }
      try
      {
        this._getPrecision = new Integer(rsmd.getPrecision(index));
      }
      catch (SQLException e)
      {
        this._getPrecision = e;
      }
      try
      {
        this._isCurrency = (rsmd.isCurrency(index) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (SQLException e)
      {
        this._isCurrency = e;
      }
      try
      {
        this._getColumnLabel = rsmd.getColumnLabel(index);
      }
      catch (SQLException e)
      {
        this._getColumnLabel = e;
      }
      try
      {
        this._getColumnName = rsmd.getColumnName(index);
      }
      catch (SQLException e)
      {
        this._getColumnName = e;
      }
      try
      {
        this._isWritable = (rsmd.isWritable(index) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (SQLException e)
      {
        this._isWritable = e;
      }
      try
      {
        this._isSearchable = (rsmd.isSearchable(index) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (SQLException e)
      {
        this._isSearchable = e;
      }
      try
      {
        this._getSchemaName = rsmd.getSchemaName(index);
      }
      catch (SQLException e)
      {
        this._getSchemaName = e;
      }
    }
    
    /**
     * Known from init's pks map rather than asked of the driver, so unlike the attribute getters
     * it never throws.
     */
    public boolean isSequence()
    {
      return this._isSequence;
    }
    
    public boolean isPrimaryKey()
    {
      return this._isPrimaryKey;
    }
    
    /**
     * Each attribute getter follows this pattern: rethrow the stored exception, the same instance
     * on every call, otherwise unbox or cast the stored value.
     */
    public boolean isAutoIncrement()
      throws SQLException
    {
      if (this._isAutoIncrement instanceof SQLException) {
        throw (SQLException)this._isAutoIncrement;
      }
      // The cast holds because the constructor stores only Boolean.TRUE, Boolean.FALSE or an
      // SQLException in this field.
      return ((Boolean)this._isAutoIncrement).booleanValue();
    }
    
    public String getColumnTypeName()
      throws SQLException
    {
      if (this._getColumnTypeName instanceof SQLException) {
        throw (SQLException)this._getColumnTypeName;
      }
      // A String attribute the driver returned as null is returned as null here, since null fails
      // the instanceof test.
      return (String)this._getColumnTypeName;
    }
    
    public boolean isCaseSensitive()
      throws SQLException
    {
      if (this._isCaseSensitive instanceof SQLException) {
        throw (SQLException)this._isCaseSensitive;
      }
      return ((Boolean)this._isCaseSensitive).booleanValue();
    }
    
    public boolean isDefinitelyWritable()
      throws SQLException
    {
      if (this._isDefinitelyWritable instanceof SQLException) {
        throw (SQLException)this._isDefinitelyWritable;
      }
      return ((Boolean)this._isDefinitelyWritable).booleanValue();
    }
    
    public int getScale()
      throws SQLException
    {
      if (this._getScale instanceof SQLException) {
        throw (SQLException)this._getScale;
      }
      return ((Integer)this._getScale).intValue();
    }
    
    public int getColumnType()
      throws SQLException
    {
      if (this._getColumnType instanceof SQLException) {
        throw (SQLException)this._getColumnType;
      }
      return ((Integer)this._getColumnType).intValue();
    }
    
    public boolean isReadOnly()
      throws SQLException
    {
      if (this._isReadOnly instanceof SQLException) {
        throw (SQLException)this._isReadOnly;
      }
      return ((Boolean)this._isReadOnly).booleanValue();
    }
    
    /**
     * Returns the stored nullability code as an int, exactly as the driver gave it.
     */
    public int isNullable()
      throws SQLException
    {
      if (this._isNullable instanceof SQLException) {
        throw (SQLException)this._isNullable;
      }
      return ((Integer)this._isNullable).intValue();
    }
    
    public String getColumnClassName()
      throws SQLException
    {
      if (this._getColumnClassName instanceof SQLException) {
        throw (SQLException)this._getColumnClassName;
      }
      return (String)this._getColumnClassName;
    }
    
    public int getColumnDisplaySize()
      throws SQLException
    {
      if (this._getColumnDisplaySize instanceof SQLException) {
        throw (SQLException)this._getColumnDisplaySize;
      }
      return ((Integer)this._getColumnDisplaySize).intValue();
    }
    
    public boolean isSigned()
      throws SQLException
    {
      if (this._isSigned instanceof SQLException) {
        throw (SQLException)this._isSigned;
      }
      return ((Boolean)this._isSigned).booleanValue();
    }
    
    public String getCatalogName()
      throws SQLException
    {
      if (this._getCatalogName instanceof SQLException) {
        throw (SQLException)this._getCatalogName;
      }
      return (String)this._getCatalogName;
    }
    
    public int getPrecision()
      throws SQLException
    {
      if (this._getPrecision instanceof SQLException) {
        throw (SQLException)this._getPrecision;
      }
      return ((Integer)this._getPrecision).intValue();
    }
    
    public boolean isCurrency()
      throws SQLException
    {
      if (this._isCurrency instanceof SQLException) {
        throw (SQLException)this._isCurrency;
      }
      return ((Boolean)this._isCurrency).booleanValue();
    }
    
    public String getColumnLabel()
      throws SQLException
    {
      if (this._getColumnLabel instanceof SQLException) {
        throw (SQLException)this._getColumnLabel;
      }
      return (String)this._getColumnLabel;
    }
    
    public String getColumnName()
      throws SQLException
    {
      if (this._getColumnName instanceof SQLException) {
        throw (SQLException)this._getColumnName;
      }
      return (String)this._getColumnName;
    }
    
    public boolean isWritable()
      throws SQLException
    {
      if (this._isWritable instanceof SQLException) {
        throw (SQLException)this._isWritable;
      }
      return ((Boolean)this._isWritable).booleanValue();
    }
    
    public boolean isSearchable()
      throws SQLException
    {
      if (this._isSearchable instanceof SQLException) {
        throw (SQLException)this._isSearchable;
      }
      return ((Boolean)this._isSearchable).booleanValue();
    }
    
    public String getSchemaName()
      throws SQLException
    {
      if (this._getSchemaName instanceof SQLException) {
        throw (SQLException)this._getSchemaName;
      }
      // Like the other String getters, this returns whatever the driver reported, including null.
      return (String)this._getSchemaName;
    }
  }
}
