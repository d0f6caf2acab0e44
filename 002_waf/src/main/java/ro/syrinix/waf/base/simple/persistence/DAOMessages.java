/*
 * Shared string constants: log texts for missing criteria, a missing object, and failed deletes,
 * creates or updates, plus the map key that marks a row's position.
 */
package ro.syrinix.waf.base.simple.persistence;

public interface DAOMessages
{
    public final static String WRN_GET_ALL = "WARNING, NO CRITERIA SPECIFIED, RETURN ALL SOURCES";
    /**
     * These prefixes end in "::" so that an id can be appended.
     */
    public final static String WRN_OBJECT_NOT_FOUND = "WARNING, NO OBJECT WAS FOUND WITH THIS ID::";

    public final static String ERR_DELETE = "ERROR, CAN NOT DELETE THE ITEM WITH THE ID::";
    public final static String ERR_CREATE = "ERROR, CAN NOT CREATE ITEM WITH THE ID::";
    public final static String ERR_UPDATE = "ERROR, CAN NOT SAVE THE RECORD WITH ID::";

    /**
     * LegacyDataSource stores each row map's zero-based position under this key, as a String.
     */
    public static final String KEY_CURRENT_ROW_NUM = "nr_curent_de_afisat";
}
