/*
 * A session bean that reads one binary column of one row over JDBC and forwards filtered lookups
 * to AbstractEntityDataSource. The data source is looked up through WebServiceLocator on the first
 * getConnection and cached in _dataSource for later calls on the same instance. getImageMediaType
 * opens its own connection and statement and closes them in finally through the static close
 * helper. The lifecycle callbacks do nothing besides storing the session context.
 */
package ro.syrinix.waf.components.selectionComponent.util.session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.sql.DataSource;

import ro.syrinix.waf.ejb.sc.AbstractEntityDataSource;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.servicelocator.JNDINamesDS;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

public class CommonSessionBean implements SessionBean {
    SessionContext sessionContext;

    private DataSource _dataSource = null;

    /**
     * Matches one identifier, optionally qualified by one dot: "PHOTOS" and "APP.PHOTOS" match,
     * while "a b" and "x;y" do not.
     */
    private static final String SQL_NAME = "[A-Za-z_][A-Za-z0-9_$#]*(\\.[A-Za-z_][A-Za-z0-9_$#]*)?";

    public void ejbCreate() throws CreateException {
        initialize();
    }

    private void initialize() {

    }

    public void ejbRemove() {

    }

    public void ejbActivate() {

    }

    public void ejbPassivate() {

    }

    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    /**
     * @ejb.interface-method view-type="remote"
     */
    public byte[] getImageMediaType(String table, String pkName,
            String pkValue, String fieldName) throws RemoteException {
        // the names go into the SQL text, so they must be plain (qualified) names
        if (!table.matches(SQL_NAME) || !pkName.matches(SQL_NAME) || !fieldName.matches(SQL_NAME))
            throw new RemoteException("Invalid table or column name.");
        // Only pkValue is bound as a parameter; table and column names cannot be bound, so they
        // are concatenated after the check above.
        StringBuffer SQL = new StringBuffer();
        SQL.append("select ").append(fieldName).append(" from ").append(table)
                .append(" where ").append(pkName).append("=?");
        
        Connection conn = null;
        PreparedStatement pstm = null;
        try {
            conn = getConnection();
            pstm = conn.prepareStatement(SQL.toString());
            pstm.setString(1, pkValue);
            ResultSet rs = pstm.executeQuery();
            
            // A missing row gives null rather than an error; a SQL NULL column does the same
            // below.
            if (!rs.next()) {
                return null;
            }
            InputStream in = rs.getBinaryStream(fieldName);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int c;
            // Copies the stream in chunks of at most 1024 bytes until read returns -1, so a
            // 2500-byte value takes at least three reads.
            while ((c = in.read(buff)) != -1) {
                bout.write(buff, 0, c);
            }
            return bout.toByteArray();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException ioE) {
            ioE.printStackTrace();
        } finally {
            // Closing the statement also closes its ResultSet under JDBC rules, so rs needs no
            // separate close.
            close(pstm, conn);
        }
        // Reached only after a printed SQLException or IOException, so callers get null for
        // failures as well as for missing rows.
        return null;
    }

    public Connection getConnection() throws SQLException {
        if (_dataSource == null) {
            try {
                _dataSource = WebServiceLocator.getInstance().getDataSource(
                        JNDINamesDS.DS_JNDI);
            } catch (ServiceLocatorException se) {
                se.printStackTrace();
            }
        }
        return _dataSource.getConnection();
    }
    
    /**
     * @ejb.interface-method view-type="remote"
     */
    public List /*of Dyna*/ getByFiltersAsDyna(EntityFilters filters) {
        // Passes 0 as both start and count to the same finder that the paged overload uses.
        return AbstractEntityDataSource.findByFiltersAsDyna(filters,0,0);
    }
    
    /**
     * @ejb.interface-method view-type="remote"
     */
    public List /*of Dyna*/ getByFiltersAsDyna(EntityFilters filters, int startPage, int resPerPage) {
        return AbstractEntityDataSource.findByFiltersAsDyna(filters,startPage,resPerPage);
    }
    
    
    
    /**
     * Closes each resource in its own try, so a failing statement close still lets the connection
     * close; null arguments are skipped.
     */
    public static void close(Statement stmt, Connection conn) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }
    }
    
    
    

}
