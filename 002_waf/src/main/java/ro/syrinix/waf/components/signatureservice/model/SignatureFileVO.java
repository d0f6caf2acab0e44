/*
 * Value object carrying one tbl_signature_file row: a BigDecimal link to a signature, three
 * byte-array blobs and a Long key. Accessors store and return references as given, while copyFrom,
 * the copy constructor and clone route every field through CloneUtil.cloneObject. getPrimaryKey
 * and setPrimaryKey map onto id_signature_file, and getTable names the table, giving generic
 * persistence code what it needs to address the row.
 */
package ro.syrinix.waf.components.signatureservice.model;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.util.CloneUtil;

/**
 * Value object class for the tbl_signature_file table.
 */    
   
@SuppressWarnings("serial")
public class SignatureFileVO implements GenericValueObject, Serializable {
    
    
    
    /**
     * Links the file to its signature; SignatureFileFSBean.isRecordUnique rejects a record when
     * another file already carries the same value.
     */
    protected BigDecimal fk_signature = 
         null;
    protected byte[] content_info = 
         null;
    protected byte[] digital_signature = 
         null;
    protected byte[] receipt = 
         null;
    /**
     * Primary key behind getPrimaryKey; when it is null, SignatureFileFSBean.isRecordUnique adds
     * no self-exclusion filter, so any existing file of the same signature counts as a clash.
     */
    protected Long id_signature_file = 
         null;
    
    /**
     * The no argument constructor
     */
    public    SignatureFileVO() {
    }
    
    /**
     * Copy constructor; delegates to copyFrom, so a null argument throws IllegalArgumentException.
     */
    public    SignatureFileVO(SignatureFileVO value) {
        this.copyFrom(value);
    }
    
    
    public BigDecimal getFk_signature() {
        return this.fk_signature;
    }
    public void setFk_signature(BigDecimal value) {
        this.fk_signature = value;
    }
    
    
    
    public byte[] getContent_info() {
        return this.content_info;
    }
    public void setContent_info(byte[] value) {
        this.content_info = value;
    }
    
    
    
    public byte[] getDigital_signature() {
        return this.digital_signature;
    }
    public void setDigital_signature(byte[] value) {
        this.digital_signature = value;
    }
    
    
    
    public byte[] getReceipt() {
        return this.receipt;
    }
    public void setReceipt(byte[] value) {
        this.receipt = value;
    }
    
    
    
    public Long getId_signature_file() {
        return this.id_signature_file;
    }
    public void setId_signature_file(Long value) {
        this.id_signature_file = value;
    }
    
    
    
    /**
     * Print the string representation of this object.
     * @see java.lang.Object#toString()
     */
    public  String toString() {
     // Multi-line dump that starts with the key, then the signature link and the three blobs.
     return new ToStringBuilder(this,ToStringStyle.MULTI_LINE_STYLE)
        .append("id_signature_file", id_signature_file)
        .append("fk_signature", fk_signature)
        .append("content_info", content_info)
        .append("digital_signature", digital_signature)
        .append("receipt", receipt)
        .toString();
    }
    
    
    /**
     * Copies to this object the state found into the <code>source</code> object.
     * @param source The source of the copy
     */
    public Object copyFrom(Object source) {
        if (source == null) {
            throw  new IllegalArgumentException("Can not copy a null value");
        }
        // A source of any other type fails with ClassCastException before any field is changed.
        final SignatureFileVO vSource = (SignatureFileVO) source;
        
        this.setFk_signature((BigDecimal) CloneUtil.cloneObject(vSource.fk_signature));
        
        this.setContent_info((byte[]) CloneUtil.cloneObject(vSource.content_info));
        
        this.setDigital_signature((byte[]) CloneUtil.cloneObject(vSource.digital_signature));
        
        this.setReceipt((byte[]) CloneUtil.cloneObject(vSource.receipt));
        
        this.setId_signature_file((Long) CloneUtil.cloneObject(vSource.id_signature_file));
        return  this;
    }
    
    /**
     * Returns a clone of this object with all the properties
     * of this object copied.
     */
    public Object clone()  {
        try   {
            // super.clone yields a field-by-field copy that still shares the blobs with this
            // object; copyFrom(this) then replaces each field with its CloneUtil result.
            SignatureFileVO cloned = (SignatureFileVO) super.clone();
            return cloned.copyFrom(this);
        }
        catch (CloneNotSupportedException e)   {
            throw new RuntimeException("CAN NOT CLONE THe OBJECT");
        }
    }
    
    /**
     * @see ro.syrinix.waf.base.simple.persistence.GenericValueObject#getPrimaryKey()
     * Returns the primary key
     */
    public Long getPrimaryKey() {
        // Same value as getId_signature_file, so setting either one changes both views.
        return this.getId_signature_file();
    }


    public void setPrimaryKey(Long primaryKey) {
        this.setId_signature_file(primaryKey);
    }
    
    /**
     * Fixed literal naming this object's table.
     */
    public String getTable(){
    	return "tbl_signature_file";
    }
    
}
