/*
 * Maps AuditVO objects to rows of tbl_audit and back through JDBC, used through the single shared
 * instance from getInstance. Reads go through getVOInstance, which turns the current row of a
 * ResultSet into an AuditVO. Writes go through create, which inserts the row with an empty CLOB
 * and then writes the XML in a second statement on the same connection. The get...Statement
 * methods only prepare and bind; the caller executes the statement and closes it along with the
 * connection. executeSelect runs any query with positional parameters and hands the result set to
 * the inherited parseResultSet, and the SQL strings here must keep the same column order as the
 * parameters bound to them.
 */
package ro.syrinix.waf.components.audit.persistence;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;

import java.sql.Clob;

import ro.syrinix.waf.base.simple.persistence.AbstractSimpleDataSource;
import ro.syrinix.waf.base.simple.persistence.DAOMessages;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.components.audit.model.AuditVO;
import ro.syrinix.waf.ejb.sql.DAOHelper;

/**
 * database access object for table: TBL_AUDIT
 * 
 */
public class AuditDAO extends AbstractSimpleDataSource{
    
    /**
     * Created once when the class loads; the private constructor keeps it the only instance.
     */
    private static AuditDAO instance = new AuditDAO();
    
    /** db table name */
    public static final     String          TABLE_NAME            = "tbl_audit";
    /** qualified primary key column */
    public static final     String          PK_NAME               = TABLE_NAME+".ID_AUDIT";
    /**
     * getVOInstance reads ID_AUDIT by this constant and every other column by its COLUMNS index,
     * so COLUMNS must keep ID_AUDIT first and the rest in this order.
     */
    public static final     String          FIELD_ID_AUDIT       = "ID_AUDIT";
    public static final     String          FIELD_ID_SCENARIU    = "ID_SCENARIU";
    public static final     String          FIELD_PK_ENTITATE    = "PK_ENTITATE";
    public static final     String          FIELD_FK_USER        = "FK_USER";
    public static final     String          FIELD_IP             = "IP";
    public static final     String          FIELD_COD_OPERATIE   = "COD_OPERATIE";
    public static final     String          FIELD_DATA_OPERATIE  = "DATA_OPERATIE";
    public static final     String          FIELD_XML_DESCRIPTION= "XML_DESCRIPTION";
    public static final     String          FIELD_ATRIBUT1       = "ATRIBUT1";
    public static final     String          FIELD_ATRIBUT2       = "ATRIBUT2";
    public static final     String          FIELD_ATRIBUT3       = "ATRIBUT3";
    public static final     String          FIELD_ATRIBUT4       = "ATRIBUT4";
    public static final     String          FIELD_ATRIBUT5       = "ATRIBUT5";
    
    /** lists all the columns from the table */
    public static final String[] COLUMNS = { "ID_AUDIT","ID_SCENARIU"
       ,"PK_ENTITATE","FK_USER","IP","COD_OPERATIE"
       ,"DATA_OPERATIE","XML_DESCRIPTION","ATRIBUT1","ATRIBUT2"
       ,"ATRIBUT3","ATRIBUT4","ATRIBUT5"
     }; 


    /** where clause for a query by PK */
    public static final String WHERE_PK = " WHERE ID_AUDIT=?";
    /** an insert statement */
    public static final String INSERT_ALL = "INSERT INTO "+TABLE_NAME+" ("
    		+"ID_AUDIT,ID_SCENARIU,PK_ENTITATE"
    		+",FK_USER,IP,COD_OPERATIE"
    		+",DATA_OPERATIE,XML_DESCRIPTION"
    		+",ATRIBUT1,ATRIBUT2,ATRIBUT3"
    		+",ATRIBUT4,ATRIBUT5"
    		+") VALUES (?,?,?,?,?,?,?,empty_clob(),?,?,?,?,?)";

    /** a query on all the columns of the table */
    public static final  String  SELECT_ALL = "SELECT ID_AUDIT,ID_SCENARIU,PK_ENTITATE,FK_USER,IP,COD_OPERATIE,DATA_OPERATIE,XML_DESCRIPTION,ATRIBUT1,ATRIBUT2,ATRIBUT3,ATRIBUT4,ATRIBUT5 FROM "+TABLE_NAME;

    /** delete by PK statement*/
    public static final String DELETE_WHERE_PK = "DELETE FROM "+TABLE_NAME+"  WHERE ID_AUDIT=?";

