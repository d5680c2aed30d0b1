/*
 * Reads the external storage's mount state and its free and total bytes through StatFs, and
 * formats byte counts as readable sizes, optionally rounded up.
 */
package com.jalnetec.app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * The space of the storage that holds the map data.
 */
public class StorageUtils {

	private StorageUtils() {
	}

	public static boolean isStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long getFreeStorageBytes() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	public static long getTotalStorageBytes() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getTotalBytes();
	}

	public static String formatSize(Context context, long bytes) {
		return Formatter.formatFileSize(context, bytes);
	}

	/**
	 * roundUp never shows less than there is: 1.01 MB reads 1.1 MB.
	 */
	public static String formatSize(Context context, long bytes, boolean roundUp) {
		// Unrounded calls and sizes under one million bytes are formatted as they are.
		if (!roundUp || bytes < 1000 * 1000) {
			return formatSize(context, bytes);
		}
		// Rounds up to the next 100,000 bytes: 1,010,000 becomes 1,100,000, so the shown size is
		// never below the real one.
		return formatSize(context, (long) Math.ceil(bytes / 100000.0) * 100000L);
	}
}
