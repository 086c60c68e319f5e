package ar.com.brarono.marketsim.csrf;

import java.security.SecureRandom;

/**
 * Generador de tokens anti CSRF.
 *
 *
 */
public class AntiCSRFTokenGenerator {

	/** Tamaño del token */
	private static final int TOKEN_SIZE = 30;

	/**
	 * Genera un token al azar.
	 *
	 * @return token generado
	 */
	public String generateToken() {

		String base = "QAa0bcLdUK2eHfJgTP8XhiFj61DOklNm9nBoI5pGqYVrs3CtSuMZvwWx4yE7zR";
		StringBuilder token = new StringBuilder();
		SecureRandom rand = new SecureRandom();

		// Each of the TOKEN_SIZE characters is drawn uniformly from base using SecureRandom, so
		// every token is 30 characters long.
		for (int i = 1; i <= TOKEN_SIZE; i++) {
			token.append(base.charAt(rand.nextInt(base.length())));
		}

		return token.toString();
	}

	/**
	 * Recicla un token.
	 *
	 * @param token
	 *            token a reciclar
	 * @return token reciclado
	 */
	public String recicleToken(String token) {
		// The token passed in is ignored; the replacement is always a new random token.
		return generateToken();
	}
}
