/*
 * Holds the per-user application state kept in the HTTP session under a fixed attribute name: the
 * logged-in operator, the remote address, a refresh serial number and the anti-CSRF token pools.
 * Each lookup through getFrom moves a stored object's serial number up to the one reported by
 * APPSessionManager when it has fallen behind. Each instance lazily builds its own pool of 20
 * tokens, seeded with the tokens of one class-wide pool that serves requests with no application
 * session.
 */
package ar.com.brarono.marketsim.session;

import ar.com.brarono.marketsim.bo.operator.Operator;
import ar.com.brarono.marketsim.csrf.AntiCSRFTokenManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class APPSession {

	public static final String APP_SESSION_ATTRIBUTE_NAME = "app.session.id";


	private Operator operator;
	HttpSession httpSession;

	/** remote address que genero el login **/
	private String remoteAddress;

    private AntiCSRFTokenManager antiCSRFTokenManager;

    private long refreshSerialNumber;

    /**
     * Class-wide pool for requests without an APPSession, shared by every instance and created on
     * first use by getAntiCSRFTokenManagerNoSession.
     */
    private static AntiCSRFTokenManager antiCSRFTokenManagerNoSession;


    /**
     * With a null request the HTTP session reference stays null, and request.getSession() creates
     * a session when none exists.
     */
    public APPSession(Operator operator, HttpServletRequest request) {

        this.operator  	= operator;
        if (request != null) {
                httpSession 	= request.getSession();
        }
	}


	/**
	 * Scope web (request, session, application) relativo al usuario
	 * */

	public static APPSession getFrom(final PageContext pageContext) {

		return getFrom(pageContext.getSession());

	}

	/**
	 * Scope web (request, session, application) relativo al usuario
	 * @param request
	 * @return
	 */
	public static APPSession getFrom(final HttpServletRequest request) {

		return getFrom(request.getSession());

	}
	/**
	 * Returns null when the session is null or has no APPSession stored. Otherwise the stored
	 * object is returned after its serial number has been brought up to date.
	 */
	public static APPSession getFrom(final HttpSession session) {

		if (session == null) return null;

		APPSession appSession = (APPSession)session.getAttribute(APP_SESSION_ATTRIBUTE_NAME);
		if (appSession !=null) {
			if (appSession.isRefreshNeeded()) {
				appSession.invalidatePreloadedData();
			}

		}

		return appSession;

	}



    /**
     * Indico si necesito refrescar los datos.
     *
     * @return Si necesita refrescar los datos.
     */
    public boolean isRefreshNeeded() {
        // For example, a stored value of 3 against a current value of 5 gives true, and after
        // updateRefreshSerialNumber the two are equal, so it gives false.
        return getRefreshSerialNumber() < APPSessionManager.getCurrentRefreshSerialNumber();
    }


    public long getRefreshSerialNumber() {
        return refreshSerialNumber;
    }

    public void updateRefreshSerialNumber() {
        this.refreshSerialNumber = APPSessionManager.getCurrentRefreshSerialNumber();
    }


    public void invalidatePreloadedData() {

        updateRefreshSerialNumber();
    }



    public String getRemoteAddress() {
		return remoteAddress;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public enum SessionRequirement {
		TRUE, FALSE, REQUIRESNEW;

		/**
		 * Matching ignores case, so "RequiresNew" gives REQUIRESNEW, while null or any other text
		 * such as "yes" gives null.
		 */
		public static SessionRequirement parseString(String sessionRequirement) {
			if (sessionRequirement != null) {
				if (sessionRequirement.equalsIgnoreCase("true"))
					return  TRUE;

				if (sessionRequirement.equalsIgnoreCase("false"))
					return  FALSE;

				if (sessionRequirement.equalsIgnoreCase("requiresnew"))
					return  REQUIRESNEW;
			}
			return null;
		}
	}

    /*******************************
     * CSRF Handling
     ********************************/

    public synchronized AntiCSRFTokenManager getAntiCSRFTokenManager() {
        // Built once per instance under this instance's lock. The shared no-session tokens are
        // copied at that moment, so tokens issued before the session pool existed are also
        // accepted by it, but later changes to the shared pool are not.
        if (antiCSRFTokenManager == null) {
            antiCSRFTokenManager = new AntiCSRFTokenManager(20);
            if (antiCSRFTokenManagerNoSession != null) {
                antiCSRFTokenManager.addTokens(antiCSRFTokenManagerNoSession);
            }
        }

        return antiCSRFTokenManager;
    }

    public static synchronized AntiCSRFTokenManager getAntiCSRFTokenManagerNoSession() {
        if (antiCSRFTokenManagerNoSession == null) {
            antiCSRFTokenManagerNoSession = new AntiCSRFTokenManager(20);
        }

        return antiCSRFTokenManagerNoSession;
    }


}
