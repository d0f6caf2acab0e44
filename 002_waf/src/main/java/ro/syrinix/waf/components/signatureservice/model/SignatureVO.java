/*
 * Value object carrying one tbl_signature row: a table name and pk_value, three byte-array blobs,
 * the signing user id, a sign timestamp and a Long key. The no-argument constructor stamps
 * sign_date with the current time, and the sign date can also be read and written as text through
 * the shared formatter from ThreadSafeSDFs. copyFrom, the copy constructor and clone pass every
 * field through CloneUtil.cloneObject, and getPrimaryKey, setPrimaryKey and getTable let generic
 * persistence code address the row.
 */
package ro.syrinix.waf.components.signatureservice.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.base.simple.util.ThreadSafeSDFs;
import ro.syrinix.waf.util.CloneUtil;

/**
 * Value object class for the tbl_signature table.
 */    
   
@SuppressWarnings("serial")
public class SignatureVO implements GenericValueObject, Serializable {
    
    
    
    protected String table_name = 
         null;
    protected BigDecimal pk_value = 
         null;
    protected byte[] content_info = 
         null;
    protected byte[] digital_signature = 
         null;
    protected byte[] receipt = 
         null;
    protected BigDecimal id_appl_user = 
         null;
    protected Timestamp sign_date = 
         null;
    /**
     * Primary key exposed through getPrimaryKey and setPrimaryKey; null in a newly constructed
     * object.
     */
    protected Long id_signature = 
         null;
    
    /**
     * The no argument constructor
     */
    public    SignatureVO() {
        // Defaults the sign date to the moment of construction, to the millisecond; callers may
        // overwrite it through setSign_date or setSign_dateString.
        this.sign_date = new Timestamp(new Date().getTime());
    }
    
    /**
     * Copy constructor; the field initializers run but the no-argument constructor does not, so
     * sign_date comes only from the source, null included.
     */
    public    SignatureVO(SignatureVO value) {
        this.copyFrom(value);
    }
    
    
    public String getTable_name() {
        return this.table_name;
    }
    public void setTable_name(String value) {
        this.table_name = value;
    }
    
    
    
    public BigDecimal getPk_value() {
        return this.pk_value;
    }
    public void setPk_value(BigDecimal value) {
        this.pk_value = value;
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
    
    
    
    public BigDecimal getId_appl_user() {
        return this.id_appl_user;
    }
    public void setId_appl_user(BigDecimal value) {
        this.id_appl_user = value;
    }
    
    
    
    public Timestamp getSign_date() {
        return this.sign_date;
    }
    public void setSign_date(Timestamp value) {
        this.sign_date = value;
    }
    
    
    public String getSign_dateString() {

        // A null date yields null rather than an empty string; otherwise the text follows whatever
        // pattern ThreadSafeSDFs.getSdtf uses.
        if (sign_date != null){
            return ThreadSafeSDFs.getSdtf().format(sign_date);
        }
        return null;
    }
    /* Sets the sign_date property */
    public void setSign_dateString(String value) {
        try {
            // A null string clears the date; text the formatter cannot parse throws
            // ParseException, which the empty catch absorbs, so sign_date keeps its previous value
            // and the caller gets no signal.
            if (value != null){
                this.sign_date = new Timestamp(ThreadSafeSDFs.getSdtf()
                    .parse(value).getTime());
            }else{
                this.sign_date = null;
            }
        } catch (ParseException e) {

        }
    }
    
    
    public Long getId_signature() {
        return this.id_signature;
    }
    public void setId_signature(Long value) {
        this.id_signature = value;
    }
    
    
    
    /**
     * Print the string representation of this object.
     * @see java.lang.Object#toString()
     */
    public  String toString() {
     // Key first, then the remaining columns in declaration order.
     return new ToStringBuilder(this,ToStringStyle.MULTI_LINE_STYLE)
        .append("id_signature", id_signature)
        .append("table_name", table_name)
        .append("pk_value", pk_value)
        .append("content_info", content_info)
        .append("digital_signature", digital_signature)
        .append("receipt", receipt)
        .append("id_appl_user", id_appl_user)
        .append("sign_date", sign_date)
        .toString();
    }
    
    
    /**
     * Copies to this object the state found into the <code>source</code> object.
     * @param source The source of the copy
     */
    public Object copyFrom(Object source) {
        // Null is rejected before any field changes; the copy constructor inherits this check.
        if (source == null) {
            throw  new IllegalArgumentException("Can not copy a null value");
        }
        // Any non-SignatureVO source throws ClassCastException here, leaving this object
        // untouched.
        final SignatureVO vSource = (SignatureVO) source;
        
        // Each field passes through CloneUtil.cloneObject and then the matching public setter, so
        // a subclass overriding a setter sees the copied values too.
        this.setTable_name((String) CloneUtil.cloneObject(vSource.table_name));
        
        this.setPk_value((BigDecimal) CloneUtil.cloneObject(vSource.pk_value));
        
        this.setContent_info((byte[]) CloneUtil.cloneObject(vSource.content_info));
        
        this.setDigital_signature((byte[]) CloneUtil.cloneObject(vSource.digital_signature));
        
        this.setReceipt((byte[]) CloneUtil.cloneObject(vSource.receipt));
        
        this.setId_appl_user((BigDecimal) CloneUtil.cloneObject(vSource.id_appl_user));
        
        this.setSign_date((Timestamp) CloneUtil.cloneObject(vSource.sign_date));
        
        this.setId_signature((Long) CloneUtil.cloneObject(vSource.id_signature));
        return  this;
    }
    
    /**
     * Returns a clone of this object with all the properties
     * of this object copied.
     */
    public Object clone()  {
        try   {
            // super.clone gives a field-by-field copy sharing the blobs and the Timestamp;
            // copyFrom(this) then replaces every field with its CloneUtil result.
            SignatureVO cloned = (SignatureVO) super.clone();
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
        // Same value as getId_signature; changing one changes the other.
        return this.getId_signature();
    }


    public void setPrimaryKey(Long primaryKey) {
        this.setId_signature(primaryKey);
    }
    
    /**
     * Fixed name of this object's own table; unrelated to the table_name property.
     */
    public String getTable(){
    	return "tbl_signature";
    }
}
