/*
 * Runs SQL queries against one lazily looked-up DataSource and turns each row into a HashMap keyed
 * by column name. One findByFiltersAsDyna overload builds its SELECT and bind values from an
 * EntityFilters; the other takes a ready SELECT and column names. Both page the rows, store each
 * kept row's number under nr_curent_de_afisat, and hand each row to the matching unpackResultSet.
 * The close helpers release statements and connections and only print SQL errors, while any query
 * failure is rethrown inside an EJBException.
 */
package ro.syrinix.waf.ejb.sc;

import ro.syrinix.waf.ejb.EntityFilters;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.servicelocator.JNDINamesDS;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

public abstract class AbstractEntityDataSource
{
	/**
	 * Shared by every subclass and thread; set on the first getConnection call and reused
	 * afterwards.
	 */
	protected static DataSource _dataSource;
	
	static Log log = LogFactory.getLog(AbstractEntityDataSource.class);
	
	String NSLLANG = "NLS_LANG";
	
	public AbstractEntityDataSource()
	{
	
	}

	/**
	* Metoda suprascrisa obligatoriu de fiecare bean
	*/
	public abstract String[] getColumns();
	
	/**
	 * Looks up the DataSource through WebServiceLocator only while the cached one is null, then
	 * opens a new connection on each call, which the caller must close.
	 */
	public static Connection getConnection() throws SQLException
	{		
		if(_dataSource == null)
		{
			try
			{
				_dataSource = WebServiceLocator.getInstance().getDataSource(JNDINamesDS.DS_JNDI);
			}
			catch (ServiceLocatorException se)
			{
				// A lookup failure is only printed here; _dataSource then stays null.
				se.printStackTrace();
			}
		}
		
		return _dataSource.getConnection(); 	
	}
	
