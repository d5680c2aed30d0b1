/*
 * Runs on the UI thread after ContactLoaderThread has queried contacts, wrapping the cursor in a
 * ContactsAdapter that feeds autocompletion of recipientsEdit.
 */
package com.jalnetec.app.atlasbook.share;

import android.database.Cursor;
import android.widget.MultiAutoCompleteTextView;

import com.jalnetec.app.util.ContactsAdapter;

class ContactsLoadedRunnable implements Runnable {

	final ContactLoaderThread loaderThread;
	final Cursor cursor;

	ContactsLoadedRunnable(ContactLoaderThread thread, Cursor cursor) {
		this.loaderThread = thread;
		this.cursor = cursor;
	}

	@Override
	public void run() {
		ContactsAdapter adapter = new ContactsAdapter(loaderThread.activity, cursor);
		// The comma tokenizer makes each comma-separated entry complete on its own, so several
		// recipients can be entered.
		loaderThread.activity.recipientsEdit.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		loaderThread.activity.recipientsEdit.setAdapter(adapter);
	}
}
