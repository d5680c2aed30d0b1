package com.jalnetec.app.util;

/**
 * An error of the app's own, with a numeric code and the object that raised it. Codes in use:
 * 0 a configuration whose root is not the expected one, 1 a configuration that could not be
 * read, 2 a fileset failure, 4 and 5 storage failures.
 */
public class AppException extends Exception {

	private final int code;

	public AppException(String message) {
		super(message);
		this.code = -1;
	}

	public AppException(int code, Object source) {
		this(code, source, null);
	}

	public AppException(int code, Throwable cause) {
		this(code, null, cause);
	}

	public AppException(int code, Object source, Throwable cause) {
		super("code " + code + (source == null ? "" : " in " + source.getClass().getName())
				+ (cause == null ? "" : ": " + cause), cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