	public static void close(Statement stmt) 
	{
		if(stmt != null)
		{
			try 
			{
				stmt.close();
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void close(Connection conn) 
	{
		if(conn != null)
		{
			try 
			{
				conn.close();
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Closes the statement before its connection; an error closing the statement is printed and
	 * does not stop the connection from being closed.
	 */
	public static void close(Statement stmt, Connection conn) 
	{
		if(stmt != null)
		{
			try 
			{
				stmt.close();
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
		if(conn != null)
		{
			try 
			{
				conn.close();
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns an empty list for null filters without opening a connection. startPage is a
	 * zero-based row offset, not a page number: with startPage 20 and resPerPage 10, rows 20 to 29
	 * are kept and numbered 21 to 30, while resPerPage 0 or less returns every row.
	 */
	public static ArrayList findByFiltersAsDyna(EntityFilters filters, int startPage, int resPerPage) 
	{
		log.trace("AbstractEntityDataSourcefindByFiltersAsDynastart()");
		HashMap dyna;

		ArrayList list = new ArrayList();
		
		if(filters == null)
			return new ArrayList();
		
		
		String select = filters.toSelectStatement();


		log.trace("AbstractEntityDataSourcefindByFiltersAsDynaselect = " + select);
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try 
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(select);
			int k = 1;
			Object value;
			if(filters != null)
			{
				// Placeholders are filled in filter order, and only filters without their own
				// where SQL carry a bound value, so k must follow the order in which
				// toSelectStatement wrote the question marks.
				for(int i = 0; i < filters.getFilterSize(); i++)
				{
					if(filters.getFilter(i).getWhereSql() == null)
					{	
						value = filters.getFilter(i).getValue();
						if(value instanceof List)
						{
							// an IN list has one placeholder for each of its values
							for(Iterator it = ((List)value).iterator(); it.hasNext();)
								pstmt.setObject(k++, it.next());
						}
						else if(value.getClass() == String.class)
							pstmt.setString(k++, (String)value);
						else
							pstmt.setObject(k++, value);
					}	
				}
			}
			
			ResultSet rs = pstmt.executeQuery();
			int cnt = 0;//actual number of results
			if(resPerPage > 0)
			{
				// Rows before startPage are read and skipped; reading stops once startPage +
				// resPerPage rows have been counted.
				while (rs.next() && cnt < (startPage + resPerPage))
				{				
					if(cnt >= startPage)
					{ 
						dyna = unpackResultSet(rs, filters);
						// The stored number is the one-based position in the whole result, not
						// within the page.
						dyna.put("nr_curent_de_afisat", (cnt + 1) + "");
						list.add(dyna);
					}			
					cnt++;
				}
			}
			else
			{
				while (rs.next())
				{
					dyna = unpackResultSet(rs, filters);
					dyna.put("nr_curent_de_afisat", (cnt + 1) + "");
					list.add(dyna);				
					cnt++;
				}
				
			}
			
			close(pstmt);
			
			log.trace("AbstractEntityDataSourcefindByFiltersAsDynaend()");			
			return list;

		}
		catch (Exception e) 
		{
			// Any failure, including SQL or stream errors from unpacking, reaches the caller as an
			// EJBException; the finally block still closes the statement and connection.
			throw new EJBException(e);
		}
		finally
		{
			close(pstmt, conn);	
		}
	}

	/**
	 * Same paging and numbering as the filter overload, but runs the given SELECT with no bound
	 * parameters and reads the columns named in columnNames; a null or empty SELECT returns an
	 * empty list.
	 */
	public static ArrayList findByFiltersAsDyna(String select, String[] columnNames, int startPage, int resPerPage) 
	{
		log.trace("AbstractEntityDataSourcefindByFiltersAsDyna start()");
		HashMap dyna;

		ArrayList list = new ArrayList();
		
		if(select == null || select.length() == 0)
			return new ArrayList();

		log.trace("AbstractEntityDataSourcefindByFiltersAsDynaselect = " + select);
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try 
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(select);
			ResultSet rs = pstmt.executeQuery();
			int cnt = 0;//actual number of results
			if(resPerPage > 0)
			{
				while (rs.next() && cnt < (startPage + resPerPage))
				{			
					if(cnt >= startPage)
					{ 
						dyna = unpackResultSet(rs, columnNames);
						dyna.put("nr_curent_de_afisat", (cnt + 1) + "");
						list.add(dyna);
					}			
					cnt++;
				}
			}
			else
			{
				while (rs.next())
				{
					dyna = unpackResultSet(rs, columnNames);
					dyna.put("nr_curent_de_afisat", (cnt + 1) + "");
					list.add(dyna);				
					cnt++;
				}				
			}
			
			close(pstmt);
			
			log.trace("AbstractEntityDataSource findByFiltersAsDyna end()");			
			return list;

		}
		catch (Exception e) 
		{
			throw new EJBException(e);
		}
		finally
		{
			close(pstmt, conn);	
		}
	}

	/**
	 * Reads one row into a map keyed by the alias of each filter result. The i-th result must be
	 * the i-th selected column, because the column type is taken by position while the value is
	 * read by name.
	 */
	private static HashMap unpackResultSet(ResultSet rs, EntityFilters filters) throws Exception 
	{
		HashMap hashDyna = new HashMap();
		try
		{
			int resultsCount = filters.getResultSize();
			for (int i = 0; i < resultsCount; i++) 
			{
				String className;
				className = rs.getMetaData().getColumnClassName(i + 1);
				String resultField = getResultFieldName(filters.getResult(i));
				
				// BLOB and CLOB columns (class names such as java.sql.Blob) are read fully into a
				// byte[] or a String; other types go through getObject.
				if(className.toUpperCase().endsWith("BLOB"))
				{
					InputStream in = rs.getBinaryStream(resultField);
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while(in != null && (len = in.read(buffer)) != -1)
					{
						bout.write(buffer, 0, len);
					}
					// A null stream means the column was SQL NULL, so null is stored rather than
					// an empty array.
					hashDyna.put(resultField, in == null ? null : bout.toByteArray());
				}
				else
				if(className.toUpperCase().endsWith("CLOB"))
				{
					Reader in = rs.getCharacterStream(resultField);
					StringBuffer bout = new StringBuffer();
					char[] buffer = new char[1024];
					int len = 0;
					while(in != null && (len = in.read(buffer)) != -1)
					{
						bout.append(buffer, 0, len);
					}
					hashDyna.put(resultField, in == null ? null : bout.toString());
				}
				else
				{
					// Other columns keep whatever getObject returns, null included.
					Object obj = rs.getObject(resultField);
					hashDyna.put(resultField, obj);
				}
			}
		}
		catch (Exception e) 
		{
			// The error is printed and rethrown unchanged for the caller to wrap.
			e.printStackTrace();
			throw e;
		}
		
		return hashDyna;
	}
	
	/**
	 * Picks the name a select item is reported under: the text after the last space if there is
	 * one, else the text after the first dot, else the whole trimmed name. For example t.NAME AS N
	 * gives N, t.NAME gives NAME, and NAME stays NAME.
	 */
	private static String getResultFieldName(String originalName)
	{
		String resultField;
		originalName = originalName.trim();
		int indexOfSpace = originalName.lastIndexOf(' ');
		int indexOfDot 	 = originalName.indexOf('.');
		if(indexOfSpace > 0)
			resultField = originalName.substring(indexOfSpace + 1);
		else
		if(indexOfDot >= 0)
			resultField = originalName.substring(indexOfDot + 1);
		else
			resultField = originalName;
		
		return resultField;
	}
	
	/**
	 * Like the filter overload, but the i-th entry of columnNames must name the i-th column.
	 * Values never come out null here: a NULL BLOB gives an empty byte array, a NULL CLOB an empty
	 * string, and any other NULL an empty string.
	 */
	private static HashMap unpackResultSet(ResultSet rs, String[] columnNames) throws Exception 
	{
		HashMap hashDyna = new HashMap();
		
		try
		{
			for (int i = 0; i < columnNames.length; i++) 
			{
				String className;
				className = rs.getMetaData().getColumnClassName(i + 1);
				
				if(className.toUpperCase().endsWith("BLOB"))
				{
					InputStream in = rs.getBinaryStream(columnNames[i]);
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while(in != null && (len = in.read(buffer)) != -1)
					{
						bout.write(buffer, 0, len);
					}
					hashDyna.put(columnNames[i], bout.toByteArray());
				}
				else
				if(className.toUpperCase().endsWith("CLOB"))
				{
					Reader in = rs.getCharacterStream(columnNames[i]);
					StringBuffer bout = new StringBuffer();
					char[] buffer = new char[1024];
					int len = 0;
					while(in != null && (len = in.read(buffer)) != -1)
					{
						bout.append(buffer, 0, len);
					}
					hashDyna.put(columnNames[i], bout.toString());
				}
				else
				{
					Object obj = rs.getObject(columnNames[i]);
					if(obj != null)
						hashDyna.put(columnNames[i], obj);
					else
						hashDyna.put(columnNames[i], "");
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
		
		return hashDyna;
	}
}
