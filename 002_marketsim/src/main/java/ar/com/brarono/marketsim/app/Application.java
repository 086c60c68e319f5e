package ar.com.brarono.marketsim.app;

import ar.com.brarono.commons.util.ApplicationException;
import ar.com.brarono.marketsim.HomeManager;
import ar.com.brarono.marketsim.Initializer;
import ar.com.brarono.marketsim.exception.NotInitializedException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Clase sigleton que administra el ciclo de vida de la aplicacion
 *
 */

public class Application {

    // ---------------------------------------------------------------------------------------------------------------
    // ATRIBUTOS
    // ---------------------------------------------------------------------------------------------------------------
    private static final Logger          log                             = LogManager.getLogger(Application.class );

    /**
     * Set only by createInstance. getInstance throws until then.
     */
    protected static Application         instance                        = null;

    /**
     * Per instance. It stays false if creating the HomeManager throws, so a later initialize call
     * retries.
     */
    protected boolean                    initialized                     = false;

    // ---------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORES
    // ---------------------------------------------------------------------------------------------------------------
    public Application() {}

    // ---------------------------------------------------------------------------------------------------------------
    // STATIC
    // ---------------------------------------------------------------------------------------------------------------
    /**
     * Construye una unica instancia de la clase.
     *
     * @return la instancia de la aplicacion
     */
    public static Application createInstance() {
        // Later calls return the same object.
        if( instance == null ) {
            instance = new Application();
        }
        return instance;
    }

    /**
     * retornar una unica instancia de la clase
     *
     * @return Application
     */
    public static Application getInstance() {
        if( instance == null ) {
            throw new NotInitializedException( Application.class );
        }
        return instance;
    }

    /**
     * @return true si existe la instancia y ya fue inicializada
     */
    public static boolean isInitialized() {
        // False both before createInstance and between createInstance and initialize.
        return instance != null && instance.initialized;
    }

    /**
     * Inicializa la aplicacion y la prepara para su uso.
     *
     * @throws ApplicationException
     */
    public synchronized void initialize() throws ApplicationException {
        // Calls after a successful initialization do nothing.
        if( ! initialized ) {
            // ---- AVISO
            log.info("Inicializando aplicacion...");

            // ---- HOMEMANAGER
            String homeManagerClassName = "ar.com.brarono.marketsim.HomeManager";
            log.info("Cargando el HomeManager: {}", homeManagerClassName);
            HomeManager aHome = null;
            try {
                // Created by name through reflection, so HomeManager needs an accessible no-arg
                // constructor.
                aHome = (HomeManager) Class.forName(homeManagerClassName).getDeclaredConstructor().newInstance();
            } catch ( Exception cfnE ) {
                log.error( cfnE );
                // ERROR: No se pudo Crear el HomeManager
                throw new NotInitializedException( Initializer.class );
            }
            log.info("Inicializando el HomeManager .... ");
            // The return value is ignored. If the JNDI context cannot be created, this returns
            // null, the application is still marked initialized, and HomeManager.getInstance keeps
            // throwing.
            HomeManager.initialize( aHome );
            log.info("HomeManager inicializado");

            // ---- FIN
            log.info("Aplicacion inicializada con exito.");
            initialized = true;
        }
    }
}
