/*
 * Picks a row's CSS class from the "status" entry of a map row, with status 4 split further by
 * "cash_status"; a null row or an unmatched status keeps "odd".
 */
package ro.syrinix.waf.taglib.table;

import java.util.HashMap;

public class TransactionRowColor implements IRowColor{

	public String getCSS(Object row) {
		 String css = "odd";
		 HashMap map = (HashMap)row;
		 if (map != null) {
			 String  status = map.get("status").toString();
			 if (status.compareTo("1")==0){
				 css="roz"; 
			 }
			 else if (status.compareTo("2")==0){
				 css="galben";  
			 }
			 else if (status.compareTo("3")==0){
			 css="albastru";  
			 }
			 else if (status.compareTo("4")==0){
				 // status= finalizata
			 if(map.get("cash_status").toString().compareTo("1")==0)
			 css="odd"; 
			 else css="verde";
			
			 }
			 else if (status.compareTo("5")==0){
			 css="rosu";  
			 }
		 }
		return css;
	}

}
