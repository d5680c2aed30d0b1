package com.jalnetec.pal.android.utils;

import android.content.Context;

import com.jalnetec.pal.utils.MediaUtil;

/**
 * The media helper of the platform layer. One instance serves the process.
 */
public class AndroidMediaUtil extends MediaUtil {

	private static AndroidMediaUtil instance;

	private final Context context;

	private AndroidMediaUtil(Context context) {
		this.context = context;
	}

	public static synchronized AndroidMediaUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AndroidMediaUtil(context);
		}
		return instance;
	}
}
