package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

/**
 * Listener that updates selection tracking and optional call text using the
 * place associated with the selected item.
 */
class PlaceItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final LocWizardChooseListActivity activity;
    final ArrayList places;

    PlaceItemSelectedListener(LocWizardChooseListActivity activity,
            ArrayList places) {
        this.activity = activity;
        this.places = places;
    }

    /**
     * @param parent The view group where the selection change occurred.
     * @param itemView The currently selected child view (unused).
     * @param position The adapter position selected by the user.
     * @param id The row identifier (unused).
     */
    @Override
    public void onItemSelected(AdapterView parent, View itemView, int position,
            long id) {
        // When positionMap is set, it maps a filtered adapter position back to an index in places.
        // Null means the list is unfiltered and positions already match.
        int actualindex =position;
        if ( activity.positionMap != null ) {
            actualindex = activity.positionMap[position];
        }
        Place place = (Place) places.get(actualindex);
        // A FavoritePlace supplies its own phone. Other places use their first phone number. A
        // place with no numbers leaves copyText unchanged.
        if (place != null) {
            if (place instanceof FavoritePlace) {
                activity.copyText = ((FavoritePlace) place).getPhone();
            } else if (place.getPhoneNumberCount() > 0) {
                activity.copyText = place.getPhoneNumber(0).toString();
            }

        }
        // lastRequestCode holds the index into places, never the filtered position.
        activity.lastRequestCode = actualindex;
    }

    /**
     * @param parent The view group from which the deselection originated.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
        // Clearing both fields keeps copy actions from using text left over from an earlier
        // selection.
        activity.copyText = "";
        activity.lastRequestCode = -1;
    }

};
