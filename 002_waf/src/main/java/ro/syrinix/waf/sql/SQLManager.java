/*
 * Hands out one cached DBProvider per type string, creating an Oracle or SQL Server provider on
 * the first request.
 */
package ro.syrinix.waf.sql;

import java.util.HashMap;

import ro.syrinix.waf.sql.oracle.OracleProvider;
import ro.syrinix.waf.sql.sqlserver.SQLServerProvider;

public class SQLManager {
  /**
   * Keys are the type strings exactly as passed, so "ORACLE" and "oracle" get separate but
   * equivalent cached instances.
   */
  private static HashMap db_impl = new HashMap();
  public static String ORACLE = "oracle";
  public static String SQLSERVER = "sqlServer";


  public static DBProvider getInstance(String type){
      if(db_impl.get(type) == null){
          DBProvider impl = createInstance(type);
          db_impl.put(type,impl);
          return impl;
      }
      return (DBProvider)db_impl.get(type);
  }

   private static  DBProvider createInstance(String type) throws IllegalArgumentException{
          // A null type defaults to Oracle; an unknown name throws IllegalArgumentException before
          // anything is cached.
          if(type == null){
              return new OracleProvider();
          }
          if(type.equalsIgnoreCase(ORACLE)){
              return new OracleProvider();
          }else if(type.equalsIgnoreCase(SQLSERVER)){
              return new SQLServerProvider();
          }
          throw new IllegalArgumentException("no such provider");
   }

}
