/*
 * Follows the same pattern for tbl_signature_file. It maps rows to SignatureFileVO objects and
 * prepares insert, update, delete and select statements, each returned unexecuted for the caller
 * to run and close. Each row carries a numeric FK_SIGNATURE value and three binary columns. One
 * instance is created eagerly and reached through getInstance. Inserts put one-byte placeholders
 * in the binary columns, and only the update binds the value's own bytes.
 */
package ro.syrinix.waf.components.signatureservice.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import ro.syrinix.waf.base.simple.persistence.AbstractSimpleDataSource;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.components.signatureservice.model.SignatureFileVO;
import ro.syrinix.waf.ejb.JDBCCommand;
import ro.syrinix.waf.ejb.sql.DAOHelper;

public class SignatureFileDAO extends AbstractSimpleDataSource {
  /**
   * Created when the class loads; the private constructor prevents any other instance.
   */
  private static SignatureFileDAO instance = new SignatureFileDAO();

  /* tbl_signature_file FIELDS */

  public static final String TABLE_NAME = "tbl_signature_file";
  public static final String PK_NAME = "tbl_signature_file.ID_SIGNATURE_FILE";
  public static final String FIELD_ID_SIGNATURE_FILE = "ID_SIGNATURE_FILE";
  public static final String FIELD_FK_SIGNATURE = "FK_SIGNATURE";
  public static final String FIELD_CONTENT_INFO = "CONTENT_INFO";
  public static final String FIELD_DIGITAL_SIGNATURE =
    "DIGITAL_SIGNATURE";
  public static final String FIELD_RECEIPT = "RECEIPT";
  /**
   * Passed to DAOHelper.getUpdateString, so the update text depends on this list and
   * setValuesInStatement must bind in the order that text expects.
   */
  public static final String[] COLUMNS =
  {
    FIELD_ID_SIGNATURE_FILE,
    FIELD_FK_SIGNATURE,
    FIELD_CONTENT_INFO,
    FIELD_DIGITAL_SIGNATURE,
    FIELD_RECEIPT,
  };
  /**
   * Its one placeholder is filled with the primary key by the update, find and delete statements.
   */
  public static final String WHERE_PK = " WHERE ID_SIGNATURE_FILE=?";
  public static final String INSERT_ALL =
    "INSERT INTO " + TABLE_NAME +
    " (ID_SIGNATURE_FILE,FK_SIGNATURE,CONTENT_INFO," +
    "DIGITAL_SIGNATURE,RECEIPT) VALUES (?,?,?,?,?)";
  public static final String SELECT_ALL =
    "SELECT ID_SIGNATURE_FILE,FK_SIGNATURE,CONTENT_INFO," +
    "DIGITAL_SIGNATURE,RECEIPT FROM " + TABLE_NAME;
  public static final String DELETE_WHERE_PK =
    "DELETE FROM " + TABLE_NAME + "  WHERE ID_SIGNATURE_FILE=?";
  public static final String SELECT_WHERE_PK =
    "SELECT ID_SIGNATURE_FILE,FK_SIGNATURE,CONTENT_INFO," +
    "DIGITAL_SIGNATURE,RECEIPT FROM " + TABLE_NAME +
    WHERE_PK;

  private SignatureFileDAO() {
  }

  /**
   * getLong turns a NULL ID_SIGNATURE_FILE into 0L, while NULL FK_SIGNATURE and binary columns
   * come back as null fields.
   */
  public GenericValueObject getVOInstance(ResultSet rs) throws SQLException {
    SignatureFileVO value = new SignatureFileVO();
    value.setId_signature_file(new Long(rs.getLong(FIELD_ID_SIGNATURE_FILE)));
    value.setFk_signature(rs.getBigDecimal(FIELD_FK_SIGNATURE));
    value.setContent_info(rs.getBytes(FIELD_CONTENT_INFO));
    value.setDigital_signature(rs.getBytes(FIELD_DIGITAL_SIGNATURE));
    value.setReceipt(rs.getBytes(FIELD_RECEIPT));
    return value;
  }

  public static SignatureFileDAO getInstance() {
    return instance;
  }

