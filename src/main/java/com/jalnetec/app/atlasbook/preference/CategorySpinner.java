package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A spinner of categories, one CategoryItem per category that collectPlaceTrays() gives, the
 * saved category selected. With an empty choice the list starts with "None", whose key is "".
 */
public abstract class CategorySpinner extends Spinner {

	protected Context context;

	private List items;

	public CategorySpinner(Context context, int promptId, String selectedValue, boolean withEmptyChoice) {
		super(context);
		this.context = context;
		items = new ArrayList();
		if (withEmptyChoice) {
			items.add(new CategoryItem("", context.getString(R.string.IDS_NONE)));
		}
		Collection nodes = collectPlaceTrays();
		if (nodes != null) {
			for (Iterator it = nodes.iterator(); it.hasNext();) {
				CategoryNode node = (CategoryNode) it.next();
				// A code the category manager does not know comes back as null.
				if (node != null) {
					items.add(new CategoryItem(node.getCode(), node.getName()));
				}
			}
		}
		setPrompt(context.getString(promptId));
		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
		setSelection(indexOf(selectedValue));
	}

	/** The position of the item with this key; an unknown or missing key selects the first. */
	final int indexOf(String key) {
		if (key != null) {
			for (int i = 0; i < items.size(); i++) {
				if (key.equals(((CategoryItem) items.get(i)).getKey())) {
					return i;
				}
			}
		}
		return 0;
	}

	/** The categories to offer, in order. */
	protected abstract Collection collectPlaceTrays();

	public Collection getItems() {
		return items;
	}
}
