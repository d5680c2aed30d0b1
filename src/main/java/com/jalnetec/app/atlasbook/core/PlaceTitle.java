/*
 * Remembers what kind of search or place is on screen and builds its display title on demand from
 * that state. A single search draws its title from the stored SearchOptions and the app-wide
 * category tree, home and work use string resources, and a contact uses the title stored with it.
 * Every method that changes the type, except setTypeAndCondition, drops the stored condition.
 * customTitle is written only by setTypeAndTitle, so it survives reset until replaced.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.alvedor.SCHI535.R;

public class PlaceTitle {

	private SearchOptions searchCondition = null;
	private SearchType searchType = SearchType.UNKNOWN;
	private String customTitle;

	public String getTitle() {
		String title = null;
		switch (searchType) {
			case SINGLE_SEARCH:
				if (this.searchCondition != null) {
					// Airport searches are titled with the airports category name
					if (this.searchCondition.getSingleSearchType() == 4) {
						CategoryNode categoryNode =
								AppContext.getInstance().getCategoryTree().findByCode(
										"AIRPORTS");
						if (categoryNode != null) {
							title = categoryNode.getName();
						}
					}
					// When a filter exists, its "name" value replaces any airports title, even
					// when that value is null or empty. The checks below then fall back first to
					// the category name and then to the search name.
					if (this.searchCondition.getFilter() != null) {
						title = this.searchCondition.getFilter().getValue(
								"name");
					}
					if (title == null || title.equals("")) {
						CategoryNode categoryNode = AppContext.getInstance().getCategoryTree()
								.findByCode(this.searchCondition.getCategory());
						if (categoryNode != null) {
							String categoryName = categoryNode.getName();
							title = categoryName;
						}
					}
					if (title == null || title.equals("")) {
						title = this.searchCondition.getSearchName();
					}
				}
				break;
			case MY_HOME:
				title = AppContext.getInstance().getContext().getString(R.string.IDS_MY_HOME);
				break;
			case MY_WORK:
				title = AppContext.getInstance().getContext().getString(R.string.IDS_MY_WORK);
				break;
			case CONTACT:
				title = customTitle;
				break;
			default:
				break;
		}

		// Null from any branch becomes "", including UNKNOWN and a single search with no
		// condition.
		return (title == null) ? "" : title;
	}

	public void setType(SearchType type) {
		searchType = type;
		searchCondition = null;
	}

	public void setTypeAndCondition(SearchType type, SearchOptions conditions) {
		searchType = type;
		searchCondition = conditions;
	}

	public void setTypeAndTitle(SearchType type, String title) {
		searchType = type;
		customTitle = title;
		searchCondition = null;
	}

	public void reset() {
		searchType = SearchType.UNKNOWN;
		searchCondition = null;
	}

	public void setSearchType(SearchType type) {
		setType(type);
	}

	/** The name of the category the current search looked in; "" for none. */
	public String getCategoryName() {
		if (this.searchCondition == null) {
			return "";
		}
		CategoryNode categoryNode = AppContext.getInstance().getCategoryTree()
				.findByCode(this.searchCondition.getCategory());
		String name = categoryNode != null ? categoryNode.getName() : null;
		return name == null ? "" : name;
	}
}
