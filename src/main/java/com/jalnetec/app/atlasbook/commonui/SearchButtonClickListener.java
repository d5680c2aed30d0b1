/*
 * Starts an airport search by area name when the search text has at least three characters;
 * otherwise it shows a prompt to type more. A search sets pendingSearch and then sends request
 * 8003 with a location of type 3, holding the typed area and the activity's home country, to
 * searchCallback.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.Location;
import com.alvedor.SCHI535.R;

/**
 * Click listener for the airport search button.
 */
class SearchButtonClickListener implements View.OnClickListener {

    final LocWizardChooseListActivity activity;

    SearchButtonClickListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    private void searchByArea(String area) {
        activity.pendingSearch = true;
        Location loc = new Location();
        loc.setType(3);
        loc.setAreaName(area);
        loc.setCountry(activity.homeCountry);
        AppContext.get(activity).sendRequest(
                8003,
                new Object[] { loc }, activity.searchCallback);
    }

    @Override
    public void onClick(View v) {
        // Cleared on every click, even when the text is too short to search.
        activity.positionMap = null;
        String area = activity.searchEdit.getText().toString();
        if (area != null && area.length() >= 3) {
            searchByArea(area);
        } else {
            AddressFormatter.showMessage(activity,
                    R.string.IDS_ENTER_MORE_CHARACTERS);
        }
    }

}
