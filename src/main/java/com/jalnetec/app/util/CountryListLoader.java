package com.jalnetec.app.util;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppContext;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The countries of the map data, in the order the data lists them: names and codes at the same
 * positions.
 */
public class CountryListLoader {

	private CountryListLoader() {
	}

	public static void load(Context context, Vector names, Vector codes) {
		List list = AppContext.from(context).getConfigStore().getAdminList();
		Map map = AppContext.from(context).getConfigStore().getAdminMap();
		for (int i = 0; list != null && i < list.size(); i++) {
			Object code = list.get(i);
			Object name = map == null ? null : map.get(code);
			names.add(name == null ? code : name);
			codes.add(code);
		}
	}

	public static void loadCountryLists(Context context, Vector names, Vector codes) {
		load(context, names, codes);
	}
}
