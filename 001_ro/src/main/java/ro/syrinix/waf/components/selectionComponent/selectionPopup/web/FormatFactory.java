package ro.syrinix.waf.components.selectionComponent.selectionPopup.web;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.servlet.ServletContext;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.Constants;

/**
 * A factory class for formatters
 * e.g. date format, number format, etc.
 */
public class FormatFactory {
    
	/** Don't call it...
	 */
    private FormatFactory() {
    }
    
    /** Returns a SimpleDateFormat, based on pattern, obtained from the MessageResource 
     * with the key <b>format.date.short</b> and the given locale.
     * 
     * If pattern or locale are not specified, the default date format(dd.MM.yyyy) and 
     * the default locale(Locale.ENGLISH) will be used.
     * 
     * @param locale the locale for the created formatter. If pattern is null, 
     * the created format will have the default locale.
     */
    public static SimpleDateFormat getDateFormat(Locale locale) {
        
            //getting the pattern
        String format = getMessage(locale, "format.date.short");
            
            //if one of the args was null, 
            //we parse with the default date format
            //and locale
        if (format == null) {
            // When no pattern is found, the locale is replaced too, so the built-in pattern is
            // always paired with English symbols rather than the caller's locale. A null locale
            // also ends up here, because getMessage returns null for it.
            format = DEFAULT_DATE_FORMAT;
            locale = defaultLocale;
        }
            
        // A new formatter is built on every call. SimpleDateFormat keeps parse state, so one
        // instance should not be shared between threads.
        return new SimpleDateFormat(format, locale);
        
    }
    
    /** Returns a SimpleDateFormat for parsing 
     * dates with time (timestamps), based on the pattern obtained from the
     * MessageResources with the key <b>format.timestamp</b>.
     *
     * @param locale the locale for the created formatter.
     */
    public static SimpleDateFormat getTimestampFormat(Locale locale) {
            //getting the pattern
        String format = getMessage(locale, "format.timestamp");
            
            //if one of the args was null, 
            //we parse with the default date format
            //and locale
        if (format == null) {
            // Same fallback as the date format: the built-in pattern with English symbols.
            format = DEFAULT_TIMESTAMP_FORMAT;
            locale = defaultLocale;
        }
        
        return new SimpleDateFormat(format, locale);
    }

    
    /** Returns a decimal format, based on the pattern, obtained from the
     * MessageResources with the key <b>format.number</b> and the given locale.
     * 
     * @param locale the locale to be used for formatting numbers.
     * @return the decimal format created with the given patterns and locale.
     */
    public static DecimalFormat getNumberFormat(Locale locale) {
            //getting the pattern
        String format = getMessage(locale, "format.number");
            
            //if one of the args was null, 
            //we parse with the default number format
            //and locale
        if (format == null) {
            format = DEFAULT_NUMBER_FORMAT;
            locale = defaultLocale;
        }
        
        // Separators come from the locale's symbols, not from the pattern. With the English
        // fallback, "1,234.5" parses to 1234.5.
        DecimalFormat df = new DecimalFormat(format, new DecimalFormatSymbols(locale));
        // Lets parsing read past the decimal separator, so fractional input keeps its fraction.
        df.setParseIntegerOnly(false);
        return df;
    }
    
    
    /** Returns a decimal format for parsing integers, based on the pattern, 
     * obtained from the MessageResources with the key <b>format.integer</b> 
     * and the given locale.
     * 
     * @param locale the locale to be used for formatting integer numbers.
     * @return the decimal format created with the given patterns and locale.
     */
    public static DecimalFormat getIntegerFormat(Locale locale) {
            //getting the pattern
        String format = getMessage(locale, "format.integer");
            
            //if one of the args was null, 
            //we parse with the default number format
            //and locale
        if (format == null) {
            format = DEFAULT_INTEGER_FORMAT;
            locale = defaultLocale;
        }
        
        DecimalFormat df = new DecimalFormat(format, new DecimalFormatSymbols(locale));
        // Parsing stops at the decimal separator, so "12.7" parses to 12 and the fraction is
        // dropped.
        df.setParseIntegerOnly(true);
        return df;
    }
    
    /** Returns the message with the given key, for the given locale.
     * First the selection component resources are searched and if the key is not found, 
     * the default message resources are used (the message resource 
     * specified in struts-config.xml)
     *
     * @param loc the locale 
     * @param key the message key
     */
    public static String getMessage(Locale loc, String key) {
        // Until the plug-in has stored the servlet context, every lookup returns null and all
        // format getters use their defaults.
        if (context == null || loc == null) {
            return null;
        }
            //getting the main message resources
        MessageResources defaultRes = 
            (MessageResources) context.getAttribute(Globals.MESSAGES_KEY);
        
            //getting the selection component message resources
        MessageResources reportsRes = 
            (MessageResources) context.getAttribute(Constants.MESSAGE_BUNDLE);
            
           //trying to get the message
        String message = reportsRes.getMessage(loc, key);
            
            //if the key was not found in the selection component message resources
            //let's ask for it in the default message resources
        if (message == null || "".equals(message.trim())) {
            // A missing or blank entry in the component bundle falls back to the main Struts
            // bundle. A null result from there makes the callers use their defaults.
            message = defaultRes.getMessage(loc, key);
        }
            
        return message;
    }
        
    
    /**
     * Package-private so that GenericSelectionSettings.init can set it. It stays null until that
     * runs.
     */
    static ServletContext context = null; 
    
        //the default date format, if the 
        //web app has no format.date.short message key 
        //in the given locale or in the default locale
    public static final String DEFAULT_DATE_FORMAT = "dd.MM.yyyy";
    
    /**
     * Used when format.timestamp is missing. The day-month-year order matches DEFAULT_DATE_FORMAT.
     */
    public static final String DEFAULT_TIMESTAMP_FORMAT = "dd.MM.yyyy HH:mm:ss";
    
        //the default number format, if the 
        //web app has no format.number message key 
        //in the given locale or in the default locale
    public static final String DEFAULT_NUMBER_FORMAT = "###,###,###,###,##0.##";
            
        //the default integer format, if the 
        //web app has no format.integer message key 
        //in the given locale or in the default locale
    public static final String DEFAULT_INTEGER_FORMAT = "###,###,###,###,##0";
    
        //the default locale
    public static final Locale defaultLocale = Locale.ENGLISH;

}
