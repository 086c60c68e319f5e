/*
 * Ends an HTTP session so that no live session stays tied to the client. Cookie headers are
 * written and the container's session id is changed first, and only then is the session
 * invalidated. The PageContext overloads take the request, response and session from the page and
 * delegate to the explicit-argument versions.
 */
package ar.com.brarono.marketsim.session.http;

import ar.com.brarono.marketsim.util.RandomGenerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class HTTPSessionManager {


	public HTTPSessionManager() {
		super();
	}

	/**
	 * The id reset must come before invalidate, because changeSessionId needs a session that is
	 * still valid.
	 */
	public void invalidateHTTPSession( final HttpSession      httpSession, 
									   final HttpServletRequest	req, 
									   final HttpServletResponse res) {
		// Se resetea el sessionId 
		resetSessionId(httpSession, req, res);
		//  para evitar sesiones activas
		httpSession.invalidate();
	}


	public void invalidateHTTPSession(PageContext pageContext) {
		HttpSession httpSession = pageContext.getSession();
		// Se resetea el sessionId 
		resetSessionId(pageContext);
		//  para evitar sesiones activas
		httpSession.invalidate();
	}

	public static void resetSessionId(PageContext pageContext) {
		HttpServletRequest 		req 	= (HttpServletRequest)  pageContext.getRequest();
		HttpServletResponse 	res 	= (HttpServletResponse) pageContext.getResponse();
		HttpSession      httpSession 	= pageContext.getSession();
		resetSessionId(httpSession, req, res);
	}
	public static void resetSessionId(HttpSession httpSession, HttpServletRequest req, HttpServletResponse res) {

		RandomGenerator randomGenerator = new RandomGenerator();
		// The argument is half the length of the current session id.
		String sessionid = randomGenerator.generateId(httpSession.getId().length()/2);

		// Each cookie name gets two headers: one scoped to the context path that carries the new
		// random value, and one for path / that carries an empty value.
		res.addHeader("SET-COOKIE", "JSESSIONID=" + sessionid + "; Path=" + req.getContextPath()
		+ "; Secure; HttpOnly");
		res.addHeader("SET-COOKIE", "JSESSIONID=; Path=/; "
		+ " Secure; HttpOnly");

		res.addHeader("SET-COOKIE", "DWRSESSIONID=" + sessionid + "; Path=" + req.getContextPath()
		+ "; Secure; HttpOnly");

		res.addHeader("SET-COOKIE", "DWRSESSIONID=; Path=/; "
		+ " Secure; HttpOnly");
		// se setea el nuevo sessionId en la request
		req.changeSessionId();
	}

}
