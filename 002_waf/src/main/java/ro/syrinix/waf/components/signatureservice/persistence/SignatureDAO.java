/*
 * Maps rows of tbl_signature to SignatureVO objects and prepares the statements that insert,
 * update, delete and read them, for use through the AbstractSimpleDataSource base. One shared
 * instance is created eagerly and reached through getInstance. Every statement is returned
 * prepared but not executed, so running and closing it is the caller's job. Inserting stores
 * one-byte placeholder arrays in the binary columns, while updating binds the value's real bytes,
 * so only an update writes the actual binary content.
 */
package ro.syrinix.waf.components.signatureservice.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import ro.syrinix.waf.base.simple.persistence.AbstractSimpleDataSource;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.components.signatureservice.model.SignatureVO;
import ro.syrinix.waf.ejb.JDBCCommand;
import ro.syrinix.waf.ejb.sql.DAOHelper;

public class SignatureDAO extends AbstractSimpleDataSource {
  /**
   * Created when the class loads; the private constructor keeps this the only instance.
   */
  private static SignatureDAO instance = new SignatureDAO();

  /* tbl_signature FIELDS */

  public static final String TABLE_NAME = "tbl_signature";
  public static final String PK_NAME = "tbl_signature.ID_SIGNATURE";
  public static final String FIELD_ID_SIGNATURE = "ID_SIGNATURE";
  public static final String FIELD_TABLE_NAME = "TABLE_NAME";
  public static final String FIELD_PK_VALUE = "PK_VALUE";
  public static final String FIELD_CONTENT_INFO = "CONTENT_INFO";
  public static final String FIELD_DIGITAL_SIGNATURE =
    "DIGITAL_SIGNATURE";
  public static final String FIELD_RECEIPT = "RECEIPT";
  public static final String FIELD_ID_APPL_USER = "ID_APPL_USER";
  public static final String FIELD_SIGN_DATE = "SIGN_DATE";
  /**
   * Column list handed to DAOHelper.getUpdateString to build the update text; the parameter
   * positions used in setValuesInStatement must line up with whatever that text expects.
   */
  public static final String[] COLUMNS =
  {
    FIELD_ID_SIGNATURE,
    FIELD_TABLE_NAME,
    FIELD_PK_VALUE,
    FIELD_CONTENT_INFO,
    FIELD_DIGITAL_SIGNATURE,
    FIELD_RECEIPT,
    FIELD_ID_APPL_USER,
    FIELD_SIGN_DATE,
  };
  /**
   * Shared by SELECT_WHERE_PK and the update statement; its single placeholder always takes the
   * primary key.
   */
  public static final String WHERE_PK = " WHERE ID_SIGNATURE=?";
  /**
   * The placeholders follow the column order written here, which getInsertStatement binds by
   * position from 1 to 8.
   */
  public static final String INSERT_ALL =
    "INSERT INTO " + TABLE_NAME + " (ID_SIGNATURE,TABLE_NAME,PK_VALUE,CONTENT_INFO," +
    "DIGITAL_SIGNATURE,RECEIPT,ID_APPL_USER,SIGN_DATE) VALUES (?,?,?,?,?,?,?,?)";
  public static final String SELECT_ALL =
    "SELECT ID_SIGNATURE,TABLE_NAME,PK_VALUE,CONTENT_INFO," +
    "DIGITAL_SIGNATURE,RECEIPT,ID_APPL_USER,SIGN_DATE FROM " + TABLE_NAME;
  public static final String DELETE_WHERE_PK =
    "DELETE FROM " + TABLE_NAME + "  WHERE ID_SIGNATURE=?";
  public static final String SELECT_WHERE_PK =
    "SELECT ID_SIGNATURE,TABLE_NAME,PK_VALUE,CONTENT_INFO," +
    "DIGITAL_SIGNATURE,RECEIPT,ID_APPL_USER,SIGN_DATE FROM " + TABLE_NAME +
    WHERE_PK;

  private SignatureDAO() {
  }

  /**
   * A SQL NULL in ID_SIGNATURE comes back from getLong as 0, so the id becomes 0L rather than
   * null; the BigDecimal, byte array and Timestamp getters return null for NULL columns, so those
   * fields stay null.
   */
  public GenericValueObject getVOInstance(ResultSet rs) throws SQLException {
    SignatureVO value = new SignatureVO();
    value.setId_signature(new Long(rs.getLong(FIELD_ID_SIGNATURE)));
      value.setTable_name(rs.getString(FIELD_TABLE_NAME));
         value.setPk_value(rs.getBigDecimal(FIELD_PK_VALUE));
      value.setContent_info(rs.getBytes(FIELD_CONTENT_INFO));
      value.setDigital_signature(rs.getBytes(FIELD_DIGITAL_SIGNATURE));
      value.setReceipt(rs.getBytes(FIELD_RECEIPT));
         value.setId_appl_user(rs.getBigDecimal(FIELD_ID_APPL_USER));
           value.setSign_date(rs.getTimestamp(FIELD_SIGN_DATE));
    return value;
  }

  public static SignatureDAO getInstance() {
    return instance;
  }

