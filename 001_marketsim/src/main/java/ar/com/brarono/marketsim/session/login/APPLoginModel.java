package ar.com.brarono.marketsim.session.login;

import ar.com.brarono.commons.util.PasswordUtil;
import ar.com.brarono.commons.util.StringUtil;
import ar.com.brarono.marketsim.HomeManager;
import ar.com.brarono.marketsim.bo.operator.Operator;
import ar.com.brarono.marketsim.bo.operator.OperatorHome;
import ar.com.brarono.marketsim.session.APPSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Se encarga de validar el login y su password.
 * 
 */
public class APPLoginModel
{
	private static final Logger log = LogManager.getLogger(APPLoginModel.class);

	private PageContext pageContext;
	private String userName;
	private String userDescription;
	private String password;
	private String remoteAddress;

	/**
	 * Constructor
	 * 
	 * @param pageContext
	 * @param userName
	 * @param userDescription
	 * @param password
	 */
	public APPLoginModel(PageContext pageContext, String userName, String userDescription, String password)
	{
		super();
		this.pageContext = pageContext;
		this.userName = userName;
		this.userDescription = userDescription;
		this.password = password;
	}

	/**
	 * Hace login y crea el APPSession. Puede lanzar IllegalArgumentException
	 * con el mensaje de error.
	 */
	public APPSession login()
	{
		if (StringUtil.isEmpty(this.userName))
		{
			throw new IllegalArgumentException("Username is empty");
		}

		if (StringUtil.isEmpty(this.remoteAddress))
		{
			// Only filled when no address is set. It comes from the x-forwarded-for header and
			// stays null or empty if the proxy does not send it.
			this.remoteAddress = ((HttpServletRequest) this.pageContext.getRequest()).getHeader("x-forwarded-for");
		}

		// The trimmed name is used both for the lookup and as part of the hash input, so this trim
		// must stay before both.
		this.userName = this.userName.trim();
		// When no description is given, it falls back to the trimmed user name.
		this.userDescription = (this.userDescription != null) ? this.userDescription.trim() : this.userName;


		OperatorHome homeOperator = HomeManager.getInstance().getOperatorHome();
		Operator op = homeOperator.findByName(this.userName);

		if (op == null)
		{
			// The message is a key ("user.name"), not display text, like
			// "operator.login.invalid.password" below.
			throw new IllegalArgumentException("user.name");
		}

		validateLogin(op);

		// Acceso exitoso
		APPSession appSession = new APPSession(op, (HttpServletRequest) this.pageContext.getRequest());
		appSession.setRemoteAddress(this.remoteAddress);

		return appSession;
	}

	/**
	 * Valida el login (el usuario y su password).
	 * 
	 * @param op
	 * @throws IllegalArgumentException : en caso de error puede lanzar esta excepción.
	 */
	private void validateLogin(Operator op) throws IllegalArgumentException
	{
		String opInfo = "id:" + op.getId() + " Operador: " + this.userName;
		log.info("Validando acceso a: " + opInfo);

		// A null password throws NullPointerException here, not IllegalArgumentException.
		this.password = this.password.trim();
		// The hash input is the trimmed password followed by the trimmed user name, for example
		// "secret" + "juan" gives "secretjuan". Changing the trimming or the concatenation order
		// changes every hash, so stored passwords would no longer validate.
		String encryptedPassword = PasswordUtil.getInstance().hashPassword(this.password + this.userName);
		boolean validated = op.validatePassword(encryptedPassword);

		if (!validated)
		{
			log.info("Acceso no validado, password incorrecta. {}", opInfo);
			throw new IllegalArgumentException("operator.login.invalid.password");
		}
	}
}
