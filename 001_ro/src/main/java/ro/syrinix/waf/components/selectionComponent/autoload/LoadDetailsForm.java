package ro.syrinix.waf.components.selectionComponent.autoload;

import org.apache.struts.validator.ValidatorForm;

/**
 * Form containing parameters for the Load Details Action.
 */
public class LoadDetailsForm extends ValidatorForm {
    
    private String tableName;
    
    private String idTableName;
    
    private String knownFieldName;
    
    private String knownFieldValue;
    
    private String detailsFieldName;
    
    private String idTableValue;
    
    private String detailsFieldValue;
    
    private String propertyName;
    
    private String displayName;
    
    private String maxlengthDetails;
    
    private byte actionType;
    
    private String searchCaseId;
    
    /**
     * Creates a new instance of LoadDetailsForm
     */
    public LoadDetailsForm() {
    }

    /**
     * Getter for property tableName.
     * @return Value of property tableName.
     */
    public String getTableName() {
        return this.tableName;
    }
    
    /**
     * Setter for property tableName.
     * @param tableName New value of property tableName.
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    
    /**
     * Getter for property idTableName.
     * @return Value of property idTableName.
     */
    public String getIdTableName() {
        return this.idTableName;
    }
    
    /**
     * Setter for property idTableName.
     * @param idTableName New value of property idTableName.
     */
    public void setIdTableName(String idTableName) {
        this.idTableName = idTableName;
    }
    
    /**
     * Getter for property knownFieldName.
     * @return Value of property knownFieldName.
     */
    public String getKnownFieldName() {
        return this.knownFieldName;
    }
    
    /**
     * Setter for property knownFieldName.
     * @param knownFieldName New value of property knownFieldName.
     */
    public void setKnownFieldName(String knownFieldName) {
        this.knownFieldName = knownFieldName;
    }
    
    /**
     * Getter for property knownFieldValue.
     * @return Value of property knownFieldValue.
     */
    public String getKnownFieldValue() {
        return this.knownFieldValue;
    }
    
    /**
     * Setter for property knownFieldValue.
     * @param knownFieldValue New value of property knownFieldValue.
     */
    public void setKnownFieldVale(String knownFieldValue) {
        this.knownFieldValue = knownFieldValue;
    }
    
    /**
     * Getter for property detailsFieldName.
     * @return Value of property detailsFieldName.
     */
    public String getDetailsFieldName() {
        return this.detailsFieldName;
    }
    
    /**
     * Setter for property detailsFieldName.
     * @param detailsFieldName New value of property detailsFieldName.
     */
    public void setDetailsFieldName(String detailsFieldName) {
        this.detailsFieldName = detailsFieldName;
    }
    
    /**
     * Getter for property idTableValue.
     * @return Value of property idTableValue.
     */
    public String getIdTableValue() {
        return this.idTableValue;
    }
    
    /**
     * Setter for property idTableValue.
     * @param idTableValue New value of property idTableValue.
     */
    public void setIdTableValue(String idTableValue) {
        this.idTableValue = idTableValue;
    }
    
    /**
     * Getter for property detailsFieldValue.
     * @return Value of property detailsFieldValue.
     */
    public String getDetailsFieldValue() {
        return this.detailsFieldValue;
    }
    
    /**
     * Setter for property detailsFieldValue.
     * @param detailsFieldValue New value of property detailsFieldValue.
     */
    public void setDetailsFieldValue(String detailsFieldValue) {
        this.detailsFieldValue = detailsFieldValue;
    }
    
    /**
     * Getter for property actionType.
     * @return Value of property actionType.
     */
    public byte getActionType() {
        return this.actionType;
    }
    
    /**
     * Setter for property actionType.
     * @param actionType New value of property actionType.
     */
    public void setActionType(byte actionType) {
        this.actionType = actionType;
    }
    
    /**
     * Getter for property propertyName.
     * @return Value of property propertyName.
     */
    public String getPropertyName() {
        return this.propertyName;
    }
    
    /**
     * Setter for property propertyName.
     * @param propertyName New value of property propertyName.
     */
    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
    
    
    /**
     * Getter for property searchCaseId.
     * @return Value of property searchCaseId.
     */
    public String getSearchCaseId() {
        return this.searchCaseId;
    }
    
    /**
     * Setter for property searchCaseId.
     * @param searchCaseId New value of property searchCaseId.
     */
    public void setSearchCaseId(String searchCaseId) {
        this.searchCaseId = searchCaseId;
    }
    
    /**
     * Getter for property maxlengthDetails.
     * @return Value of property maxlengthDetails.
     */
    public String getMaxlengthDetails() {
        return this.maxlengthDetails;
    }
    
    /**
     * Getter for property displayName.
     * @return Value of property displayName.
     */
    public String getDisplayName() {
        return this.displayName;
    }
    
    /**
     * Setter for property maxlengthDetails.
     * @param maxlengthDetails New value of property maxlengthDetails.
     */
    public void setMaxlengthDetails(String maxlengthDetails) {
        this.maxlengthDetails = maxlengthDetails;
    }
    
    /**
     * Setter for property displayName.
     * @param displayName New value of property displayName.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
}
