package com.jalnetec.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts stored as one string, such as a saved search's title, subtitle and location.
 * The texts are joined by a separator that typing cannot produce, so a plain text decodes as a
 * single field. A missing field reads as "".
 */
public class ResultParams {

	static final char SEPARATOR = '\u001f';

	private final List<String> fields = new ArrayList<String>();

	/**
	 * encoded may be null for an empty list.
	 */
	public ResultParams(String encoded) {
		if (encoded != null) {
			int start = 0;
			for (int i = 0; i <= encoded.length(); i++) {
				if (i == encoded.length() || encoded.charAt(i) == SEPARATOR) {
					fields.add(encoded.substring(start, i));
					start = i + 1;
				}
			}
		}
	}

	public void add(String field) {
		fields.add(field == null ? "" : field);
	}

	public String get(int index) {
		return index < fields.size() ? fields.get(index) : "";
	}

	public String getField(int index) {
		return get(index);
	}

	/**
	 * Fails with AppException code 1 when a field holds the separator itself.
	 */
	public String encode() throws AppException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).indexOf(SEPARATOR) >= 0) {
				throw new AppException(1, this);
			}
			if (i > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(fields.get(i));
		}
		return sb.toString();
	}
}
