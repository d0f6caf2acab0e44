package ro.syrinix.waf.components.selectionComponent.util;

/**
 * Interfata care cotine mai multe constante Folosite doar la compilare
 */
public interface CompileConstants {

    public static String DS_JNDI =null;
    
    /** Concatenare de siruri sau stringuri in SQL*/
    public static final String CONCAT_OPERATOR = "||";
    
    /** Functia trim pentru stringuri*/
    public static final String TRIM_FUNCTION_BEGIN = "trim(";
    public static final String TRIM_FUNCTION_END = ")";
    
}
