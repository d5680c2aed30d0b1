package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

/**
 * The addresses that matched a typed address (the geocode results of the cache entry). In place
 * mode a row opens its details, or the map when the search came from it; otherwise the row is
 * the location chosen for the location wizard's entry, and the list closes with RESULT_OK. An
 * address of a contact is labelled with the contact's name. Scrolling to the end asks for the
 * next addresses (request 8028).
 */
public class AddressResultList extends PlainResultList {
    /**
     * The cache key the next addresses are asked for.
     */
    int requestParam;
    boolean placeMode;
    String wizardType;
    int contactId;
    int contactAddressType;
    String contactName;
    boolean fromFavoriteDetail;

    /**
     * The detail type of these results in the details and map screens.
     */
    protected int getDetailType() {
        return DetailViewActivity.TYPE_ADDRESS;
    }

    /**
     * The row of the wizard's list this choice stands for.
     */
    protected int getWizardPosition() {
        return 0;
    }

    /**
     * The two lines of a row: the first address line, then the rest.
     */
    protected String[] getRowText(Location location) {
        String[] lines = AddressFormatter.getAddressLines(location);
        if (lines.length == 0) {
            return new String[] { AddressFormatter.formatAddress(location), "" };
        }
        StringBuffer rest = new StringBuffer();
        for (int i = 1; i < lines.length; i++) {
            if (rest.length() > 0) {
                rest.append(", ");
            }
            rest.append(lines[i]);
        }
        return new String[] { lines[0], rest.toString() };
    }

    /**
     * The place of a chosen address; a contact's address takes the contact's name and first
     * phone number.
     */
    protected Place toPlace(Location location) {
        Place place = new Place();
        place.setLocation(location);
        if (contactId != -1) {
            AddressEntry contact = UiUtils.getContactByPerson(this, contactId, contactAddressType);
            if (contact != null && contact.getPhoneNumbers().size() > 0) {
                place.addPhoneNumber(new PhoneNumber(0, "", "",
                        (String) contact.getPhoneNumbers().get(0)));
            }
            if (contact != null && contact.getContactName() != null) {
                place.setName(contact.getContactName());
            }
        }
        return place;
    }

    /**
     * The wizard label: the address, after the contact's name unless the favorite editor asked.
     */
    protected String getLabel(Location location) {
        String text = AddressFormatter.formatLocation(location, true);
        if (contactId != -1 && !fromFavoriteDetail && contactName != null) {
            text = contactName + " " + text;
        }
        return text;
    }

    @Override
    CharSequence[] getRowLines(Object result) {
        String[] text = getRowText((Location) result);
        return new CharSequence[] { text[0], text[1], "" };
    }

    @Override
    void openResult(int position) {
        Location location = (Location) resultAdapter.getItem(position);
        if (location == null) {
            return;
        }
        Place place = toPlace(location);
        if (!placeMode) {
            LocationCacheManager.getInstance(this).updateSortOrder(wizardType, getWizardPosition())
                    .updateLocation(wizardType, location.getLatitude(), location.getLongitude())
                    .updateLabel(wizardType, getLabel(location)).updatePlace(wizardType, place);
            setResult(RESULT_OK);
            finish();
            return;
        }
        AppContext.getInstance(this).getSearchCacheManager().setCurrentPage(cacheKey, position);
        Intent intent = openedFromMap ? getIntent() : new Intent(this, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", getDetailType());
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        if (contactId != -1) {
            intent.putExtra("contact_person_id", contactId);
            intent.putExtra("contact_person_name", contactName);
            intent.putExtra("contact_address_type", contactAddressType);
            intent.putExtra("location_from_contact", true);
        }
        if (openedFromMap) {
            intent.putExtra("map_showpoi_single", true);
            AppNavigator.openMapWithIntent(this, intent, place);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void requestCacheData() {
        requestParam = cacheKey;
        handler.post(new SendRequestRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(R.string.IDS_SEARCH_RESULTS);
        placeMode = getIntent().getBooleanExtra("SEARCH_ADDRESS_PLACE_MODE", false);
        wizardType = getIntent().getStringExtra("LOC_WIZARD_TYPE");
        contactId = getIntent().getIntExtra("contact_person_id", -1);
        contactAddressType = getIntent().getIntExtra("contact_address_type", -1);
        contactName = getIntent().getStringExtra("contact_person_name");
        fromFavoriteDetail = getIntent().getBooleanExtra("from_favorite_detail_activity", false);
    }

    @Override
    Runnable getExitTask() {
        return new ShowErrorDialogRunnable(this);
    }
}
