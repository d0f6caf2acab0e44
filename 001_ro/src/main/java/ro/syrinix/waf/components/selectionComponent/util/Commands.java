package ro.syrinix.waf.components.selectionComponent.util;

/**
 * Clasa contine toate comenzile pe care le trimite un client pentru a opera pe o componenta, subcomponenta, functionalitate
 */
public class Commands {
    
    public static final  byte SHOWDETAILS =  21;
    public static final  byte LOADDETAILS =  23; 
    public static final byte LOADAUTOCOMPLETE = 24;

}
