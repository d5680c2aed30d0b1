package com.jalnetec.pal.android.store;

/**
 * A readable file of the platform's file factory, for the given path.
 */
public class FileInputStreamImpl implements com.jalnetec.pal.store.FileInputStream {

	private final String path;

	public FileInputStreamImpl(String path) {
		this.path = path;
	}
}
