package ro.syrinix.waf.util;

/**
 * Utility class containing static methods for common string-based tasks
 */

public class StringUtil 
{   
    public static String pruneEmptyString( String value) 
    {       
       if (value==null) return "";
       return value.trim();
    }
    
    public static String expandStringToFour ( String value ) 
    {
        int size = value.length();
        if ( size > 0 && size < 4 ) 
        {
            for ( int i = size; i < 4; i++ ) 
            {
                value = value + " ";
            }
        }
        return value;
    }
   
    
    /** Inlocuieste toate aparitiile unui sir (aOldPattern, expresie regulata) intr-un alt sir cu
	* o noua valoare. 
    * @param aInput sirul initial. 
	* @param aOldPattern sirul ce se doreste inlocuit.
    * @param aNewPattern sirul nou ce se doreste sa inlocuiasca aOldPattern. 
    */
   public static String replace(final String aInput,final String aOldPattern,final String aNewPattern){
        return aInput.replaceAll(aOldPattern,aNewPattern);
   }
   
   public static String oldReplace(final String aInput, final String aOldPattern, final String aNewPattern) {
    if (aOldPattern.equals("")) {
      throw new IllegalArgumentException("Old pattern must have content.");
    }

    final StringBuffer result = new StringBuffer();
    //startIdx and idxOld delimit various chunks of aInput; these 
    //chunks always end where aOldPattern begins
    int startIdx = 0;
    int idxOld = 0;
    while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0) {
      //grab a part of aInput that does not have any instances of 
      //aOldPattern in it
      result.append( aInput.substring(startIdx, idxOld) );
      //add aNewPattern to take place of aOldPattern
      result.append( aNewPattern );
      //reset the startIdx to just after the current match, to see 
      //if there are any further matches
      startIdx = idxOld + aOldPattern.length();
    }
    //the final chunk will go to the end of aInput
    result.append( aInput.substring(startIdx) );
    return result.toString();
  }
   
    
    public static String toRO (String str)
    {
      if(str == null) return null;
      try {
          return(new String(str.getBytes("iso8859-1"),"iso8859-2"));
      }
      catch (Exception e) 
      {
          System.out.println("*ERR GenMethods/toRO");
          return("");
      }
    }

    public static String toEN (String str)
    {
      if(str == null) return null;
      try {
          return(new String(str.getBytes("iso8859-2"),"iso8859-1"));
      }
      catch (Exception e)
      {
          System.out.println("*ERR GenMethods/toEN");
          return("");
      }
    }
}
