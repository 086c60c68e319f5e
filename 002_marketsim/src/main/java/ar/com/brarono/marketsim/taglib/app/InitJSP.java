/*
 * JSP tag whose end tag gates rendering of the page. It checks the anti-CSRF token, enforces the
 * session requirement and rejects disabled operators, and only then writes the HTML5 doctype. The
 * token comes first from a request attribute, which is consumed when read, or else from the
 * request parameter. It is checked against the application session's pool, or against the shared
 * pool when there is no application session. Every failed check throws before any output is
 * written.
 */
package ar.com.brarono.marketsim.taglib.app;

import ar.com.brarono.commons.util.ApplicationException;
import ar.com.brarono.commons.util.StringUtil;
import ar.com.brarono.marketsim.bo.operator.Operator;
import ar.com.brarono.marketsim.csrf.AntiCSRFTokenManager;
import ar.com.brarono.marketsim.session.APPSession;
import ar.com.brarono.marketsim.session.http.HTTPSessionManager;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class InitJSP extends TagSupport {

	private static final Logger	log	= LogManager.getLogger(InitJSP.class);

	private String 			   	tag  = "";
	/** Indica si se requiere validar la session */
	private APPSession.SessionRequirement sessionRequired = APPSession.SessionRequirement.TRUE;

	/** Incluir validacion de CSRF */
	private Boolean 		   		    validateCSRF = false;

	/**
	 * Constructor
	 */
	public InitJSP() {
		super();
	}

	/**
	 * Constructor
	 *
	 * @param pageContext a utilizar
	 */
	public InitJSP(PageContext pageContext) {
		this.pageContext = pageContext;
	}


	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}


	public APPSession.SessionRequirement getSessionRequired() {
		return sessionRequired;
	}

	public void setSessionRequired(APPSession.SessionRequirement sessionRequired) {
		this.sessionRequired = sessionRequired;
	}


	public Boolean getValidateCSRF() {
		return validateCSRF;
	}

	public void setValidateCSRF(Boolean validateCSRF) {
		this.validateCSRF = validateCSRF;
	}

	
	public int doEndTag() throws JspException {
		
		if (pageContext == null) {
			throw new ApplicationException("pageContext null");
		}
		HttpServletResponse res = (HttpServletResponse)pageContext.getResponse();
		HttpServletRequest 	req = (HttpServletRequest) pageContext.getRequest();
		HttpSession      httpSession = pageContext.getSession();

		APPSession appSession = APPSession.getFrom(req);
		// With validation on, a missing application session is rejected here, so further down the
		// shared pool is only ever reached through checkToken.
		if (appSession == null  && validateCSRF != null && validateCSRF) {
			throw new ApplicationException("AppSession null");
		}

		// The attribute is preferred, and removing it makes a later use of this tag in the same
		// request fall back to the parameter.
		String token = (String)req.getAttribute(AntiCSRFTokenManager.CSRFParam);
		if (StringUtil.isNotEmpty(token)) {
			req.removeAttribute(AntiCSRFTokenManager.CSRFParam);

		} else {
			token = req.getParameter(AntiCSRFTokenManager.CSRFParam);
		}

		// An empty token fails only when validation is true. Otherwise the page goes on without
		// any token check.
		if (StringUtil.isEmpty(token)) {
			if (validateCSRF != null && validateCSRF) {
				log.warn("No se envio el token o esta vacio");
				throw new ApplicationException("page.CSRFFail");
			}
		} else {

			if (appSession == null) {
				AntiCSRFTokenManager tokenManager = APPSession.getAntiCSRFTokenManagerNoSession();

				// True makes validateToken consume the token and put a fresh one in the pool, so
				// each token passes once per pool. False makes checkToken leave the pool
				// unchanged. Null skips the check.
				if (validateCSRF != null) {
					if (validateCSRF) {
						tokenManager.validateToken(token);
					} else {
						tokenManager.checkToken(token);
					}
				}
			}

			else {
				AntiCSRFTokenManager tokenManager = appSession.getAntiCSRFTokenManager();

				if (validateCSRF != null) {
					if (validateCSRF) {
						tokenManager.validateToken(token);
					} else {
						tokenManager.checkToken(token);
					}
				}

			}
		}

		// Una session nueva se considera vencida cuando se requiere session
		if (   sessionRequired == APPSession.SessionRequirement.TRUE ) {

			// A session the container created in this request means the client sent no known
			// session, which counts as expired. The catch maps any exception from isNew, including
			// the one thrown inside, to the same message key.
			try {

				if ( httpSession.isNew())  {

					log.debug("Session timeout");
					throw new ApplicationException("invalid.session.timeout");
				}

			} catch (Exception e) {
				throw new ApplicationException("invalid.session.timeout");
			}

		} else if ( sessionRequired == APPSession.SessionRequirement.REQUIRESNEW) {
			// The old session is invalidated and a new one is created, so the operator lookup
			// below reads the new session. FALSE does neither.
			HTTPSessionManager sessionManager = new HTTPSessionManager();

			sessionManager.invalidateHTTPSession(httpSession, req, res);
			httpSession = req.getSession();

		}

        // A disabled operator found in the session ends that session before the request is
        // rejected.
        Operator operator = (Operator) httpSession.getAttribute("operator");
        if (operator != null && !operator.isEnabled()) {
            log.warn("El operador {} esta bloqueado. Se invalida la sesion",operator);
            HTTPSessionManager sessionManager = new HTTPSessionManager();
            sessionManager.invalidateHTTPSession(httpSession, req, res);

            throw new ApplicationException("page.operator.not.enabled");
        }
		
		// The doctype is written only once every check above has passed.
		Writer out = pageContext.getOut();
		try {
			out.write("<!DOCTYPE html>\n");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		return super.doEndTag();
	}

	
	
	/**
	 * Restores the same defaults as the field initializers, so a reused tag instance does not
	 * carry attributes into its next use.
	 */
	public void release() {
		super.release();

		tag  = "";
		sessionRequired = APPSession.SessionRequirement.TRUE;
		validateCSRF = false;
	}



}
