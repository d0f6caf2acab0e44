package ro.syrinix.waf.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class CloneUtil {
    
    /** Clonam un objetct.
     * Metoda verifica daca obiectul are un metoda publica clone,
     * daca exista atunci, este apelata.
     */
    public static Object cloneObject (Object obj)
    {
      if((obj==null)) return null;
      try {
        Method cloneMethod = obj.getClass().getMethod("clone");
        return cloneMethod.invoke (obj);
      } catch (Exception e){}
      
      return obj;
    }
    
        
    /** Clonam un objetct.
     * Colectiile sunt clonate element cu element,
     * celelalte obiecte prin metoda publica clone, daca exista.
     */
    public static Object cloneStandardObject (Object obj)
    {
        if((obj==null)) return null;
        
        if(obj instanceof java.util.Collection)        
            return cloneCollection((Collection)obj);
         else  
            return cloneObject(obj);
   
    }
    
    /**Returnam un colectie a listei originale.
     * Fiecare element din lista este clonat.
     * @return o colectie cu elementele clonate.
     */
    public static Collection cloneCollection (Collection coll)
    { 
      if(coll==null) return null;
      
      Collection cloneObject = null;
      
      try { cloneObject = (Collection) coll.getClass().newInstance();  }
      catch (Exception e)
      { throw new RuntimeException ("Failed to create a new "+coll.getClass()+" instance"); }
      
      for(Iterator i= coll.iterator();i.hasNext();)
         cloneObject.add(cloneObject(i.next()));
        
      
      return cloneObject;
    }    
    
    public static ArrayList cloneArray(ArrayList array){
        return (ArrayList)cloneCollection((Collection)array);
    }
    public static Date cloneDate (Date date)
    {
      return date==null ? null : (Date)date.clone ();
    }
}
