/*
 * Keeps one process-wide HomeManager and uses it to find beans through JNDI. initialize builds a
 * JNDI InitialContext on the given object and publishes it as the shared instance. getInstance and
 * reinitialize both throw NotInitializedException until that has happened. getHome looks a name up
 * in the context and casts the result to the requested type. getOperatorHome does that lookup once
 * for the operator bean and caches the result in the instance.
 */
package ar.com.brarono.marketsim;

import ar.com.brarono.commons.util.ApplicationException;
import ar.com.brarono.marketsim.bo.operator.OperatorHome;
import ar.com.brarono.marketsim.exception.NotInitializedException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HomeManager
{
   private static final Logger log =
           LogManager.getLogger(HomeManager.class);

   /**
    * Context that every getHome lookup goes through; it is set once by initialize.
    */
   private InitialContext ctx;
   /**
    * Null until the first successful getOperatorHome call, which then reuses it.
    */
   private OperatorHome operatorHome = null;

   public InitialContext getCtx()
   {
      return ctx;
   }

   public void setCtx(InitialContext ctx)
   {
      this.ctx = ctx;
   }

   /**
    * Only a successful context creation publishes the object. On NamingException or any other
    * exception the error is logged and null is returned, and the static instance and flag are left
    * as they were.
    */
   public static HomeManager initialize(HomeManager homeManager)
   {
      try
      {
         homeManager.setCtx(new InitialContext());
         setInstance(homeManager);
         return instance;
      }
      catch (NamingException e)
      {
         log.error("No se pudo inicializar el contexto JNDI en HomeManager", e);
         return null;
      }
      catch (Exception ex)
      {
         log.error("Problemas al inicializar homeManager", ex);
         return null;
      }
   }

   /**
    * Builds a fresh object of the current instance's runtime class through its no-argument
    * constructor, so a subclass stays a subclass. The shared state is cleared before initialize
    * runs, so if that call fails, getInstance throws until a later initialize succeeds.
    */
   public static synchronized HomeManager reinitialize()
   {
      if (!initialized)
         throw new NotInitializedException(HomeManager.class);

      HomeManager otherHomeManager;

      try
      {
         otherHomeManager = instance.getClass().newInstance();
      }
      catch (Exception e)
      {
         log.error("Reinicializando el classManager. No se reinicializa");
         log.error("Ha ocurrido un error", e);
         throw new NotInitializedException(HomeManager.class);
      }

      //se limpia la instancia antes de volver a inicilizar:
      instance = null;
      initialized = false;
      return initialize(otherHomeManager);
   }

   public static synchronized HomeManager getInstance()
   {
      if (!initialized)
         throw new NotInitializedException(HomeManager.class);
      return instance;
   }


   ///////Métodos internos de implementación/////////
   private static HomeManager instance = null;
   private static boolean initialized = false;

   public static void setInstance(HomeManager homeManager)
   {
      instance = homeManager;
      initialized = true;
   }

   /**
    * A ClassCastException gets its own message. Every other Throwable from the lookup, including
    * naming errors, is wrapped unchanged in ApplicationException.
    */
   protected <T> T getHome(Context ctx, String jndiResource, Class<T> c) throws ApplicationException
   {
      try
      {
         Object obj = ctx.lookup(jndiResource);
         return c.cast(obj);
      }
      catch (ClassCastException e)
      {
         throw new ApplicationException("Failed to cast the object returned from JNDI lookup to the specified class.", e);
      }
      catch (Throwable e)
      {
         throw new ApplicationException(e);
      }
   }

   public <T> T getHome(String jndiResource, Class<T> c) throws ApplicationException
   {
      return getHome(getCtx(), jndiResource, c);
   }


   public OperatorHome getOperatorHome() throws ApplicationException
   {
      // Only a non-null result is kept, so a failed lookup throws and is tried again on the next
      // call.
      if (operatorHome == null)
         operatorHome = getHome("java:global/ebf/ebf-ejb/OperatorHomeBean", OperatorHome.class);
      return operatorHome;
   }
}
