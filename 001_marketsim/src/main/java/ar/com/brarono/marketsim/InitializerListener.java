package ar.com.brarono.marketsim;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Corre el Initializer (motor y HomeManager) al desplegar la aplicacion.
 */
@WebListener
public class InitializerListener implements ServletContextListener
{
   @Override
   public void contextInitialized(ServletContextEvent event)
   {
      // The instance is built only for what its constructor does and is not kept.
      new Initializer();
   }
}
