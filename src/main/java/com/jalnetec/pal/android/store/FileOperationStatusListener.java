package com.jalnetec.pal.android.store;

import com.jalnetec.pal.store.NBFileOperationException;

/**
 * Told about a long file operation of AndroidFileFactory: its start, its progress (bytes written,
 * or percent deleted), one error, or its completion.
 */
public interface FileOperationStatusListener {
	void onStart();

	void onProgress(long progress);

	void onError(NBFileOperationException error);

	void onComplete();
}
