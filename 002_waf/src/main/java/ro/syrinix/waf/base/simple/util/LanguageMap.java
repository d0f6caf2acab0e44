/*
 * Maps a language code to its numeric id string, ignoring case, and falls back to id 1.
 */
package ro.syrinix.waf.base.simple.util;

import java.util.HashMap;
import java.util.Map;

public class LanguageMap {
  public static final String defaultID = "1";
  static Map language;
  
  //static init
  static {
    language = new HashMap();
    language.put("ro", "1");
    language.put("en", "2");
    language.put("ru", "5");
  }
  public static String getLanguageId(String code) {
    if(code == null)
      return defaultID;
    // The code is lowercased first, so EN gives 2, while an unknown code such as de gives the
    // default 1.
    String key = (String)language.get(code.toLowerCase());
    if(key == null)
      return defaultID;
    else
      return key;
    
  }
}
