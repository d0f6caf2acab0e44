/*
 * Holds one audit row in memory: the key, scenario id, entity and user numbers, IP, operation code
 * and time, an XML description and five free-text attributes. Fields are filled in one of three
 * ways: one by one through the setters, by number through setAttribute, or all at once by
 * copyFrom, which both the copy constructor and clone rely on. The operation time can also be read
 * and written as text in day.month.year hour:minute form, using the instance's own formatter.
 * getPrimaryKey and setPrimaryKey map onto id_audit, and getTable names the table these values
 * belong to.
 */
package ro.syrinix.waf.components.audit.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.util.CloneUtil;

/**
 * Value Object corespunzator tabelei "tbl_audit"
 */
public class AuditVO implements GenericValueObject, Serializable{
    
    
    
    /**
     * Primary key of the row; getPrimaryKey and setPrimaryKey read and write this field, and
     * copyFrom sets it last.
     */
    protected Long          id_audit            = null; 
    protected String        id_scenariu         = null; 
    protected BigDecimal    pk_entitate         = null; 
    protected BigDecimal    fk_user             = null; 
    protected String        ip                  = null; 
    protected BigDecimal    cod_operatie        = null; 
    /**
     * Operation time; also exposed as minute-precision text through getData_operatieString and
     * setData_operatieString.
     */
    protected Timestamp     data_operatie       = null; 
    protected String        xml_description    = null;
    
    
    /**
     * The five attribute slots can be set directly or by number through setAttribute, which always
     * stores text.
     */
    protected String    atribut1        = null;
    protected String    atribut2        = null;
    protected String    atribut3        = null;
    protected String    atribut4        = null;
    protected String    atribut5        = null;
    
    /**
     * Each instance has its own formatter, as SimpleDateFormat is not thread-safe. The pattern
     * keeps only minutes, so seconds and milliseconds are lost when a timestamp goes through the
     * string form and back.
     */
    private SimpleDateFormat sdtf = new SimpleDateFormat("dd.MM.yyyy HH:mm");           
    
   
    
    /**
     * Leaves every field null.
     */
    public AuditVO(){

    }

    /**
     * Starts from null fields and copies each one from value; a null value makes copyFrom throw
     * IllegalArgumentException.
     */
    public AuditVO (AuditVO value){
        copyFrom(value);
    }

    public String getId_scenariu() {
        return id_scenariu;
    }

    public void setId_scenariu(String value) {
        this.id_scenariu = value;
    }

    public BigDecimal getPk_entitate() {
        return pk_entitate;
    }

    public void setPk_entitate(BigDecimal value) {
        this.pk_entitate = value;
    }

    public BigDecimal getFk_user() {
        return fk_user;
    }

    public void setFk_user(BigDecimal value) {
        this.fk_user = value;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String value) {
        this.ip = value;
    }

    public BigDecimal getCod_operatie() {
        return cod_operatie;
    }

    public void setCod_operatie(BigDecimal value) {
        this.cod_operatie = value;
    }

    public Timestamp getData_operatie() {
        return data_operatie;
    }

    public void setData_operatie(Timestamp value) {
        this.data_operatie = value;
    }

    /**
     * Formats with the pattern dd.MM.yyyy HH:mm, so a time of 14:35:27 comes out as 14:35; a null
     * time gives null rather than an empty string.
     */
    public String getData_operatieString() {
        if (data_operatie != null) {
            return sdtf.format(data_operatie);
        } else {
            return null;
        }
    }

    /**
     * Null clears the time. Text that does not parse leaves data_operatie as it was, since the
     * ParseException is caught and nothing is assigned. A parsed value always has zero seconds.
     */
    public void setData_operatieString(String value) {
        try {
            if (value != null) {
                this.data_operatie = new Timestamp(sdtf.parse(value).getTime());
            } else {
                this.data_operatie = null;
            }
        } catch (ParseException e) {
        }
    }

    public String getXml_description() {
        return xml_description;
    }

    public void setXml_description(String value) {
        this.xml_description = value;
    }

    public String getAtribut1() {
        return atribut1;
    }

    public void setAtribut1(String value) {
        this.atribut1 = value;
    }

    public String getAtribut2() {
        return atribut2;
    }

    public void setAtribut2(String value) {
        this.atribut2= value;
    }

    public String getAtribut3() {
        return atribut3;
    }

    public void setAtribut3(String value) {
        this.atribut3 = value;
    }

