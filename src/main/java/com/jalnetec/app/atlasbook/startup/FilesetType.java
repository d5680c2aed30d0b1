/*
 * Each constant holds fixed fileset ids, which getProperties turns into names through the config.
 * CUSTOMPOI has no ids and adds one fileset for each custom POI stored in the preferences.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AtlasBookConfig;
import com.jalnetec.app.util.AddressFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of filesets that startup downloads, by their ids in AtlasBookConfig.getFilesetName.
 * CUSTOMPOI holds the custom POI filesets the user chose.
 */
enum FilesetType {
	/**
	 * DATA groups six ids, so its getProperties returns six properties.
	 */
	LANGUAGE(0, 9), DATA(1, 2, 4, 6, 7, 8), IMAGES(3), VOICES(5), GUIDANCE_CONFIG(10),
	GUIDANCE_FONT(12), CUSTOMPOI(), POIEXT(11);

	private final int[] ids;

	FilesetType(int... ids) {
		this.ids = ids;
	}

	FilesetProperty[] getProperties() {
		AtlasBookConfig config = AppContext.getInstance().getConfig();
		List properties = new ArrayList();
		for (int i = 0; i < this.ids.length; i++) {
			properties.add(new FilesetProperty(config.getFilesetName(this.ids[i])));
		}
		// Custom POI names come from AddressFormatter.toFilesetName, not from the config's id
		// table.
		if (this == CUSTOMPOI) {
			String[] pois = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getCustomPois();
			for (int i = 0; i < pois.length; i++) {
				properties.add(new FilesetProperty(AddressFormatter.toFilesetName(pois[i])));
			}
		}
		// Fixed ids come first, then custom POIs. For example, CUSTOMPOI with two stored POIs
		// yields two properties.
		return (FilesetProperty[]) properties.toArray(new FilesetProperty[properties.size()]);
	}
}
