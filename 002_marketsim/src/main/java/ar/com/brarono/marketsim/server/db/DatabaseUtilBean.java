package ar.com.brarono.marketsim.server.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Stateless
public class DatabaseUtilBean implements DatabaseUtil {
    private final static Logger log = LogManager.getLogger(DatabaseUtilBean.class);

    @Resource(name = "jdbc/DatabaseUtilDs", mappedName = "java:jboss/datasources/marketsimDS")
    private DataSource databaseUtil;

    /**
     * Obtiene el usuario con el que esta logueado la aplicacion en la base
     * de datos
     * @throws Exception
     */
    public String getSessionUsername() throws Exception {
        return getSessionUsernameAndHost(true);
    }

    /**
     * Obtiene el username@hostname de logueo
     * @return String
     * @throws Exception
     */
    public String getSessionUsernameAndHost() throws Exception {
        return getSessionUsernameAndHost(false);
    }

    /**
     * Obtiene el usuario con el que esta logueada la aplicacion en la base
     * de datos reflejando unicamente el username o el username y el hostname
     * de acuerdo al parametro (onlyUsername) que se envie
     * @param onlyUsername <code>boolean</code>
     * @return String
     * @throws Exception
     */
    private String getSessionUsernameAndHost(boolean onlyUsername) throws Exception {

        String result = "";

        // The query is built only from fixed fragments picked by the flag, so no caller input
        // reaches the SQL.
        String query = "SELECT ";
        if (onlyUsername) {
            query += " user ";
        } else {
            // This uses Oracle syntax: || concatenates, and v$instance is the instance view.
            query += "user||'@'||host_name ";
        }
        query += " FROM v$instance";

        try {
            try (Connection conn = databaseUtil.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(query)) {

                ResultSet rs = stmt.executeQuery();
                // Only the first row is read; with no row the result stays the empty string.
                if(rs.next()) {
                    result = rs.getString(1);
                }
            }
        } catch (Exception ex) {
            // Every failure, including a connection failure, is logged and rethrown as
            // EJBException.
            log.error("Ha ocurrido un error", ex);
            throw new EJBException(ex);
        }
        return result;
    }
}
