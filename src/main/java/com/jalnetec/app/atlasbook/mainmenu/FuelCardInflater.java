/*
 * Turns a cached fuel search result into a carousel card whose header shows the lowest and the
 * average first-listed fuel price. It reads the cache entry's results and currency extra, builds
 * the header, inflates the gas layout, fills its list through addGasItems, and then replaces any
 * existing card for the same cache key. A null cache removes the card for that key instead.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.FuelPOI;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;

class FuelCardInflater implements Runnable {
	final MainViewCarousel owner;
	final Object cache;
	final String cacheKey;

	FuelCardInflater(MainViewCarousel owner, Object cache, String cacheKey) {
		this.owner = owner;
		this.cache = cache;
		this.cacheKey = cacheKey;

	}

	@Override
	public void run() {
		// With no cache there is nothing to show, so any stale card for this key is taken off the
		// carousel.
		if (cache == null) {
			Logger.error(this, "cache for fuel is null");
			owner.removeCarouselViews(cacheKey, owner.flipper);
		} else {

			CacheEntry cacheEntry = (CacheEntry) cache;
			CharSequence headerText = owner.activity.getText(R.string.IDS_GAS_PRICES);
			Hashtable resultObjs = cacheEntry.getResults();
			int nResults = cacheEntry.getResultCount();
			double max = 0;
			double min = 0;
			double value = 0;
			int priced = 0;
			// max holds the running average of the first fuel prices
			for (int i = 0; i < nResults; i++){
				// Results are looked up by the boxed loop index, so the table is expected to hold
				// keys 0 to nResults - 1.
				FuelPOI poi = (FuelPOI) resultObjs.get(i);				
				// Only each station's first fuel entry is used; stations with no fuel entries add
				// nothing to min or max.
				if ((poi.getFuelPlace().getFuelCount())>0) {
					value = poi.getFuelPlace().getFuel(0).getFuelPrice()
							.getValue();					
					if(max == 0){
						max = value;
						priced = 1;
					}else {
						// For prices 3.0, 2.0 and 4.0, max goes 3.0, then (3.0*1+2.0)/2 = 2.5,
						// then (2.5*2+4.0)/3 = 3.0. A price of exactly 0 is treated as no value
						// here and in the min check.
						max = (max*priced + value) / (priced+1);
						priced++;
					}
					// min starts at 0 and 0 means unset, so the first price always replaces it;
					// after that only lower prices do.
					if((min == 0)||(min > value) ){
						min = value;
					}
				}
			}
			String cyText = "";
			Object cy = cacheEntry
					.getExtra("FULE_SEARCH_CURRENCY");
			if (cy != null) {
				cyText = (String) cy;
			}
			StringBuffer text = new StringBuffer();
			// When no station had a price, both the low and the average slots show the
			// IDS_EMPTY_DISTANCE_NAV text instead of a number.
			if(min == 0 || max == 0){
				headerText = (headerText + ": " + (text.append(owner.activity.getString(R.string.IDS_LOW)).
						append(" ").
						append(owner.activity.getString(R.string.IDS_EMPTY_DISTANCE_NAV)).
						append(", ").
						append(owner.activity.getString(R.string.IDS_AVG)).
						append(" ").
						append(owner.activity.getString(R.string.IDS_EMPTY_DISTANCE_NAV))).toString());
			}else{
				headerText = (headerText + ": " 
						+ (text.append(owner.activity.getString(R.string.IDS_LOW)).
								append(" ").
								append(cyText).
								append(AddressFormatter.formatPrice(min)).
								append(", ").
								append(owner.activity.getString(R.string.IDS_AVG)).
								append(" ").
								append(cyText).
								append(AddressFormatter.formatPrice(max))).toString()); 
			}
			
			final LinearLayout view = (LinearLayout) owner.inflater.inflate(
					R.layout.mainview_gas_layout, null);
			// The tag carries the same cache key that is passed to removeCarouselViews and
			// addCarouselView.
			view.setTag(new Object[] {cacheKey});			
			
			TextView headerView = (TextView) view.findViewById(R.id.mainview_gas_layout_title);
			headerView.setText(headerText);

			LinearLayout gasList = (LinearLayout) view
					.findViewById(R.id.gas_list);

			owner.addGasItems(gasList, resultObjs);
			// Removing before adding keeps a single card per cache key when the card is rebuilt.
			owner.removeCarouselViews(cacheKey, owner.flipper);
			owner.addCarouselView(cacheKey, view);
		}
	}
}
