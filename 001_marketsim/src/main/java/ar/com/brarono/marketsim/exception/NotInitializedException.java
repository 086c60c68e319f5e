package ar.com.brarono.marketsim.exception;

import ar.com.brarono.commons.util.AbstractRuntimeException;

import javax.ejb.ApplicationException;

/**
 * Exception que indica que un Objeto no fue debidamente inicializado
 * previo a su uso
 *
 */
@ApplicationException
public class NotInitializedException extends AbstractRuntimeException
{
	/**
	 * @param msg
	 */
	public NotInitializedException(String msg)
	{
		super(msg);
	}
	
	/**
	 * @param objetoNoInicializado el objeto que no fue inicializado
	 */
	public NotInitializedException(Object objetoNoInicializado)
	{
		// Passing null throws NullPointerException here, since the class name is read from the
		// instance.
		super(objetoNoInicializado.getClass().getName()+" no ha sido inicializado todavia.");
	}
	
	/**
	 * @param claseNoInicializada
	 */
	public NotInitializedException(Class claseNoInicializada)
	{
		super(claseNoInicializada.getName()+" no ha sido inicializado todavia.");
	}
	
	/**
	 * Always fatal and always loggable, whichever constructor built the exception.
	 */
	@Override
	protected boolean getFatal()
	{
		return true;
	}
	
	@Override
	protected boolean getLoggeable()
	{
		return true;
	}
}