  /**
   * Binds the seven non-key fields at positions 1 to 7 and the key at position 8, the last slot,
   * so that it fills the WHERE_PK placeholder at the end of the update text. A null field is bound
   * as a typed SQL NULL, and a non-null byte array goes through JDBCCommand.setParameter as a
   * BLOB.
   */
  private static PreparedStatement setValuesInStatement(SignatureVO value,
                                                        Long primaryKey, PreparedStatement pstmt) throws
    SQLException {
      if (value.getTable_name() == null)
        pstmt.setNull(1, Types.VARCHAR);
      else
       pstmt.setString(1, value.getTable_name());
      if (value.getPk_value()==null)
         pstmt.setNull(2, Types.DECIMAL);
      else
         pstmt.setBigDecimal(2,value.getPk_value());
      if (value.getContent_info() == null)
        pstmt.setNull(3, Types.BINARY);
      else
        JDBCCommand.setParameter(pstmt,3,Types.BLOB,value.getContent_info());
      if (value.getDigital_signature() == null)
        pstmt.setNull(4, Types.BINARY);
      else
        JDBCCommand.setParameter(pstmt,4,Types.BLOB,value.getDigital_signature());
      if (value.getReceipt() == null)
        pstmt.setNull(5, Types.BINARY);
      else
        JDBCCommand.setParameter(pstmt,5,Types.BLOB,value.getReceipt());
      if (value.getId_appl_user()==null)
         pstmt.setNull(6, Types.DECIMAL);
      else
         pstmt.setBigDecimal(6,value.getId_appl_user());
      // The date is copied into a new Timestamp from its millisecond value.
      if (value.getSign_date()==null)
        pstmt.setNull(7,Types.TIMESTAMP);
      else
        pstmt.setTimestamp(7,new Timestamp(value.getSign_date().getTime()));
      pstmt.setObject(8, primaryKey);
      return pstmt;
    }

    /**
     * Throws ClassCastException if a value object of another type is passed in.
     */
    private SignatureVO cast(GenericValueObject generic) {
      return (SignatureVO) generic;
    }

    /**
     * Binds the key first to match INSERT_ALL. For CONTENT_INFO and RECEIPT, a null stays NULL and
     * anything else is stored as a one-byte array instead of the value's bytes. DIGITAL_SIGNATURE
     * gets the one-byte array in every case. Only getUpdateStatement binds the real binary
     * content.
     */
    public PreparedStatement getInsertStatement(Connection conn,
                                                GenericValueObject generic) throws SQLException {

      SignatureVO value = cast(generic);
      PreparedStatement pstmt = null;
      pstmt = conn.prepareStatement(INSERT_ALL);
      pstmt.setObject(1, generic.getPrimaryKey());
      pstmt.setString(2,value.getTable_name());
      pstmt.setBigDecimal(3,value.getPk_value());
      if (value.getContent_info()==null)
        pstmt.setNull(4,Types.BINARY);
      else
        JDBCCommand.setParameter(pstmt,4,Types.BLOB,new byte[1]);
      JDBCCommand.setParameter(pstmt,5,Types.BLOB,new byte[1]);
      if (value.getReceipt()==null)
        pstmt.setNull(6,Types.BINARY);
      else
        JDBCCommand.setParameter(pstmt,6,Types.BLOB,new byte[1]);
      pstmt.setBigDecimal(7,value.getId_appl_user());
      pstmt.setTimestamp(8,value.getSign_date());
      return pstmt;
    }

    /**
     * Prepares a full-row update from COLUMNS and WHERE_PK and fills it through
     * setValuesInStatement, so a null field in the value overwrites the stored column with NULL.
     */
    public PreparedStatement getUpdateStatement(Connection conn,
                                                GenericValueObject
                                                genericVO) throws
      SQLException {
      SignatureVO value = cast(genericVO);
      PreparedStatement pstmt = null;
      pstmt =
          conn.prepareStatement(DAOHelper.getUpdateString(TABLE_NAME, COLUMNS, WHERE_PK));
      pstmt = setValuesInStatement(value, genericVO.getPrimaryKey(), pstmt);
      return pstmt;
    }

    /**
     * The key is bound as a primitive long, so this method cannot express a null key.
     */
    public PreparedStatement getDeleteStatement(Connection conn,
                                                long pk) throws SQLException {
      PreparedStatement pstmt = null;
      pstmt = conn.prepareStatement(DELETE_WHERE_PK);
      pstmt.setLong(1, pk);
      return pstmt;
    }

    /**
     * Each row this returns can be turned into a value object with getVOInstance.
     */
    public PreparedStatement getFindByPkStatement(Connection conn, long pk) throws
      SQLException {
      PreparedStatement pstmt = null;
      pstmt = conn.prepareStatement(SELECT_WHERE_PK);
      pstmt.setLong(1, pk);
      return pstmt;
    }

    /**
     * Takes no parameters and selects every row in the table.
     */
    public PreparedStatement getAllStatement(Connection conn) throws
      SQLException {
      PreparedStatement pstmt = null;
      pstmt = conn.prepareStatement(SELECT_ALL);
      return pstmt;
    }

    public String getTableName() {
      return TABLE_NAME;
    }
  }