    public String getAtribut4() {
        return atribut4;
    }

    public void setAtribut4(String value) {
        this.atribut4 = value;
    }

    public String getAtribut5() {
        return atribut5;
    }

    public void setAtribut5(String value) {
        this.atribut5 = value;
    }

    public Long getId_audit() {
        return id_audit;
    }

    public void setId_audit(Long value) {
        this.id_audit = value;
    }


    /**
     * Use this to set additional attributes. Their maximum number is 5.
     * @param attributeNo 1..5
     * @param attributeValue
     */
    public void setAttribute(int attributeNo,Object attributeValue){
        String attribVal;
        
        // A null argument is stored as the four-letter text null, not as a null field; any other
        // value is stored through its toString, so setAttribute(2, 42) puts "42" in atribut2.
        if (attributeValue==null){
            attribVal = "null";
        } else {
            attribVal = attributeValue.toString();
        }
        
        switch(attributeNo){
            case 1:
                atribut1 = attribVal;
                break;
            case 2:
                atribut2 = attribVal;
                break;
            case 3:
                atribut3 = attribVal;
                break;
            case 4:
                atribut4 = attribVal;
                break;
            case 5:
                atribut5 = attribVal;
                break;
            default:
                // Numbers outside 1..5, such as 0 or 6, throw here after the text is built but
                // before any field changes.
                throw new RuntimeException("Nu sunt permise mai mult de 5 atribute.");
        }
    }

    /**
     * Lists every data field one per line, including the primary key; the formatter is left out.
     */
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("id_audit", id_audit) 
            .append("id_scenariu", id_scenariu) 
            .append("pk_entitate", pk_entitate) 
            .append("fk_user", fk_user) 
            .append("ip", ip) 
            .append("cod_operatie", cod_operatie) 
            .append("data_operatie", data_operatie) 
            .append("xml_description", xml_description) 
            .append("atribut1", atribut1) 
            .append("atribut2", atribut2) 
            .append("atribut3", atribut3) 
            .append("atribut4", atribut4) 
            .append("atribut5", atribut5) 
        .toString();
    }

    public Object copyFrom(Object source) {
        if (source == null) {
            throw new IllegalArgumentException("Can not copy a null value");
        }

        // A source that is not an AuditVO fails here with ClassCastException before any field is
        // changed.
        AuditVO vSource = (AuditVO) source;

    	// Fields go through CloneUtil.cloneObject one at a time, so if a call fails midway this
    	// object keeps the fields already copied.
    	setId_scenariu((String) CloneUtil.cloneObject(vSource.id_scenariu));
    	setPk_entitate((BigDecimal) CloneUtil.cloneObject(vSource.pk_entitate));
    	setFk_user((BigDecimal) CloneUtil.cloneObject(vSource.fk_user));
    	setIp((String) CloneUtil.cloneObject(vSource.ip));
    	setCod_operatie((BigDecimal) CloneUtil.cloneObject(vSource.cod_operatie));
    	setData_operatie((Timestamp) CloneUtil.cloneObject(vSource.data_operatie));
    	setXml_description((String) CloneUtil.cloneObject(vSource.xml_description));
    	setAtribut1((String) CloneUtil.cloneObject(vSource.atribut1));
    	setAtribut2((String) CloneUtil.cloneObject(vSource.atribut2));
    	setAtribut3((String) CloneUtil.cloneObject(vSource.atribut3));
    	setAtribut4((String) CloneUtil.cloneObject(vSource.atribut4));
    	setAtribut5((String) CloneUtil.cloneObject(vSource.atribut5));
    	setId_audit((Long) CloneUtil.cloneObject(vSource.id_audit));
        // Returns this so clone can hand back the result directly.
        return this;
    }

    public Object clone() {
    	try {
    		// super.clone gives a field-by-field copy, and copyFrom then reassigns each data field
    		// from this object through CloneUtil.
    		return ((AuditVO) super.clone()).copyFrom(this);
    	}catch (CloneNotSupportedException e) {
    		throw new RuntimeException("CAN NOT CLONE THe OBJECT");
    	}
    }

    public Long getPrimaryKey() {
        return id_audit;
    }

    public void setPrimaryKey(Long primaryKey) {
        setId_audit(primaryKey);
    }

    /**
     * Same name as AuditDAO.TABLE_NAME.
     */
    public String getTable() {
        return "tbl_audit";
    }

}
