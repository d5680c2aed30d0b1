package com.jalnetec.app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * The phone contacts as completions for a recipients field: a row shows "name <number>", and a
 * picked row fills in the number. Typing narrows the rows to names or numbers that contain the
 * text. The cursor holds display name, _id and number (AddressFormatter.queryContacts).
 */
public class ContactsAdapter extends CursorAdapter {

	private final Activity activity;

	public ContactsAdapter(Activity activity, Cursor cursor) {
		super(activity, cursor, 0);
		this.activity = activity;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(0) + " <" + cursor.getString(2) + ">");
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(2);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		if (constraint == null || constraint.length() == 0) {
			return AddressFormatter.queryContacts(activity);
		}
		String like = "%" + constraint.toString().trim() + "%";
		return activity.getContentResolver().query(
				android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "display_name", "_id", "data1" }, "display_name LIKE ? OR data1 LIKE ?",
				new String[] { like, like }, "display_name ASC");
	}
}