    /** query by pk */
    public static final String SELECT_WHERE_PK = "SELECT ID_AUDIT,ID_SCENARIU,PK_ENTITATE,FK_USER,IP,COD_OPERATIE,DATA_OPERATIE,XML_DESCRIPTION,ATRIBUT1,ATRIBUT2,ATRIBUT3,ATRIBUT4,ATRIBUT5 FROM "+TABLE_NAME+" WHERE ID_AUDIT=?";     
    

    
    
    private AuditDAO(){
        super();
    }
    
    
    
    /**
     * Reads the current row by column name, without moving the cursor. ID_AUDIT comes through
     * getLong, so a NULL key becomes 0 rather than null, while every other column keeps NULL as
     * null.
     */
    public GenericValueObject getVOInstance(ResultSet rs) throws SQLException{
        AuditVO value = new AuditVO();
            value.setId_audit(new Long(rs.getLong(FIELD_ID_AUDIT)));
            value.setId_scenariu(rs.getString(COLUMNS[1]));
            value.setPk_entitate(rs.getBigDecimal(COLUMNS[2]));
            value.setFk_user(rs.getBigDecimal(COLUMNS[3]));
            value.setIp(rs.getString(COLUMNS[4]));
            value.setCod_operatie(rs.getBigDecimal(COLUMNS[5]));
            value.setData_operatie(rs.getTimestamp(COLUMNS[6]));
            // XML_DESCRIPTION is read as a CLOB.
            Clob clob = (Clob)rs.getObject(COLUMNS[7]);
            // CLOB positions start at 1. The whole content is read as one string and trimmed, so
            // leading and trailing whitespace written by create does not come back. NULL stays null.
            value.setXml_description(clob == null ? null : clob.getSubString(1,(int)clob.length()).trim());
            value.setAtribut1(rs.getString(COLUMNS[8]));
            value.setAtribut2(rs.getString(COLUMNS[9]));
            value.setAtribut3(rs.getString(COLUMNS[10]));
            value.setAtribut4(rs.getString(COLUMNS[11]));
            value.setAtribut5(rs.getString(COLUMNS[12]));
            
        return value;
    }

    public static AuditDAO getInstance(){
        return instance;
    }


    /**
     * Binds the twelve non-key values at positions 1 to 12, following COLUMNS after ID_AUDIT, with
     * each null sent as a typed SQL NULL, and then the key at 13 for the WHERE_PK placeholder.
     * Only getUpdateStatement uses it, so this order must match the statement it prepares.
     */
    private static PreparedStatement setValuesInStatement(AuditVO value,Long primaryKey, PreparedStatement pstmt) throws SQLException{
        
        if (value.getId_scenariu() == null){
            pstmt.setNull(1,Types.VARCHAR);
        } else{
            pstmt.setString(1, value.getId_scenariu());
        }      
        if (value.getPk_entitate() == null){
            pstmt.setNull(2,Types.DECIMAL);
        } else{
            pstmt.setBigDecimal(2, value.getPk_entitate());
        }      
        if (value.getFk_user() == null){
            pstmt.setNull(3,Types.DECIMAL);
        } else{
            pstmt.setBigDecimal(3, value.getFk_user());
        }      
        if (value.getIp() == null){
            pstmt.setNull(4,Types.VARCHAR);
        } else{
            pstmt.setString(4, value.getIp());
        }      
        if (value.getCod_operatie() == null){
            pstmt.setNull(5,Types.DECIMAL);
        } else{
            pstmt.setBigDecimal(5, value.getCod_operatie());
        }      
        if (value.getData_operatie() == null){
            pstmt.setNull(6,Types.TIMESTAMP);
        } else{
            // Timestamp.getTime gives whole milliseconds, so any finer nanosecond part is dropped
            // from the bound value.
            pstmt.setTimestamp(6, new Timestamp(value.getData_operatie().getTime()));
        }
        if (value.getXml_description() == null){
            pstmt.setNull(7,Types.BINARY);
        } else{
            pstmt.setString(7, value.getXml_description());
        }
        if (value.getAtribut1() == null){
            pstmt.setNull(8,Types.VARCHAR);
        } else{
            pstmt.setString(8, value.getAtribut1());
        }      
        if (value.getAtribut2() == null){
            pstmt.setNull(9,Types.VARCHAR);
        } else{
            pstmt.setString(9, value.getAtribut2());
        }      
        if (value.getAtribut3() == null){
            pstmt.setNull(10,Types.VARCHAR);
        } else{
            pstmt.setString(10, value.getAtribut3());
        }      
        if (value.getAtribut4() == null){
            pstmt.setNull(11,Types.VARCHAR);
        } else{
            pstmt.setString(11, value.getAtribut4());
        }      
        if (value.getAtribut5() == null){
            pstmt.setNull(12,Types.VARCHAR);
        } else{
            pstmt.setString(12, value.getAtribut5());
        }      
        // Parameter 13 is the key in the WHERE_PK clause that ends the update.
        pstmt.setObject(13,primaryKey);
        return pstmt;
    }

