/*
 * Shows one level of the category tree in a list, starting at the root categories taken from
 * AppContext when the board is built. The adapter reads the current level on every call, so each
 * method that moves current or selected ends with notifyDataSetChanged. Tapping a row with
 * sub-categories makes it the current level. Tapping a leaf records it as selected, tells the
 * selection listener, then the clear trigger, and then puts a type-10 suggestion item for that
 * category into the view's search box.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.singlesearch.SuggestionItem;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

/**
 * Browses the search categories one level at a time. A category with sub-categories opens them;
 * one without is picked: the typed search gives way to it and the search for it starts.
 */
class CategoryBoard extends LinearLayout {
	final FindBusinessView view;
	private final ListView listView;
	private final CategoryAdapter adapter = new CategoryAdapter();
	/**
	 * The top level, fetched once in the constructor; setCategory(null) and canGoBack compare
	 * against this same node.
	 */
	private CategoryNode root;
	/**
	 * The level shown.
	 */
	private CategoryNode current;
	/**
	 * The leaf last picked or set, or null while only browsing; opening a level with
	 * sub-categories clears it.
	 */
	private CategoryNode selected;
	private SearchClearListener trigger;
	private CategorySelectionListener selectionListener;

	CategoryBoard(FindBusinessView view) {
		super(view);
		this.view = view;
		setOrientation(VERTICAL);
		root = AppContext.getInstance().getCategories().getRootCategories();
		current = root;
		listView = new ListView(view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The position is resolved against current at click time, so it names a child of
				// the level shown.
				pick(row, (CategoryNode) adapter.getItem(position));
			}
		});
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	void setTrigger(SearchClearListener trigger) {
		this.trigger = trigger;
	}

	void setOnCategorySelectedListener(CategorySelectionListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * Null shows the top level. A category with sub-categories is opened; one without is selected
	 * and its level shown.
	 */
	void setCategory(CategoryNode node) {
		if (node == null) {
			current = root;
			selected = null;
		} else if (node.getChildCount() > 0) {
			current = node;
			selected = null;
		} else {
			// A leaf shows the level that holds it; a leaf without a parent falls back to the top
			// level, so current is never left null here.
			current = node.getParent() != null ? node.getParent() : root;
			selected = node;
		}
		adapter.notifyDataSetChanged();
	}

	CategoryNode getSelectedCategory() {
		return selected;
	}

	/**
	 * Drops the picked category and shows the current level from its top.
	 */
	void reset() {
		selected = null;
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
	}

	boolean canGoBack() {
		// False at the top level and at any node without a parent, so goBack never sets current to
		// null.
		return current != null && current != root && current.getParent() != null;
	}

	void goBack() {
		if (canGoBack()) {
			current = current.getParent();
			adapter.notifyDataSetChanged();
		}
	}

	void pick(View row, CategoryNode node) {
		// A node with, say, three sub-categories becomes the level shown, the list shows those
		// three from the top, and selected is left as it was.
		if (node.getChildCount() > 0) {
			current = node;
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
			return;
		}
		selected = node;
		if (selectionListener != null) {
			selectionListener.onCategorySelected(row, node);
		}
		// The listener hears of the pick before the typed search is cleared and the new criteria
		// are set.
		if (trigger != null) {
			trigger.onClear();
		}
		SuggestionItem item = new SuggestionItem();
		item.setType(10);
		item.setTitle(node.getName());
		// The filter is built from the category's code, while the title shown is its name.
		item.setFilter(AddressFormatter.getSearchFilter(node.getCode()));
		view.searchBox.clearSearching();
		view.searchBox.setSearchCriteria(item);
	}

	/**
	 * The categories of the level shown.
	 */
	class CategoryAdapter extends BaseAdapter {
		public int getCount() {
			// A null level gives an empty list instead of failing.
			return current == null ? 0 : current.getChildCount();
		}

		public Object getItem(int position) {
			return current.getChild(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row gets its text and icon set again every time, so it shows nothing left
			// over from its earlier category.
			View row = convertView != null ? convertView
					: view.getLayoutInflater().inflate(R.layout.find_child_list_item, null);
			CategoryNode node = current.getChild(position);
			((TextView) row.findViewById(R.id.fl_text)).setText(node.getName());
			ImageView icon = (ImageView) row.findViewById(R.id.fl_icon);
			if (node.getIcon() != null) {
				icon.setImageDrawable(node.getIcon());
				icon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the icon's space, so texts stay lined up whether or not a
				// category has an icon.
				icon.setVisibility(View.INVISIBLE);
			}
			return row;
		}
	}
}
