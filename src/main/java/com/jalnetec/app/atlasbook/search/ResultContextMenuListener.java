/*
 * Builds the context menu for a row in EventPOIResultList. It records the row position, adds six
 * fixed actions, and adds a call entry when the row's place has a non-empty first phone number.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

class ResultContextMenuListener implements View.OnCreateContextMenuListener
{
    final EventPOIResultList  list;

    ResultContextMenuListener(EventPOIResultList list)
    {
        this.list = list;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        // selectedPosition is set before the null check, so it changes even when no menu items are
        // added.
        list.selectedPosition = info.position;
        if (list.resultAdapter.getItem(list.selectedPosition) == null)
            return;
        menu.add(0, 0, 0, R.string.IDS_GO_EXCL);
        menu.add(0, 2, 1, R.string.IDS_MAP);
        menu.add(0, 3, 2, R.string.IDS_PLAN_TRIP);
        menu.add(0, 4, 3, R.string.IDS_SHARE);
        menu.add(0, 5, 4, R.string.IDS_ADD_TO_FAVORITES);
        menu.add(0, 6, 5, R.string.IDS_GIVE_FEEDBACK);
        // The phone numbers are read from a new copy of the place, not from the entry's own place.
        Place place = new Place();
        place.copy(((EventPlaceEntry)list.resultAdapter.getItem(list.selectedPosition)).place);
        // The call entry is only offered when the place has a phone number
        if(place.getPhoneNumberCount()>0 && 
        		place.getPhoneNumber(0)!=null &&
        		place.getPhoneNumber(0).toString().length()>0)
        {
            menu.add(0, 1, 1, R.string.IDS_CALL);
            // Item id 1 is the call entry just added, and it shares order 1 with the map entry.
            menu.findItem(0x00000001).setEnabled(true);
        }
    }
}
