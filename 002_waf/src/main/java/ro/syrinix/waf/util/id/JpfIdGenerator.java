/*
 * Hands out numeric ids by running a database sequence's nextval query. The sequence is chosen
 * from a fixed table-name map, with a default sequence for tables that are not mapped. A single
 * shared instance, created by getInstance on first use, holds the map and a data source looked up
 * through WebServiceLocator. The constructor tries the lookup once, and generateID4Oracle retries
 * it while the data source is still null. Both generateID overloads and both name getters are
 * synchronized on the instance, and both overloads end in generateID4Oracle.
 */
package ro.syrinix.waf.util.id;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.base.simple.persistence.DAOConstants;
import ro.syrinix.waf.exc.JPortalRuntimeException;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

public class JpfIdGenerator {
  
  private Log log = LogFactory.getLog(JpfIdGenerator.class);
  
  /**
   * Created on the first getInstance call and reused by every later call.
   */
  private static JpfIdGenerator instance = null;
  
  /**
   * Keys are lowercase table names and values are sequence names; it is filled once by init from
   * the constructor.
   */
  private Map tableSequence = new HashMap();
  
  private static final String defaultSequence = "seq_default";

  /**
   * Package-private and null until a data source lookup succeeds.
   */
  DataSource ds = null;
  
  /**
   * The first call runs the constructor, which does the data source lookup and fills the table
   * map; later calls return that same object.
   */
  public static JpfIdGenerator getInstance(){
    if (instance != null){
      return instance;
    }else{
      instance = new JpfIdGenerator();
      return instance;
    }
  }

  /**
   * If the data source lookup fails, the trace is printed and ds stays null; the next generateID
   * call looks it up again.
   */
  private JpfIdGenerator() {
  try {
    if (ds == null) {
      ds = WebServiceLocator.getInstance().getDataSource(DAOConstants.DS_JNDI);
    }
  }catch (ServiceLocatorException se){
    se.printStackTrace();
  }
  init();
  }
  
  // maps each table to the sequence that generates its ids
  private void init(){
    tableSequence.put("adm_user_inreg_app","pseq_user_inreg_app");
    tableSequence.put("adm_role_hierarchy","pseq_role_hierarchy");
    tableSequence.put("adm_role","pseq_role");
    tableSequence.put("adm_user_role","pseq_user_role");
    tableSequence.put("adm_user_inreg","pseq_user_inreg");
    tableSequence.put("adm_user","pseq_user");
    tableSequence.put("adm_user_ext","pseq_user_ext");
    tableSequence.put("adm_menu_entry","pseq_menu_entry");
    tableSequence.put("adm_user_session","pseq_user_session");
    tableSequence.put("adm_session_operation","pseq_session_operation");
    tableSequence.put("nom_limba","pseq_limba");
    tableSequence.put("tbl_audit","pseq_audit");
    tableSequence.put("tbl_dictionar","pseq_dictionar");
    tableSequence.put("tbl_mesaj_site","pseq_mesaj_site");
    tableSequence.put("tbl_signature","pseq_signature");
    tableSequence.put("tbl_signature_file","pseq_signature_file");
    tableSequence.put("tbl_stire","pseq_stire");
    tableSequence.put("tbl_stire_dct","pseq_stire_dct");
    tableSequence.put("tbl_report","pseq_report");
    tableSequence.put("tbl_report_menu","pseq_report_menu");
    tableSequence.put("tbl_external_data_q","pseq_external_data_q");
    tableSequence.put("tbl_file_operation", "pseq_file_operation");
    tableSequence.put("tbl_company", "pseq_company");
  }
  
  public synchronized long generateID(String table_name){
	return generateID4Oracle(table_name,null);
  }
  
  /**
   * PK_name is passed through, but generateID4Oracle never reads it, so this returns the same id
   * as the one-argument overload.
   */
  public synchronized long generateID(String table_name,String PK_name){
    return generateID4Oracle(table_name,PK_name);
  }
  
  /**
   * Looks up the name exactly, without lowercasing, so "ADM_USER" gives null here while generateID
   * still maps it to pseq_user.
   */
  public synchronized String getSequenceName(String table_name){
	  return (String)tableSequence.get(table_name);
  }
  
  public synchronized String getDefaultSequenceName(){
	  return defaultSequence;
  }
  /**
   * Any failure before or during the query, including a null table name, or closing the
   * statement is rethrown as JPortalRuntimeException.
   */
  private long generateID4Oracle(String tableName, String pkName){
	  Connection conn = null;
	    PreparedStatement ps = null;
	    long id = 0;
	    try {
	      if (ds == null) {
	        ds = WebServiceLocator.getInstance().getDataSource(DAOConstants.DS_JNDI);
	      }
	      conn = ds.getConnection();
	      // Lowercasing lets "TBL_AUDIT" find pseq_audit; a null tableName throws a
	      // NullPointerException here, which the catch below wraps.
	      String secventa = (String)tableSequence.get(tableName.toLowerCase());
	      if (secventa==null){
	    	  secventa = defaultSequence;
	      }

	      // Example: for an unmapped table "x" the query is " SELECT seq_default.nextval from
	      // dual"; the sequence name only ever comes from the map or the default constant.
	      String sqlSelect = 
	    	  new StringBuffer().append(" SELECT ").append(secventa).append(".nextval from dual").toString();
	      
	      ps = conn.prepareStatement(sqlSelect);
	      ResultSet rs = ps.executeQuery();
	      // If the query returns no row, id stays 0 and 0 is returned.
	      if (rs.next()) {
	        id = rs.getLong(1);
	      }
	      rs.close();
	    }catch (Exception ex) {
	      log.error(ex);
	      throw new JPortalRuntimeException(ex);
	    }finally {
	      try {
	        if (ps != null) {
	          ps.close();
	        }
	      } catch (SQLException e) {
	        log.error(e);
	        throw new JPortalRuntimeException(e);
	      }

	      // A failure while closing the connection is only logged, so the id already read is still
	      // returned.
	      try {
	        if (conn != null) {
	          conn.close();
	        }
	      } catch (SQLException e) {
	        log.error(e);
	      }
	    }
	    return id;
  }
}