  /**
   * Fills positions 1 to 4 with FK_SIGNATURE and the three binary columns, and the key goes last
   * at position 5 for the WHERE_PK placeholder. A null field becomes a typed SQL NULL, and a
   * non-null byte array is passed as a BLOB through JDBCCommand.setParameter.
   */
  private static PreparedStatement setValuesInStatement(SignatureFileVO value,
                                                        Long primaryKey, PreparedStatement pstmt) throws
    SQLException {
    if (value.getFk_signature()==null)
       pstmt.setNull(1, Types.DECIMAL);
    else
       pstmt.setBigDecimal(1, value.getFk_signature());
    if (value.getContent_info() == null)
      pstmt.setNull(2, Types.BINARY);
    else
      JDBCCommand.setParameter(pstmt,2,Types.BLOB,value.getContent_info());
    if (value.getDigital_signature() == null)
      pstmt.setNull(3, Types.BINARY);
    else
      JDBCCommand.setParameter(pstmt,3,Types.BLOB,value.getDigital_signature());
    if (value.getReceipt() == null)
      pstmt.setNull(4, Types.BINARY);
    else
      JDBCCommand.setParameter(pstmt,4,Types.BLOB,value.getReceipt());
    pstmt.setObject(5, primaryKey);
    return pstmt;
  }

  /**
   * Throws ClassCastException for any value object that is not a SignatureFileVO.
   */
  private SignatureFileVO cast(GenericValueObject generic) {
    return (SignatureFileVO) generic;
  }

  /**
   * The key goes first, following the column order in INSERT_ALL. CONTENT_INFO and RECEIPT stay
   * NULL when the value holds null and otherwise receive a one-byte array. DIGITAL_SIGNATURE
   * always receives the one-byte array, whatever the value holds.
   */
  public PreparedStatement getInsertStatement(Connection conn, GenericValueObject generic) throws
    SQLException {

    SignatureFileVO value = cast(generic);
    PreparedStatement pstmt = null;
    pstmt = conn.prepareStatement(INSERT_ALL);
    pstmt.setObject(1, generic.getPrimaryKey());
    pstmt.setBigDecimal(2,value.getFk_signature());
    if (value.getContent_info() == null)
      pstmt.setNull(3,Types.BINARY);
    else
      JDBCCommand.setParameter(pstmt,3,Types.BLOB,new byte[1]);
    JDBCCommand.setParameter(pstmt,4,Types.BLOB,new byte[1]);
    if (value.getReceipt()==null)
      pstmt.setNull(5,Types.BINARY);
    else
      JDBCCommand.setParameter(pstmt,5,Types.BLOB,new byte[1]);
    return pstmt;
  }

  /**
   * Rewrites every column listed in COLUMNS for the row matching the key, so null fields in the
   * value clear the stored data.
   */
  public PreparedStatement getUpdateStatement(Connection conn, GenericValueObject
                                              genericVO) throws
    SQLException {
    SignatureFileVO value = cast(genericVO);
    PreparedStatement pstmt = null;
    pstmt = conn.prepareStatement(DAOHelper.getUpdateString(TABLE_NAME,
        COLUMNS, WHERE_PK));
    pstmt = setValuesInStatement(value, genericVO.getPrimaryKey(), pstmt);
    return pstmt;
  }

  /**
   * The row to delete is chosen only by ID_SIGNATURE_FILE, bound as a primitive long.
   */
  public PreparedStatement getDeleteStatement(Connection conn, long pk) throws
    SQLException {
    PreparedStatement pstmt = null;
    pstmt = conn.prepareStatement(DELETE_WHERE_PK);
    pstmt.setLong(1, pk);
    return pstmt;
  }

  /**
   * Uses the same key condition as WHERE_PK; the result rows map through getVOInstance.
   */
  public PreparedStatement getFindByPkStatement(Connection conn, long pk) throws
    SQLException {
    PreparedStatement pstmt = null;
    pstmt = conn.prepareStatement(SELECT_WHERE_PK);
    pstmt.setLong(1, pk);
    return pstmt;
  }

  /**
   * Takes no parameters and reads the whole table.
   */
  public PreparedStatement getAllStatement(Connection conn) throws
    SQLException {
    PreparedStatement pstmt = null;
    pstmt = conn.prepareStatement(SELECT_ALL);
    return pstmt;
  }

  /**
   * Gives the base class the table name, which is the same constant used to build the SQL strings
   * above.
   */
  public String getTableName() {
    return TABLE_NAME;
  }
}
