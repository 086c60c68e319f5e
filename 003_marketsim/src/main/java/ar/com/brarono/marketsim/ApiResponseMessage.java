package ar.com.brarono.marketsim;

/**
 * JSON body of the API answers, e.g. {"code":4,"message":"..."}.
 */
public class ApiResponseMessage {

	/**
	 * The fields become the JSON keys code and message that the tests match.
	 */
	private int code;
	private String message;

	public ApiResponseMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
