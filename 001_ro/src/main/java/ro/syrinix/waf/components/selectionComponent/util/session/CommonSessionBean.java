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
        StringBuffer SQL = new StringBuffer();
        SQL.append("select ").append(fieldName).append(" from ").append(table)
                .append(" where ").append(pkName).append("=?");
        
        
        try {
            Connection conn = getConnection();
            PreparedStatement pstm = conn.prepareStatement(SQL.toString());
            pstm.setString(1, pkValue);
            ResultSet rs = pstm.executeQuery();
            
            if (!rs.next()) {
                pstm.close();
                conn.close();
                return null;
            }
            InputStream in = rs.getBinaryStream(fieldName);
            if (in == null) {
                pstm.close();
                conn.close();
                return null;
            }
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int c;
            while ((c = in.read(buff)) != -1) {
                bout.write(buff, 0, c);
            }
            pstm.close();
            conn.close();
            return bout.toByteArray();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException ioE) {
            ioE.printStackTrace();
        }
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
        return AbstractEntityDataSource.findByFiltersAsDyna(filters,0,0);
    }
    
    /**
     * @ejb.interface-method view-type="remote"
     */
    public List /*of Dyna*/ getByFiltersAsDyna(EntityFilters filters, int startPage, int resPerPage) {
        return AbstractEntityDataSource.findByFiltersAsDyna(filters,startPage,resPerPage);
    }
    
    
    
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
