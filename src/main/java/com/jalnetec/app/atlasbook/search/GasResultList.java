/*
 * Lists fuel stations from a cached search result under a header with the lowest and average
 * price. showResults takes the more-available flag from the cache entry and rebuilds the header
 * from the adapter's items. Context-menu actions and the call key act on selectedIndex, which
 * onContextItemSelected sets from the pressed row. Map actions store the list's first visible
 * position and current page in the SearchCacheManager under cacheKey before opening or returning
 * to the map, and requestCacheData posts a GasRefreshTask to uiHandler.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;

public class GasResultList extends AbsBusinessResultList {
    /**
     * Item ids used by both the context menu and the options menu; ITEM_MAP and ITEM_FEEDBACK are
     * also added in populateMenu and so reach onOptionsItemSelected.
     */
    private static final int ITEM_MAP = 0;
    private static final int ITEM_NAVIGATE = 1;
    private static final int ITEM_DIRECTIONS = 2;
    private static final int ITEM_SHARE = 3;
    private static final int ITEM_SAVE = 4;
    private static final int ITEM_FEEDBACK = 5;
    /**
     * Read from the cache entry's extras and written in front of each price in the header.
     */
    String currency;
    /**
     * Adapter position of the row last picked in the context menu; callSelected does nothing while
     * it is negative.
     */
    int selectedIndex;
    Double lowestPrice;
    private Double averagePrice;
    GasDialogFactory dialogFactory = new GasDialogFactory(this, uiHandler);

    private void updatePriceHeader() {
        // With no entry the currency keeps its earlier value and the loop below does not run, so
        // the header falls back to the placeholder text unless prices are already set.
        CacheEntry entry = this.getCacheEntry();
        if (entry != null) {
            this.currency = (String) entry.getExtra("FULE_SEARCH_CURRENCY");
        }

        // running average over the stations that report a price
        int pricedCount = 0;
        for (int i = 0; entry != null && i < entry.getResultCount(); ++i) {
            FuelPOI p = (FuelPOI) this.resultAdapter.getItem(i);
            // Only the first fuel of each station is counted; stations with no fuel are skipped
            // and do not raise pricedCount.
            if (p.getFuelPlace().getFuelCount() > 0) {
                double price = p.getFuelPlace().getFuel(0).getFuelPrice().getValue();
                // Running average: with prices 3.00, 3.50 and 4.00 the value goes 3.00, then
                // (3.00*1+3.50)/2 = 3.25, then (3.25*2+4.00)/3 = 3.50.
                this.averagePrice = Double.valueOf(this.averagePrice == null ?
                        price :
                        (this.averagePrice.doubleValue() * (double) pricedCount + price) / (double) (pricedCount + 1));
                // Keeps the stored lowest when it is less than or equal to the new price, so 3.00,
                // 3.50, 4.00 leaves 3.00.
                this.lowestPrice = Double.valueOf(
                        this.lowestPrice != null && this.lowestPrice.doubleValue() <= price ? this.lowestPrice.doubleValue() : price);
                pricedCount++;
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        // The markup form is used only when currency, lowest and average are all set; each colour
        // is the hex of the resource's colour int, and prices are formatted through
        // AddressFormatter.
        if (this.lowestPrice != null && this.averagePrice != null && this.currency != null) {
            stringBuilder.append("<font size=\'16\' color=\'#")
                    .append(Integer.toHexString(this.getResources().getColor(R.color.dark_gray4))).append("\'><b>")
                    .append(this.getString(R.string.IDS_LOWEST)).append(":").append("</b></font> <font color=\'#")
                    .append(Integer.toHexString(this.getResources().getColor(R.color.dark_gray5))).append("\'> ")
                    .append(this.currency).append(AddressFormatter.formatPrice(this.lowestPrice.doubleValue()))
                    .append(", <font size=\'16\' color=\'#")
                    .append(Integer.toHexString(this.getResources().getColor(R.color.dark_gray4))).append("\'><b>")
                    .append(this.getString(R.string.IDS_AVERAGE)).append(":").append("</b></font> <font color=\'#")
                    .append(Integer.toHexString(this.getResources().getColor(R.color.dark_gray5))).append("\'> ")
                    .append(this.currency).append(AddressFormatter.formatPrice(this.averagePrice.doubleValue())).append("</font>");
        } else {
            // Without prices or currency the header shows the IDS_EMPTY_DISTANCE_NAV text for both
            // values, with no markup.
            stringBuilder.append(this.getString(R.string.IDS_LOWEST));
            stringBuilder.append(":");
            stringBuilder.append(" ");
            stringBuilder.append(this.getString(R.string.IDS_EMPTY_DISTANCE_NAV));
            stringBuilder.append(", ");
            stringBuilder.append(this.getString(R.string.IDS_AVERAGE));
            stringBuilder.append(":");
            stringBuilder.append(" ");
            stringBuilder.append(this.getString(R.string.IDS_EMPTY_DISTANCE_NAV));
        }

        // Html.fromHtml turns the markup into styled text for the TextView.
        Spanned priceSpan = Html.fromHtml(stringBuilder.toString());
        TextView priceInfo = (TextView) this.findViewById(R.id.gas_list_avg_price);
        priceInfo.setText(priceSpan);
    }

    @Override
    public void populateMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        // Map and feedback take orders 0 and 1, and the shared home and exit items come from
        // basic_option_menu.
        menu.add(0, ITEM_MAP, 0, R.string.IDS_MAP).setIcon(R.drawable.menu_map);
        menu.add(0, ITEM_FEEDBACK, 1, this.getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(R.drawable.report_error);
        inflater.inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    protected void showResults(CacheEntry entry) {
        // The entry passed in supplies only the more-available flag; updatePriceHeader reads its
        // own entry from getCacheEntry.
        this.moreAvailable = entry.getMoreAvailable();
        this.updatePriceHeader();
    }

    @Override
    protected void callSelected() {
        // Dials the first phone number of the selected station; nothing happens for a negative
        // index, a null item or a station with no numbers.
        if (this.selectedIndex >= 0) {
            FuelPOI p = (FuelPOI) this.resultAdapter.getItem(this.selectedIndex);
            if (p != null && p.getFuelPlace().getPhoneNumberCount() > 0) {
                UiUtils.dialPhone(this, p.getFuelPlace().getPhoneNumber(0).toString());
            }
        }

    }

    public boolean onContextItemSelected(MenuItem item) {
        // The pressed row's position becomes selectedIndex before the switch, so a later call key
        // acts on the same row; the station's fuel place is copied into a plain Place for the
        // navigation calls.
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Logger.debug(this, item.getTitle() + " " + itemInfo.position);
        this.selectedIndex = itemInfo.position;
        Place place = new Place();
        place.copy(((FuelPOI) this.resultAdapter.getItem(this.selectedIndex))
                .getFuelPlace());

        Intent in;
        Hashtable data;
        switch (item.getItemId()) {
            case ITEM_MAP:
                // Sets the cache's current page to the selected row, then opens the map with the
                // gas detail type, the cache key and map_showpoi_single false.
                AppContext.getInstance(this).getSearchCacheManager().setCurrentPage(this.cacheKey, this.selectedIndex);
                in = new Intent();
                in.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_GAS);
                in.putExtra("KEY_OF_CACHE", this.cacheKey);
                in.putExtra("map_showpoi_single", false);
                AppNavigator.openMapWithIntent(this, in, place);
                break;
            case ITEM_NAVIGATE:
                AppNavigator.showPlaceDetail(this, place);
                break;
            case ITEM_DIRECTIONS:
                AppNavigator.planTrip(this, place);
                break;
            case ITEM_SHARE:
                AppNavigator.shareLocation(this, place);
                break;
            case ITEM_SAVE:
                AppNavigator.openPlaceDetail(this, place);
                break;
            case ITEM_FEEDBACK:
                // The POI and its place go under integer keys; the provider id is added only when
                // the POI has enhanced data and that data has a cookie.
                data = new Hashtable();
                data.put(Integer.valueOf(13), (POI) this.resultAdapter.getItem(this.selectedIndex));
                data.put(Integer.valueOf(8), ((POI) this.resultAdapter.getItem(this.selectedIndex)).getPlace());
                if (((POI) this.resultAdapter.getItem(this.selectedIndex)).getEnhancedData() != null &&
                        ((POI) this.resultAdapter.getItem(this.selectedIndex)).getEnhancedData().getCookie() != null) {
                    data.put(Integer.valueOf(9), ((POI) this.resultAdapter.getItem(this.selectedIndex)).getEnhancedData().getCookie().getProviderID());
                }

                AppNavigator.openRacWithData(this, "poi_listing", data);
                break;
            default:
                Logger.debug(this, "Undefined switch case.");
        }

        // Runs for every item after the switch, and its result is what the method returns.
        return super.onContextItemSelected(item);
    }

    /**
     * The adapter is created and set last, after the click, selection, scroll and themed
     * context-menu listeners are attached to the list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gas_list_with_header);
        TextView title = (TextView) this.findViewById(R.id.l_r_title_info);
        UiUtils.showStatusMessage(this, title, R.string.IDS_SEARCH_RESULTS, 11);
        this.resultListView = (CustomListView) this.findViewById(R.id.gas_list);
        this.resultListView.setOnItemClickListener(new GasItemClickListener(this));
        this.resultListView.setOnItemSelectedListener(new GasItemSelectedListener(this));
        super.attachScrollListener(this.resultListView.getListView());
        this.resultListView.setOnCreateContextMenuListener(UiUtils.getThemedContextMenuListener(this, new ContextMenuListener(this)));
        this.resultAdapter = new GasResultAdapter(this);
        this.resultListView.setAdapter(this.resultAdapter);
    }

    /**
     * Ids not listed give null rather than the superclass's dialog.
     */
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dlg;
        switch (dialogId) {
            case AsyncSearchTask.DIALOG_RETRY:
                dlg = this.dialogFactory.createRetryDialog();
                break;
            case AsyncSearchTask.DIALOG_PROGRESS:
                dlg = this.dialogFactory.createProgressDialog();
                break;
            case AsyncSearchTask.DIALOG_ERROR:
                dlg = this.dialogFactory.createErrorDialog();
                break;
            case 3927450:
                dlg = UiUtils.buildExitDialog(this);
                break;
            default:
                dlg = null;
        }

        return dlg;
    }

    /**
     * The call key dials the selected station and is not passed on, so the method returns false;
     * every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_CALL) {
            this.callSelected();
        } else {
            // When the list was opened from the map, back first saves the first visible position
            // and sets the current page to the first value of the entry's page info.
            if (this.openedFromMap && keyCode == KeyEvent.KEYCODE_BACK) {
                SearchCacheManager scm = AppContext.getInstance(this).getSearchCacheManager();
                if (scm.getEntry(this.cacheKey) != null) {
                    scm.getEntry(this.cacheKey)
                            .setPosition(this.resultListView.getListView().getFirstVisiblePosition());
                    scm.setCurrentPage(this.cacheKey, scm.getEntry(this.cacheKey).getPageInfo()[0]);
                }
            }

            consumed = super.onKeyDown(keyCode, evt);
        }

        return consumed;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case ITEM_MAP:
                SearchCacheManager cacheManager = AppContext.getInstance(this).getSearchCacheManager();
                if (cacheManager.getEntry(this.cacheKey) != null) {
                    cacheManager.getEntry(this.cacheKey)
                            .setPosition(this.resultListView.getListView().getFirstVisiblePosition());
                    cacheManager.setCurrentPage(this.cacheKey, cacheManager.getEntry(this.cacheKey).getPageInfo()[0]);
                }
                // From the list, the map opens at the first result's place; when the list was
                // opened from the map it sets the FromMapList preference and finishes, going back
                // instead of opening a new map. With neither, only the position is saved.
                if (!this.openedFromMap && this.resultAdapter.getItem(0) != null) {
                    Intent dataModel = new Intent();
                    dataModel.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_GAS);
                    dataModel.putExtra("KEY_OF_CACHE", this.cacheKey);
                    dataModel.putExtra("map_showpoi_single", false);
                    AppNavigator.openMapWithIntent(this, dataModel, ((POI) this.resultAdapter.getItem(0)).getPlace());
                } else if (this.openedFromMap) {
                    AppPreferences2.getInstance(AppContext.getCurrent().getContext()).setFromMapList(true);
                    this.finish();
                }

                consumed = true;
                break;
            // default sits before later cases, but Java matches case labels by value, so feedback,
            // home and exit still reach their own code; only unknown ids end here and return
            // false.
            default:
                break;
            case ITEM_FEEDBACK:
                Hashtable feedbackData = new Hashtable();
                // The feedback place is built from the device's last known location, copying its
                // latitude and longitude into the app's own Location type.
                Location makerSite = AddressFormatter.getLastKnownLocation();
                com.jalnetec.nb.data.Location makerPlace = new com.jalnetec.nb.data.Location();
                makerPlace.setLatLon(makerSite.getLatitude(), makerSite.getLongitude());
                Place place = new Place();
                place.setLocation(makerPlace);
                feedbackData.put(Integer.valueOf(8), place);
                feedbackData.put(Integer.valueOf(16), Boolean.valueOf(true));
                AppNavigator.openRacWithData(this, "gas_results", feedbackData);
                consumed = true;
                break;
            case R.id.menu_home:
                AppNavigator.goHome(this);
                consumed = true;
                break;
            case R.id.menu_exit:
                UiUtils.runIfConnected(this, new GasExitListener(this));
                consumed = true;
        }

        return consumed;
    }

    @Override
    protected void requestCacheData() {
        // The refresh is posted to uiHandler, so it runs later on that handler's thread.
        this.uiHandler.post(new GasRefreshTask(this));
    }
}
