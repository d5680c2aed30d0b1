/*
 * Copies a file or folder tree into a "dump" folder of the same name on external storage and shows
 * a toast with how many files went. copy walks folders recursively and adds up per-file results: 1
 * for a file fully copied, 0 for one whose copy threw an IOException, which is logged so the other
 * files still copy.
 */
package com.jalnetec.app.util;

import android.content.Context;
import android.os.Environment;

import com.jalnetec.app.util.LogHelper.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A test tool: copies a folder of the app, with everything in it, to "dump" on the external
 * storage, where it can be pulled off the device, and tells how many files went.
 */
public class FileDumper {

	private FileDumper() {
	}

	public static int dump(Context context, String path) {
		File target = new File(Environment.getExternalStorageDirectory(), "dump/" + new File(path).getName());
		int count = copy(new File(path), target);
		AddressFormatter.showToast(context, count + " files copied to " + target.getAbsolutePath());
		return count;
	}

	public static int dumpFiles(Context context, String path) {
		return dump(context, path);
	}

	private static int copy(File source, File target) {
		if (source.isDirectory()) {
			int count = 0;
			File[] children = source.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				count += copy(children[i], new File(target, children[i].getName()));
			}
			return count;
		}
		// FileOutputStream does not create missing folders, so the target's parent folders are
		// made first.
		target.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return 1;
		} catch (IOException e) {
			Logger.error("FileDumper", "cannot copy " + source + ": " + e.getMessage());
			return 0;
		} finally {
			// Runs after success or failure; a stream that never opened is still null and skipped.
			close(in);
			close(out);
		}
	}

	/**
	 * Close errors are logged instead of thrown, so they never change the count copy returns.
	 */
	private static void close(java.io.Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			Logger.logException(e);
		}
	}
}
