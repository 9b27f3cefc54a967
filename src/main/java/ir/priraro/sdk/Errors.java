/*
 * An error as a reward listener receives it: a numeric code and a readable message, both fixed
 * when it is built.
 */
package ir.priraro.sdk;

public class Errors {
	private final int code;
	private final String message;

	public Errors(int code, String message) {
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
