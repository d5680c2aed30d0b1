/*
 * Reads the 3d-building-landmark-config element under an admin root into a
 * BuildingLandmarkSettings object. The constructor finds the first such child and hands it to
 * load, which fills the work path, cache multiplier, prefetch values, per-layer cache budgets and
 * base layer names. A root not named admin gives AppException code 0, and any ConfigException from
 * parsing is wrapped as code 1. When no matching child exists, load never runs and
 * getLandmarkSettings returns null.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AppException;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;

import java.util.ArrayList;

/**
 * This used to configure how the 3D building landmark features on the device
 * Format
 * <admin>
 *     <3d-building-landmark-config>
 *		   <work-path storage-internal="true" path="" />
 *		   <cache-config cache-budget-multiplier="3.0" />
 *		   <prefetch-config min-prefetch-window="150.0" prefetch-window="40000.0" prefetch-zoomlevel="3"/>
 *		   <supported-layer-info>
 *             <layer name="..." base-layer="0" cache-budget="5.0" />
 *             <layer name="..." base-layer="1" cache-budget="3.0" />
 *		   </supported-layer-info>
 *     </3d-building-landmark-config>
 * </admin>
 *
 */
public class BuildingLandmarkConfig {
	private BuildingLandmarkSettings landmarkSettings;

	public BuildingLandmarkConfig(ConfigElement rootNode) throws AppException {
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

		try {
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element == null) {
					continue;
				} else if (element.getName()
						.trim()
						.equalsIgnoreCase("3d-building-landmark-config")) {
					load(element);
					// Only the first matching child is loaded; any later ones are ignored.
					break;
				}
			}
		} catch (ConfigException e) {
			throw new AppException(1, this, e);
		}
	}

	/**
	 * Builds a fresh settings object on each call. Attribute reads here can throw ConfigException,
	 * which the constructor wraps.
	 */
	private void load(ConfigElement root) throws ConfigException {
		landmarkSettings = new BuildingLandmarkSettings(this);

		// Init work path configuration
		ConfigElement workPath = root.getElement("work-path");
		// Only the exact string "true" selects internal storage; any other value, including
		// "TRUE", makes the path attribute the work path as given.
		boolean isInternalStorage = workPath.getString("storage-internal")
				.equals("true");
		if (!isInternalStorage) {
			landmarkSettings.setWorkPath(workPath.getString("path"));
		} else {
			// Internal storage puts the work path at the app's files directory plus /NBM/. The
			// path attribute is not read in this case.
			landmarkSettings.setWorkPath(AppContext.getInstance().getContext()
					.getFilesDir() + "/NBM/");
		}

		// Init cache configuration
		ConfigElement cacheConfig = root.getElement("cache-config");
		landmarkSettings.setCacheBudgetMultiplier(cacheConfig
				.getFloat("cache-budget-multiplier"));

		// Init prefetch configuration
		ConfigElement prefetchConfig = root.getElement("prefetch-config");
		landmarkSettings.setPrefetchWindow(prefetchConfig
				.getFloat("prefetch-window"));
		landmarkSettings.setMinPrefetchWindow(prefetchConfig
				.getFloat("min-prefetch-window"));
		landmarkSettings.setPrefetchZoomLevel(prefetchConfig
				.getInt("prefetch-zoomlevel"));
		
		// Init layer config and base layers
		ConfigElement layerInfo = root.getElement("supported-layer-info");
		// The array is sized to every child of supported-layer-info, and each child is read as a
		// layer, so slots match the XML order one for one.
		UnifiedmapParameters.LayerConfig[] layerConfigs = new UnifiedmapParameters.LayerConfig[layerInfo.getElementCount()];
		ArrayList baseLayers = new ArrayList();
		for (int i = 0; i < layerInfo.getElementCount(); i++) {
			ConfigElement layer = layerInfo.getElement(i);
			// cache-budget is scaled by 1024 and truncated to int, so 5.0 becomes 5120 and 2.7
			// becomes 2764.
			float cacheBudget = layer.getFloat("cache-budget");
			String layerName = layer.getString("name");
			// Only base-layer="1" marks a base layer; 0 or any other number does not.
			boolean baseLayer = layer.getInt("base-layer") == 1;

			// Budget of LayerConfig is in KBytes
			layerConfigs[i] = new UnifiedmapParameters.LayerConfig(layerName, (int) (cacheBudget * 1024));

			if (baseLayer) {
				baseLayers.add(layerName);
			}
		}

		landmarkSettings.setLayerConfigs(layerConfigs);

		// Base layer names keep their document order; with no base layers the array is empty
		// rather than null.
		String[] baseLayerNames = new String[baseLayers.size()];
		baseLayers.toArray(baseLayerNames);
		landmarkSettings.setBaseLayerNames(baseLayerNames);
	}

	public BuildingLandmarkSettings getLandmarkSettings() {
		return landmarkSettings;
	}
}
