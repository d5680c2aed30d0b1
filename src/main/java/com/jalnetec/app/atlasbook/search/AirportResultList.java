package com.jalnetec.app.atlasbook.search;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

/**
 * Airports, listed and chosen as addresses are: a row shows the airport's code, area and city,
 * and the chosen place is in the airports category.
 */
public class AirportResultList extends AddressResultList {

    @Override
    protected int getDetailType() {
        return 4;
    }

    @Override
    protected int getWizardPosition() {
        return getIntent().getIntExtra("LOC_WIZARD_SELECTED_POSITION", 6);
    }

    /**
     * "ABC - area , city" over the address.
     */
    @Override
    protected String[] getRowText(Location location) {
        String[] text = super.getRowText(location);
        return new String[] { location.getAirport() + " - " + location.getAreaName() + " , "
                + location.getCity(), text[0] + (text[1].length() > 0 ? ", " + text[1] : "") };
    }

    @Override
    protected Place toPlace(Location location) {
        Place place = super.toPlace(location);
        place.addCategory(new Category("AIRPORTS", getString(R.string.IDS_AIRPORTS)));
        return place;
    }
}
