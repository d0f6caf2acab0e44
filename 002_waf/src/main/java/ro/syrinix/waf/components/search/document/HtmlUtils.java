package ro.syrinix.waf.components.search.document;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * acces class utility for htmlFiles.
 */
public class HtmlUtils {
	private static Log log=LogFactory.getLog(HtmlUtils.class);
	/**
	 * The tag to be stripped
	 */
	public static final String REGEXP_HTML_TAG="<(.|\\n)+?>";
	
	/**
	 * A sequence of whitespace characters.
	 */
	public static final String REGEXP_BLANK_STRING="\\s+";
	
	/**
	 * Tila siteur dupa tag-ul page-title-header
	 * <td class="page-title-header">....info ce trebuie capturat...</td>
	 */
	public static final String REGEXP_STATIC_TILE="page-title-header\">([a-zA-Z0-9\\s!#@\\n/\\-_+=()&$%'\"|]*)</td>";
	
	/**
	 *  The <title> tag from the html site.
	 */
	public static final String REGEXP_TILE="<title>(.*)</title>";
	/**
	 * @param page 
	 * 			html page
	 * @return
	 * 			the pure text witout any html tag.
	 * @throws IllegalArgumentException
	 * 			if the page to be parsed is null
	 */
	public static StringBuffer extractText(StringBuffer page){
		if(page==null)
			throw new IllegalArgumentException(" Html page to be prepared must not be null");
		
		/*
		 *  Expresia regulata REGEXP_HTML_TAG
		 *  prin care se elimina tag-urile html si se inlocuiesc 
		 *  cu caracterul " "
		 */
		Pattern pattern=Pattern.compile(REGEXP_HTML_TAG,Pattern.CASE_INSENSITIVE| Pattern.MULTILINE);
		// REGEXP_HTML_TAG matches reluctantly from '<' to the nearest '>', across newlines, so
		// "<b>Hi</b> there" first becomes " Hi  there".
		Matcher matcher=pattern.matcher(page.toString());
		String stripPage=matcher.replaceAll(" ");
		/* 
		 * Secventele de spatii albe se reduc la un singur " "
		 */
		
		pattern=Pattern.compile(REGEXP_BLANK_STRING,Pattern.MULTILINE);
		// Collapsing then gives " Hi there"; a leading or trailing space stays, since nothing
		// trims it.
		matcher=pattern.matcher(stripPage);
		stripPage=matcher.replaceAll(" ");
		
		return new StringBuffer(stripPage);
	}
	
	/**
	 * Tries the title tag first, then the page-title-header cell. It never returns null: with
	 * neither it returns "No title". A found title is returned untrimmed.
	 */
	public static String extractTitle(StringBuffer page){
		if(page==null)
			throw new IllegalArgumentException(" Html page to be prepared must not be null");
		
		/*
		 *  Se cauta mai intai tag-ul <title>, apoi celula page-title-header.
		 */
		Pattern pattern=Pattern.compile(REGEXP_TILE,Pattern.CASE_INSENSITIVE| Pattern.MULTILINE);
		// REGEXP_TILE is compiled without DOTALL, so the title must sit on one line; the greedy
		// group runs to the last "</title>" on that line.
		Matcher matcher=pattern.matcher(page.toString());
		try{
			boolean status=matcher.find();
			if(status){
				String title=matcher.group(1);
				if(title!=null&&title.trim().length()>0)
					return title;
			}
		}
		catch(Exception e){
			log.info(" no html tilte found. search for custom ");
		}
		
		// The page-title-header capture allows only the listed characters. A '.', a ',' or a
		// nested tag inside the cell makes it miss, which yields "No title".
		pattern=Pattern.compile(REGEXP_STATIC_TILE,Pattern.CASE_INSENSITIVE| Pattern.MULTILINE);
		matcher=pattern.matcher(page.toString());
		try{
			boolean status=matcher.find();
			if(status){
				String title=matcher.group(1);
				if(title!=null&&title.trim().length()>0)
					return title;
				else
					return "No title";
			}
			else{
				return "No title";
			}
		}
		catch(Exception e){
			log.info(" no html custom title found. return \"no title\"");
			return "No title";
		}
	}
}
