package ro.syrinix.waf.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**O supraclasa HashMap care isi face accesul insensibil la caz.
 */
@SuppressWarnings("unchecked")
public class CInsensitiveMap extends HashMap
{
  /** Constructor implicit. */
  public CInsensitiveMap()
  {
  }
  
  /** Punem un element.
   * o Cheie acceseaza o valoare.
   */
  public Object put (Object key, Object value)
  {
    return super.put (makeLower (key), value);
  }
  
  /** Returnam un element.
   * o Cheie acceseaza o valoare.
   */
  public Object get (Object key)
  {
    return super.get (makeLower (key));
  }
  
  /** Verificam daca exista cheia. */
  public boolean containsKey (Object key)
  {
    return super.containsKey (makeLower (key));
  }
  
  /** Scoatem un element. */
  public Object remove (Object key)
  {
    return super.remove (makeLower (key));
  }
  
  /** Punem toate elementele, fiecare cheie in lowercase. */
  public void putAll (Map map)
  {
    for (Iterator it = map.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      put (entry.getKey(), entry.getValue());
    }
  }
  
  /** Face o cheie in lowercase.
   */
  static Object makeLower (Object key)
  {
    return key==null ? null : key.toString().toLowerCase();
  }
}
