package ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent;

public interface Constants {

    public static final String TAG_COMPONENTS = "TAG_COMPONENTS";

    public static final String MANUAL_CODE_INSERT = "MANUAL_CODE_INSERT";
    public static final String GENERIC_SELECTION = "GENERIC_SELECTION";
    public static final String ADD_COMPONENT = "ADD_COMPONENT";
    public static final String VIEW_COMPONENT = "VIEW_COMPONENT";

    public static final String TABLE_NAME = "tableName";

/*
 *
 * Id-ul tabelei
 */
    public static final String ID_TABLE_NAME = "idTableName";

/*
 *
 * Campul care indica o valoare cunoscuta
 */    
    public static final String KNOWN_FIELD_NAME = "knownFieldName";

/*
 *
 * Daca campul propertyName trebuie sa fie vizibil. (se va folosi pentru debug)
 */    
    
    public static final String DISPLAY_HIDDEN_FIELD = "displayHiddenField";

/*
 *
 * Valoarea cunoscuta. In general este codul tarii pentru judet, codul localitatii pentru strada etc.
 */
    public static final String KNOWN_FIELD_VALUE = "knownFieldValue";

/*
 *
 * Campul pentru detalii din popup. Poate sa conditioneze si valoarea cunoscuta ce trebuie pastrata.
 */
    public static final String DETAILS_FIELD_NAME = "detailsFieldName";

/*
 *
 * Valoarea din campul pentru details.
 */    
    public static final String DETAILS_FIELD_VALUE = "detailsFieldValue";

/*
 *
 * Valoarea din câmpul id-ul tabelei
 */    
    public static final String ID_TABLE_VALUE = "idTableValue";

/*
 *
 * Numele proprietatii ce se specifica in pagina jsp. Se opreste identificarea in fereastra popup
 * doar dupa ce este indeplinita si conditia pentru detailsField
 */    
    public static final String PROPERTY_NAME = "propertyName";

    public static final String HIDDEN_FRAME = "hiddenFrame";

     public static final String OPEN_SELECTION_JS = "openSelectionWindow";

     public static final String RESET_SELECTION_COMPONENT = "resetSelectionComponent";
    
     public static final String OPEN_POPUP_WINDOW = "openPopupWindow";

/*
 *
 * div component. Drop down list
 */    
    public static final String DIV = "div";
    
    public static final String DETAILS_HIDDEN = "detailsHidden";
    
/*
 *
 * text component
 */        
    public static final String TEXT = "text";
    
/*
 *
 * onChange function name
 */    
    public static final String ON_CHANGE_FUNCTION = "onChangeFunction";
    
}
