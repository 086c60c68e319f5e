package ar.com.brarono.marketsim.server.db;

import javax.ejb.Local;

/**
 * Both lookups throw on any database failure and never return null from the query path.
 */
@Local
public interface DatabaseUtil {

    /**
     * Obtiene el usuario con el que esta logueado la aplicacion en la base
     * de datos
     * @throws Exception
     */
    String getSessionUsername() throws Exception;

    /**
     * Obtiene el username@hostname de logueo
     * @return String
     * @throws Exception
     */
    String getSessionUsernameAndHost() throws Exception;
}
