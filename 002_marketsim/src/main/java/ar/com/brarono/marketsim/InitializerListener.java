package ar.com.brarono.marketsim;

import ar.com.brarono.marketsim.app.Application;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Al desplegar la aplicacion carga el motor (Initializer) e inicializa la aplicacion (HomeManager).
 */
@WebListener
public class InitializerListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent event) {
        // The engine is loaded before the application is initialized, and the Initializer instance
        // is not kept.
        new Initializer();
        Application.createInstance().initialize();
    }
}
