package com.jalnetec.pal.android.store;

/**
 * A file handle of the platform's file factory, for the given path.
 */
public class FileImpl implements com.jalnetec.pal.store.File {

	private final java.io.File file;

	public FileImpl(String pathName) {
		this.file = new java.io.File(pathName);
	}
}
