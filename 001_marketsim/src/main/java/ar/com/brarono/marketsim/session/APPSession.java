package ar.com.brarono.marketsim.session;

import ar.com.brarono.marketsim.bo.operator.Operator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * Session con estado mantenido por el application server en un contexto Web para un usuario autenticado.
 */
public class APPSession
{
	/**atributo de la session web bajo el cual se guarda el APPSession*/
	public static final String APP_SESSION_ATTRIBUTE_NAME = "app.session.id";

	private Operator operator;
	HttpSession httpSession;
	private String remoteAddress;
	private long refreshSerialNumber;

	/**
	 * @param operator
	 * @param request
	 */
	public APPSession(Operator operator, HttpServletRequest request)
	{
		this.operator = operator;
		if (request != null)
		{
			// getSession() creates an HTTP session if none exists. With a null request,
			// httpSession stays null.
			this.httpSession = request.getSession();
		}
	}

	/**
	 * 
	 * @param pageContext
	 * @return
	 * @see APPSession#getFrom(HttpSession)
	 */
	public static APPSession getFrom(PageContext pageContext)
	{
		return getFrom(pageContext.getSession());
	}

	/**
	 * 
	 * @param request
	 * @return
	 * @see APPSession#getFrom(HttpSession)
	 */
	public static APPSession getFrom(HttpServletRequest request)
	{
		return getFrom(request.getSession());
	}

	/**
	 * 
	 * @param session
	 * @return APPSession en el request. o Null si no existe (es decir el usuario no realizo login o su sesion expiro)
	 */
	public static APPSession getFrom(HttpSession session)
	{
		if (session == null)
		{
			return null;
		}
		else
		{
			APPSession appSession = (APPSession) session.getAttribute(APP_SESSION_ATTRIBUTE_NAME);
			if (appSession != null)
			{
				// The refresh check runs on every lookup, so each session catches up lazily the
				// next time it is read after APPSessionManager.forceRefresh(), not when the
				// counter changes.
				if (appSession.isRefreshNeeded())
				{
					appSession.invalidatePreloadedData();
				}
			}
			return appSession;
		}
	}

	/**
	 * Indica si se ha requerido la recarga de datos artificiales. Artificiales son aquellos que no fueron modificados por el
	 * usuario. POr Ej.: home objects.
	 * 
	 * @return true si se requiere actualizar datos, false en caso contrario.
	 * @see APPSessionManager#forceRefresh()
	 */
	public boolean isRefreshNeeded()
	{
		// Strictly less than. A new session starts at 0 while the manager starts at 1, so its
		// first lookup always reports a refresh as needed, unless updateRefreshSerialNumber() was
		// called first.
		return (this.getRefreshSerialNumber() < APPSessionManager.getCurrentRefreshSerialNumber());
	}

	/**
	 * Devuelve el numero de referencia para verificar la caducidad del refresco de datos.
	 * 
	 * @return number
	 * @see APPSessionManager#getCurrentRefreshSerialNumber()
	 */
	public long getRefreshSerialNumber()
	{
		return this.refreshSerialNumber;
	}

	/**
	 * Se deja marcado a esta sesion con el serial number actual (lo que evita las validaciones de refresco posteriores)
	 */
	public void updateRefreshSerialNumber()
	{
		// After this call, isRefreshNeeded() returns false until the next forceRefresh().
		this.refreshSerialNumber = APPSessionManager.getCurrentRefreshSerialNumber();
	}

	/**
	 * Invalida de la session los datos precargados para forzar su recarga. Preloaded data son aquellos datos que se inicializan
	 * en el login o de acuerdo a las necesidades del usuario, pero siempre se guardan en session.
	 */
	public void invalidatePreloadedData()
	{
		// This only stamps the current serial number. Anything that must actually be reloaded has
		// to happen in this method, before or instead of the stamp.
		this.updateRefreshSerialNumber();
	}

	/**
	 * @return el remoteAddress
	 */
	public String getRemoteAddress()
	{
		return this.remoteAddress;
	}

	/**
	 * @param remoteAddress
	 *            the remoteAddress to set
	 */
	public void setRemoteAddress(String remoteAddress)
	{
		this.remoteAddress = remoteAddress;
	}
}
