/*
 * Carries the list of errors passed to a RewardListener's onError; the list stays null until
 * setErrors is called.
 */
package ir.priraro.sdk;

import java.util.List;

public class MagnetErrors {
	private List<Errors> errors;

	public List<Errors> getErrors() {
		return errors;
	}

	public void setErrors(List<Errors> errors) {
		this.errors = errors;
	}
}
