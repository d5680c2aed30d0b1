/*
 * Fills each gas station row from the FuelPOI at its position: the station name, the formatted
 * address, and a third line with the first fuel's type, currency and price followed by the
 * distance. A passed convertView is reused instead of inflating a new row.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.FuelProduct;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

/**
 * A gas station row: its name, its address, and the price of its first fuel with the distance.
 */
class GasResultAdapter extends ResultAdapter {
    final GasResultList list;

    GasResultAdapter(GasResultList list) {
        super(list, R.layout.search_res_item);
        this.list = list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : list.getLayoutInflater().inflate(layoutId, null);
        FuelPOI poi = (FuelPOI) getItem(position);
        Place place = poi.getFuelPlace();
        String distance = AddressFormatter.formatDistance(list, poi.getDistance());
        String line3 = distance;
        // A station with no fuels shows only the distance on the third line.
        if (place.getFuelCount() > 0) {
            FuelProduct fuel = place.getFuel(0);
            // Without a currency the price is shown with no prefix.
            String currency = list.currency != null ? list.currency : "";
            line3 = fuel.getFuelType() + " " + currency
                    + AddressFormatter.formatPrice(fuel.getFuelPrice().getValue()) + "  " + distance;
        }
        ((TextView) row.findViewById(R.id.search_res_item_text)).setText(place.getName());
        ((TextView) row.findViewById(R.id.search_res_item_add_text))
                .setText(AddressFormatter.formatAddress(place.getLocation()));
        ((TextView) row.findViewById(R.id.search_res_item_length)).setText(line3);
        return row;
    }
}
