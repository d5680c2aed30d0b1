/*
 * Lets the user pick a roaming setting from a single-choice list. The visible labels and the
 * stored values come from two index-aligned string-array resources. The saved value is looked up
 * among the values to pre-check the matching row. onCreate registers the activity on the shared
 * stack and refreshes each pending Refreshable, then builds the untitled window, the list and the
 * cancel button. Row clicks and cancel go to separate listener classes that receive this activity.
 * getResources re-applies locale and address formatting on every call, so the arrays are read with
 * the current settings.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.util.List;

/**
 * Roaming choice screen. It adds itself to AppGlobalState.sharedHelper in onCreate and removes
 * itself in finish, so the two must stay paired.
 */
public class RoamingSetting extends Activity
{

    /**
     * Labels shown in the list; entry i belongs to roamingValues[i].
     */
    private String[] roamingNames;
    /**
     * Stored values, in the same order as roamingNames; a row index maps to a value only because
     * the two resource arrays keep the same order.
     */
    String[] roamingValues;


    private void bindCancelButton() {
        Button cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    private void selectSavedRoamingItem(ListView mListView) {
	    // Stays -1 when the saved value is not in the array, and then no row is checked.
	    int roamingItemIndex = -1;
	    String roamingValue = AppPreferences2.getInstance(this).getRoamingSetting();
	    for (int i = 0; i < roamingValues.length; i++) {
            // equals is called on the array element, so a null saved value matches nothing instead
            // of throwing.
            if (roamingValues[i].equals(roamingValue)) {
	            roamingItemIndex = i;
	            break;
	        }
	    }

	    if (roamingItemIndex != -1) {
	        mListView.setItemChecked(roamingItemIndex, true);
	    }
	}

    private void initRoamingList() {
        ListView mListView = (ListView) findViewById(R.id.roaming_list);
        mListView.setOnItemClickListener(new RoamingItemClickListener(this));

        // Both array reads go through the overridden getResources, so locale and address settings
        // are refreshed before each read.
        roamingNames = getResources().getStringArray(
                R.array.entry_roaming_type);
        roamingValues = getResources().getStringArray(
                R.array.entryvalue_roaming_type);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.pref_roaming_items, roamingNames);

        mListView.setAdapter(adapter);
        mListView.setDivider(getResources().getDrawable(
                R.drawable.mainview_strip));
        mListView.setDividerHeight(1);

        mListView.setFocusable(true);
        // Single-choice mode has to be set before setItemChecked can mark exactly one row as
        // chosen.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	    // Runs last because it needs both the adapter and the choice mode in place.
	    selectSavedRoamingItem(mListView);
	}

    @Override
    public void finish() {
        // Balances the push in onCreate; without it the shared stack would keep a reference to
        // this finished activity.
        AppGlobalState.sharedHelper.remove(this);

        Logger.log(getClass().getName(), "mActHistory stack:" + AppGlobalState.sharedHelper);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        AppGlobalState.sharedHelper.push(this);
        // Every pending Refreshable is refreshed each time this screen is created; the raw list is
        // cast without a type check.
        for (Refreshable RefreshableObj : (List<Refreshable>) AppGlobalState.pendingList) {
            Logger.log(this, "mActHistory stack listener:" + RefreshableObj);
            RefreshableObj.refresh();
        }
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.preference_roaming);

        initRoamingList();
        bindCancelButton();
    }

    @Override
    public Resources getResources() {
        // getResources is called many times, so these two calls repeat on every resource lookup.
        LocaleUtil.refreshLocale(getBaseContext());
        AddressFormatter.applySettings(getBaseContext());
        return super.getResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().getThemeManager().applyTheme(this.getWindow());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the volume keys, so they do not change the volume while this
        // screen is in front.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
