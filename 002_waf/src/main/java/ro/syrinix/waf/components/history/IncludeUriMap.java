/*
 * Keeps a fixed set of method names and answers whether a given name belongs to it. The set is
 * filled once when the class loads, and afterwards isValidUrl only reads it.
 */
package ro.syrinix.waf.components.history;

import java.util.HashMap;
import java.util.Map;

public class IncludeUriMap {

  /**
   * Only the presence of a key matters; every value is the string true and is never read.
   */
  private static final Map displayMap = new HashMap();

  static {
    displayMap.put("load", "true");
    displayMap.put("showEdit", "true");
    displayMap.put("showDelete", "true");
    displayMap.put("showAdd", "true");
    displayMap.put("list", "true");
    displayMap.put("showLogin", "true");
    displayMap.put("logout", "true");
    displayMap.put("index", "true");
    displayMap.put("appClick","true");
    displayMap.put("showTerminal","true");  
    displayMap.put("listFirme","true");
    displayMap.put("showServicii","true");  
    displayMap.put("showRecordFirma","true");
    displayMap.put("showRecordAsociatie","true"); 
    displayMap.put("showRecordAutoritate","true"); 
    displayMap.put("showAll","true");
    displayMap.put("showArchive","true");  
    displayMap.put("showArhRecord","true");
    // showAll is put a second time, which just replaces the same entry and leaves the set's size
    // unchanged.
    displayMap.put("showAll","true");    
    displayMap.put("showNewsDetailList","true"); 
    displayMap.put("listAsociatie","true");    
    displayMap.put("listAutoritate","true");
    displayMap.put("show","true");
    displayMap.put("showAdmin","true");
    displayMap.put("showCereriOferta","true");
    displayMap.put("showRecord","true");
    displayMap.put("showDetailFirma","true");
    displayMap.put("showDetailNava","true");
    displayMap.put("showNews","true");
    displayMap.put("showNewsArchiveList","true");
    displayMap.put("refresh","true");    
    displayMap.put("showIntentie","true");
    displayMap.put("showParticipare","true");
    displayMap.put("showContract","true");  
    displayMap.put("showStadiu","true");
    displayMap.put("showArhiva","true");
    displayMap.put("showRecordStadiu","true");
    displayMap.put("showDetaliiLinkUtile","true");
    displayMap.put("showPas1","true");  
    displayMap.put("showPas2","true");
    displayMap.put("showPas3","true");
    displayMap.put("showPas4","true");
    displayMap.put("showAtas", "true");
    displayMap.put("showView", "true");
  }

  public static boolean isValidUrl(String method ) {
    // Matching is exact and case-sensitive: show is accepted but Show is not. A null name finds no
    // key in the map and gives false.
    return (displayMap.get(method) != null);
  }
}
