/*
 * Positions the map for the controller's current POI list. An empty list recentres on the initial
 * location, and a single POI is centred at a zoom derived from its place. For two or more, the
 * mappable POIs give sorted coordinate arrays whose extremes AddressFormatter.computeBounds turns
 * into a centre and a zoom level. A selected index can override this with that POI at the search
 * zoom, and a null list leaves the map unchanged.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.POI;

import java.util.ArrayList;
import java.util.Iterator;

class MapCenterRunnable implements Runnable
{
	final MainMenuController controller;
	final boolean           includePremium;
	final int               selectedIndex;

	MapCenterRunnable(MainMenuController controller, boolean includePremium, int selectedIndex)
	{
		this.controller = controller;
		this.includePremium = includePremium;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public void run()
	{
		if(this.controller.poiList != null && this.controller.poiList.size() == 0)
		{
			this.controller.centerOnInitialLocation();
		}
		else if(this.controller.poiList != null && this.controller.poiList.size() > 1)
		{
			ArrayList mappable = new ArrayList();
			Iterator iterator = ((ArrayList<POI>)this.controller.poiList).iterator();

			while(iterator.hasNext())
			{
				POI poi = (POI)iterator.next();

				// A POI is kept if it is mappable and either includePremium is set or it has no
				// enhanced data flagged premium; with includePremium false, a premium POI stays
				// out of the bounds.
				if(!poi.isUnMappable() && (this.includePremium || poi.getEnhancedData() == null || !poi.getEnhancedData().isPremiumPOI()))
				{
					mappable.add(poi);
				}
			}

			// If every POI was filtered out, there is nothing to fit, so the map falls back to the
			// initial location.
			if(mappable.isEmpty())
			{
				this.controller.centerOnInitialLocation();
				return;
			}

			double[] latitudes = new double[mappable.size()];
			double[] longitudes = new double[mappable.size()];

			for(int i = 0; i < mappable.size(); ++i)
			{
				latitudes[i] = ((POI)mappable.get(i)).getPlace().getLocation().getLatitude();
				longitudes[i] = ((POI)mappable.get(i)).getPlace().getLocation().getLongitude();
			}

			// sorts latitudes and longitudes separately so the first and last entries give the bounding box
			for(int i = 0; i < mappable.size(); ++i)
			{
				// Exchange sort over both arrays in one pass; latitudes {3, 1, 2} become {1, 2,
				// 3}, so index 0 holds the minimum and the last index the maximum.
				for(int j = i + 1; j < mappable.size(); ++j)
				{
					double swap;

					if(latitudes[i] > latitudes[j])
					{
						swap = latitudes[j];
						latitudes[j] = latitudes[i];
						latitudes[i] = swap;
					}

					if(longitudes[i] > longitudes[j])
					{
						swap = longitudes[j];
						longitudes[j] = longitudes[i];
						longitudes[i] = swap;
					}
				}
			}

			double[] latBounds = new double[4];
			double[] lonBounds = new double[4];
			float[] level = new float[2];
			// computeBounds fills latBounds[0], lonBounds[0] and level[0] from the two corner
			// points, and the call below passes them as centre and zoom.
			AddressFormatter.computeBounds(latitudes[0], longitudes[0], latitudes[mappable.size() - 1], longitudes[mappable.size() - 1], latBounds, lonBounds, level);
			Logger.debug("tilemap", "map level=" + level[0]);
			POI selected;

			if(this.selectedIndex != -1)
			{
				// selectedIndex counts across pages, so subtracting pageStart gives the position
				// in the loaded list; index 12 with pageStart 10 reads entry 2.
				selected = (POI)this.controller.poiList.get(this.selectedIndex - this.controller.pageStart);
			}
			else
			{
				selected = null;
			}

			int searchZoom = AppPreferences2.getInstance(this.controller.activity).getMapSearchZoom();

			// Centres on the selected list entry at the search zoom only when an index was selected
			// and the fitted level is no greater than searchZoom.
			if(this.selectedIndex != -1 && selected != null && (int)level[0] <= searchZoom)
			{
				// A fitted level of 8 with a search zoom of 14 centres on the selected POI at 14;
				// a level of 15 keeps the fitted view instead.
				this.controller.tileMap.getMapController().setCenter(selected.getPlace().getLocation().getLatitude(), selected.getPlace().getLocation().getLongitude(), searchZoom);
			}
			else
			{
				this.controller.tileMap.getMapController().setCenter(latBounds[0], lonBounds[0], (int)level[0]);
			}
		}
		else if(this.controller.poiList != null && this.controller.poiList.size() < 2)
		{
			// Only the size-1 case reaches here; its zoom comes from the place itself, and the
			// mappable and premium filters are not applied.
			int zoom = AddressFormatter.getZoomForPlace(((POI)this.controller.poiList.get(0)).getPlace());
			this.controller.tileMap.getMapController().setCenter(((POI)this.controller.poiList.get(0)).getPlace().getLocation().getLatitude(), ((POI)this.controller.poiList.get(0)).getPlace().getLocation().getLongitude(), zoom);
		}
	}
}
