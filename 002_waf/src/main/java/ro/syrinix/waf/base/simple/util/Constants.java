/*
 * Central constants shared across the framework: session and request key names, the default
 * language as both id and code, session attribute prefixes, date patterns and HTTP header names.
 */
package ro.syrinix.waf.base.simple.util;

public interface Constants {

  public final static String USER_KEY = "user";
  public final static String AUDIT_SESSION_ID = "audit_session_id";
  public final static String LANG_ID_KEY = "LNG.ID_LANGUAGE";
  public final static String LANG_CODE_KEY = "LNG.CODE_LANGUAGE";
  /**
   * The default language id and code agree with LanguageMap, which maps the code ro to id 1 and
   * also falls back to 1.
   */
  public final static String DEFAULT_LANG_ID = "1";
  public final static String DEFAULT_LANG_CODE = "ro";
  public final static String SECURITY_MANAGER_KEY = "jpwaf.security.manager";
  //clean the session on start page (usually used for a kind of reset func)
  public final static String PARAM_CLEAN_SESSION = "sx_clss";
  public final static String PREFIX_SESSION_ATTRIBUTE_TEMP = "SATT_T";
  public final static String PREFIX_SESSION_ATTRIBUTE_PERM = "SATT_P";
  public final static int ELEMENTE_PT_SQL_IN = 1000;
  public final static String DEFAULT_DATE_FORMAT = "dd.MM.yyyy";
  /**
   * ThreadSafeSDFs builds each thread's SimpleDateFormat from this pattern.
   */
  public final static String DEFAULT_DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm";

  //header specific gatesafe
  public final static String GATESAFE_PROTOCOL_HEADER = "x-gs-conntype";

  //headers
  public final static String REFERER_HEADER = "referer";
  public final static String HOST_HEADER = "host";
}
