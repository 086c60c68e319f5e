package ar.com.brarono.marketsim.csrf;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Administrador de tokens cuyo fin es evitar ataques XSRF.
 *
 *
 */
public class AntiCSRFTokenManager {

	/** Loguer. */
	private static final Logger log = LogManager.getLogger(AntiCSRFTokenManager.class);

	/** Parametro que contiene el token CSRF. */
	public static final String CSRFParam = "CSRFToken";

	/** Valida ante la posibilidad de cualquier Token CSRF */
	private boolean validateAnyToken = false;

	/** Tokens generados */
	private final List<String> tokens;

	/** Generador de token anti CSRF */
	private final AntiCSRFTokenGenerator generator;

	/**
	 * Crea una instancia de la clase.
	 *
	 * @param numberOfTokens
	 *            numero de tokens a crear
	 */
	public AntiCSRFTokenManager(final int numberOfTokens) {
		generator = new AntiCSRFTokenGenerator();
		tokens = new LinkedList<String>();

		int _numberOfTokens = numberOfTokens;
		// A count of zero switches to accept-any mode, but one token is still created so that
		// getToken never calls nextInt(0), which would throw.
		if (_numberOfTokens == 0) {
			validateAnyToken = true;
			_numberOfTokens = 1;
		}

		// se crean tantos token como se necesitan
		for (int i = 1; i <= _numberOfTokens; i++) {
			tokens.add(generator.generateToken());
		}
	}

	/**
	 * Obtiene un token cualquiera.
	 *
	 * @return token
	 */
	public synchronized String getToken() {
		Random rand = new Random();
		// Any token in the pool may be handed out, so several pages can hold the same token at
		// once.
		int element = rand.nextInt(tokens.size());

		return tokens.get(element);
	}

	/**
	 * Valida un token.
	 *
	 * @param token
	 *            token a validar
	 */
	public synchronized void validateToken(final String token) {

		// A valid token is consumed and replaced with a new one, so a real match leaves the pool
		// size unchanged and the same value cannot pass twice.
		if (this.isValidToken(token)) {
			this.deleteToken(token);

			// se agrega uno nuevo
			this.addToken(generator.recicleToken(token));
		}

		else {
			SecurityException se = new SecurityException("Invalid CSRF token");

			// The trailing exception after the placeholder is logged as the throwable, with its
			// stack trace, and not as a format argument.
			log.warn("Invalid CSRF token: {}", token, se);

			throw se;
		}
	}

	/**
	 * Chequea la validez de un token.
	 *
	 * @param token
	 *            token a validar
	 */
	public synchronized void checkToken(final String token) {
		// Unlike validateToken, this leaves the pool untouched, so the same token keeps passing.
		if (!this.isValidToken(token)) {
			SecurityException e = new SecurityException("Invalid CSRF token");
			log.warn("Invalid CSRF token: {}", token, e);
			throw e;
		}
	}

	/**
	 * Limpia todo lo referido a este generador de tokens sobre la session.
	 *
	 * @param session
	 *            session a limpiar
	 */
	public static void clean(final HttpSession session) {

		// Only the CSRFParam session attribute is removed; the manager instances are not touched.
		if (session.getAttribute(CSRFParam) != null) {
			session.removeAttribute(CSRFParam);
		}
	}

	/**
	 * Indica si un token es valido.
	 *
	 * @param token
	 *            token a verificar
	 * @return <code>true</code> si el token es valido, <code>false</code> de lo
	 *         contrario.
	 */
	public synchronized boolean isValidToken(final String token) {
		// In accept-any mode every value passes, including null.
		return (validateAnyToken || tokens.contains(token));
	}

	/**
	 * Elimina un token del pull de tokens.
	 *
	 * @param token
	 *            token a eliminar
	 */
	public synchronized void deleteToken(final String token) {
		tokens.remove(token);
	}

	/**
	 * Agrega un token a la lista.
	 *
	 * @param token
	 *            token a agregar
	 */
	public synchronized void addToken(final String token) {
		tokens.add(token);
	}

	/**
	 * Agrega los tokens que le pasan como parametro.
	 *
	 * @param otherTokenManager
	 *            el otro manager con tokens a agregar
	 */
	public synchronized void addTokens(AntiCSRFTokenManager otherTokenManager) {
		// Locks this and then other. The other pool's tokens are copied, so they stay valid in
		// both managers.
		synchronized (otherTokenManager) {
			tokens.addAll(otherTokenManager.tokens);
		}
	}
}
