package ar.com.brarono.marketsim.session;

/**
 * Maneja la sesion de la aplicacion.
 */
public class APPSessionManager 
{	
	private static volatile long currentRefreshSerialNumber = 1;

	/**
	 * Retorna el numero de serie actual. Este numero consta de un incremental para casos de refresco de datos.
	 * 
	 * @return current serial number
	 */
	public static long getCurrentRefreshSerialNumber()
	{
		return currentRefreshSerialNumber;
	}

	/**
	 * Marca todas las sesiones activas para que se vean obligadas a cargar nuevos datos.
	 * 
	 * @see APPSession#isRefreshNeeded()
	 */
	public static synchronized void forceRefresh()
	{
		// Sessions compare their stamp against this value. For example, a session stamped 1 sees
		// refresh needed once the counter reaches 2, then is restamped to 2 on its next lookup.
		currentRefreshSerialNumber++;
	}
}