    /**
     * An unchecked downcast; any other value object fails here with ClassCastException.
     */
    private AuditVO cast (GenericValueObject generic){
        return (AuditVO) generic;
    }

    /**
     * Two steps: the insert writes the row with an empty CLOB, then an update binds the XML to that
     * column. The primary key must be set on the value beforehand.
     * It is bound in the insert, used to find the row again, and returned as is. Any failure,
     * including an insert count other than 1, reaches the caller as EJBException.
     */
    public Long create (GenericValueObject value) throws CreateException{

        PreparedStatement pstmt = null;
        Connection conn = null;
        ResultSet rs = null;
        
        try {
            conn=getConnection();
            pstmt = getInsertStatement(conn,value);
            int insertCount = pstmt.executeUpdate();
            if (insertCount != 1){
                throw new EJBException(DAOMessages.ERR_CREATE+value.getPrimaryKey());
            } else {
                //everything is ok. We have to insert also the XML column
                AuditVO auditVO = (AuditVO)value;
                // a null XML leaves the column NULL
                if (auditVO != null && auditVO.getXml_description() != null) {
                  // The XML is bound to an update of the new row, the same id bound as parameter 1
                  // of the insert.
                  pstmt.close();
                  pstmt=conn.prepareStatement("UPDATE "+TABLE_NAME+" SET "+FIELD_XML_DESCRIPTION+" = ? WHERE "+FIELD_ID_AUDIT+" = ?");
                  // The stream length is the string's char count, so the whole text is sent in one
                  // piece.
                  pstmt.setCharacterStream(1, new StringReader(auditVO.getXml_description()), auditVO.getXml_description().length());
                  pstmt.setObject(2, auditVO.getId_audit());
                  pstmt.executeUpdate();
                }        
            }
            
            return value.getPrimaryKey();

        } catch(Exception e){
            // The EJBException thrown for a bad insert count is caught here too and wrapped once
            // more with the same message.
            throw new EJBException(DAOMessages.ERR_CREATE+value.getPrimaryKey(),e);
        }
        finally {
            // Runs on success and on failure; it closes whichever statement is current at that
            // point, either the insert or the XML update, together with the connection.
            close(rs,pstmt,conn);
        }
    }
    
    /**
     * Binds the key and the first six data columns directly, then the five attributes with typed
     * NULLs. INSERT_ALL puts the literal empty_clob() where the XML goes, with no placeholder, so
     * ATRIBUT1 is the ninth column but the eighth parameter. The caller executes and closes the
     * statement.
     */
    public PreparedStatement getInsertStatement (Connection conn,GenericValueObject generic) throws SQLException{
        AuditVO value = cast(generic);
        PreparedStatement pstmt = null;
     
        pstmt = conn.prepareStatement(INSERT_ALL);
        pstmt.setObject(1,generic.getPrimaryKey());
        pstmt.setString(2, value.getId_scenariu());
        pstmt.setBigDecimal(3, value.getPk_entitate());
        pstmt.setBigDecimal(4, value.getFk_user());
        pstmt.setString(5, value.getIp());
        pstmt.setBigDecimal(6, value.getCod_operatie());
        pstmt.setTimestamp(7, value.getData_operatie());
        // the XML column is written afterwards through the CLOB
        if (value.getAtribut1() == null){
            pstmt.setNull(8,Types.VARCHAR);
        } else{
            pstmt.setString(8, value.getAtribut1());
        }      
        if (value.getAtribut2() == null){
            pstmt.setNull(9,Types.VARCHAR);
        } else{
            pstmt.setString(9, value.getAtribut2());
        }      
        if (value.getAtribut3() == null){
            pstmt.setNull(10,Types.VARCHAR);
        } else{
            pstmt.setString(10, value.getAtribut3());
        }      
        if (value.getAtribut4() == null){
            pstmt.setNull(11,Types.VARCHAR);
        } else{
            pstmt.setString(11, value.getAtribut4());
        }      
        if (value.getAtribut5() == null){
            pstmt.setNull(12,Types.VARCHAR);
        } else{
            pstmt.setString(12, value.getAtribut5());
        }      
        return pstmt;
    }

