/*
 * Screen that lets the user pick a country. onCreate copies the provider's country map into two
 * parallel arrays, codes from the keys and names from the values, in the map's iteration order.
 * With exactly one country, that code is saved and the screen finishes without showing anything.
 * Otherwise dialog 0 offers a single-choice list with the first country preselected, a "don't show
 * again" check box and a cancel listener, and each listener is given this activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

import java.util.Iterator;
import java.util.Map;

public class CountrySelectActivity extends BaseActivity
{

    private CharSequence[] countryNames;

    private Map countryMap;

    String[] countryCodes;

    boolean dontShowAgain = false;

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        // Get the country map.
        countryMap = AppContext.with(this).getCountryProvider().getCountryMap();
        // Both arrays are sized from the same map and filled together by the one counter i, so
        // countryCodes[i] and countryNames[i] always describe the same country.
        countryNames = new CharSequence[countryMap.size()];
        countryCodes = new String[countryMap.size()];

        // set the count list.
        Iterator ir = countryMap.keySet().iterator();
        int i = 0;
        String tmp;
        while (ir.hasNext())
        {
            // Construct the countryNames array
            tmp = (String) ir.next();
            countryCodes[i] = tmp;
            tmp = (String) countryMap.get(countryCodes[i]);
            countryNames[i++] = tmp;
        }

        // If there is only one selection,take it as default and finish the
        // activity
        if (countryMap.size() == 1)
        {
            AppContext.getInstance().getCountrySettings().setCountry(countryCodes[0]);
            finish();
        }
        else
        // No default is selected, pop up the dialog for selection
        {
            // An empty map also lands here and shows the dialog with no items.
            showDialog(0);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            case 0:
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                CheckBox checkBox = new CheckBox(this);
                checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
                linearLayout.addView(checkBox, new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                TextView textView = new TextView(this);
                textView.setText(getString(R.string.IDS_DONT_SHOW_AGAIN));
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                linearLayout.addView(textView, new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder factory = DialogFactory.builder(this, true);
                // Item 0 is checked at first, which is the first key in the map's iteration order.
                factory = factory.setSingleChoiceItems(countryNames, 0,
                        new CountrySelectClickListener(this));
                factory = factory.setTitle(R.string.IDS_COUNTRY);
                factory = factory.setOnCancelListener(new DialogCancelListener(this));
                factory = factory.setBottomView(linearLayout);
                dialog = factory.build();
                break;
            default:
                // Other ids fall back to BaseActivity, which builds the shortcut dialog or asks
                // the privacy manager.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
}
