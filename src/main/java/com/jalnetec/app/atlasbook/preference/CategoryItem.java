package com.jalnetec.app.atlasbook.preference;

/**
 * One choice of a category spinner: the category's code as its key and its name as the text shown.
 */
class CategoryItem {

	private final String key;

	private final String label;

	CategoryItem(String key, String label) {
		this.key = key;
		this.label = label;
	}

	String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return label;
	}
}
