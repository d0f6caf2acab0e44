package ro.syrinix.waf.util;

import java.util.HashMap;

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
  
  /** Face o cheie in lowercase.
   */
  static Object makeLower (Object key)
  {
    return key==null ? null : key.toString().toLowerCase();
  }
}
