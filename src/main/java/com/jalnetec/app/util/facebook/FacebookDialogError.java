package com.jalnetec.app.util.facebook;

/**
 * The sign-in could not be shown or finished.
 */
public class FacebookDialogError extends Exception {

	private static final long serialVersionUID = 1L;

	public FacebookDialogError(String message) {
		super(message);
	}
}