    /**
     * Prepares the update from TABLE_NAME, COLUMNS and WHERE_PK, then binds every value through
     * setValuesInStatement, including the XML as a plain string.
     */
    public PreparedStatement getUpdateStatement(Connection conn,GenericValueObject genericVO) throws SQLException{
        AuditVO value = this.cast(genericVO);
        PreparedStatement pstmt = null;
        pstmt = conn.prepareStatement(DAOHelper.getUpdateString(TABLE_NAME,COLUMNS,WHERE_PK));
        pstmt=setValuesInStatement(value,genericVO.getPrimaryKey(),pstmt);       
        return pstmt;
    }  

    /**
     * Prepares DELETE_WHERE_PK for one key; the caller runs the statement and closes it.
     */
    public PreparedStatement getDeleteStatement(Connection conn, long pk) throws SQLException{
        PreparedStatement pstmt = null;
        pstmt = conn.prepareStatement(DELETE_WHERE_PK);
        pstmt.setLong(1,pk);
        return pstmt;
    }

    /**
     * Only ID_AUDIT=? is bound; the row comes back with the SELECT_ALL columns, which
     * getVOInstance reads by name.
     */
    public PreparedStatement getFindByPkStatement(Connection conn, long pk) throws SQLException{
        PreparedStatement pstmt = null;
        pstmt = conn.prepareStatement(SELECT_WHERE_PK);
        pstmt.setLong(1,pk);
        return pstmt;
    }

    /**
     * Has no WHERE or ORDER BY, so it returns the whole table in whatever order the database
     * produces.
     */
    public PreparedStatement getAllStatement(Connection conn) throws SQLException{
        PreparedStatement pstmt = null;
        pstmt=conn.prepareStatement(SELECT_ALL);
        return pstmt;
    }

    public String getTableName() {
        return TABLE_NAME;
    } 
    
    /**
     * Runs any query, binding params in list order to placeholders 1, 2, 3 and on; the list must
     * hold exactly one entry per placeholder and may be empty. A null list or any SQL error
     * reaches the caller as an EJBException wrapping the cause.
     */
    public List executeSelect(String select,List params){
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn=getConnection();
            pstmt = conn.prepareStatement(select);
            Iterator it = params.iterator();
            int k=1;
            while (it.hasNext()){
                Object value = it.next();
                // The branch is picked by exact class, so a subclass of BigDecimal falls through
                // to setObject, and a null entry is bound as Types.NULL. For example, the list
                // "A", 5L, null gives setString at 1, setLong at 2 and setNull at 3.
                Class objectClass = value == null ? null : value.getClass();
                if (value == null){
                    pstmt.setNull(k++,Types.NULL);
                } else if (objectClass==String.class){
                    pstmt.setString(k++,(String)value);
                } else if (objectClass==Byte.class){
                    pstmt.setByte(k++,((Byte)value).byteValue());
                } else if (objectClass==Short.class){
                    pstmt.setShort(k++,((Short)value).shortValue());
                } else if (objectClass==Integer.class){
                    pstmt.setInt(k++,((Integer)value).intValue());
                } else if (objectClass==Double.class){
                    pstmt.setDouble(k++,((Double)value).doubleValue());
                } else if (objectClass==Float.class){
                    pstmt.setFloat(k++,((Float)value).floatValue());
                } else if (objectClass==BigDecimal.class){
                    pstmt.setBigDecimal(k++,(BigDecimal)value);
                } else if (objectClass==Long.class){
                    pstmt.setLong(k++,((Long)value).longValue());
                } else {
                    pstmt.setObject(k++,value);
                }
            }
            ResultSet rs = null;
            rs = pstmt.executeQuery();
            // The rows become a list before the result set is closed; the statement and connection
            // are closed in finally.
            List list = parseResultSet (rs);
            rs.close();
            return list;
        } catch (Exception ex){
            throw new EJBException(ex);
        }
        finally {
            close(pstmt,conn);
        }
    }
}
