package ro.syrinix.waf.ejb;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * JDBC parameter binding for values that need a stream.
 */
public class JDBCCommand {

    /**
     * Binds bytes as a BLOB (or a binary column) through a stream; a null value binds SQL NULL.
     */
    public static void setParameter(PreparedStatement pstmt, int index, int sqlType, byte[] value) throws SQLException {
        if (value == null) {
            pstmt.setNull(index, sqlType);
        } else if (sqlType == Types.BLOB) {
            pstmt.setBinaryStream(index, new ByteArrayInputStream(value), value.length);
        } else {
            pstmt.setBytes(index, value);
        }
    }
}
