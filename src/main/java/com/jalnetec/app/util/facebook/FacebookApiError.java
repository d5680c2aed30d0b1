package com.jalnetec.app.util.facebook;

/**
 * An error the Facebook service answered with, such as an invalid access token.
 */
public class FacebookApiError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public FacebookApiError(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
