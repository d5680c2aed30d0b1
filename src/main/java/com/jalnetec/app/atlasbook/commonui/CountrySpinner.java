/*
 * Spinner that loads country names and codes through CountryListLoader into two vectors used as
 * parallel lists. It selects the given country code, or the preference default when the given code
 * is null, and installs a selection listener. Each construction rebuilds the global
 * position-to-code map and the selected position, so those globals describe the spinner built
 * last.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.widget.Spinner;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.CountryListLoader;
import com.alvedor.SCHI535.R;

import java.util.HashMap;
import java.util.Vector;

/**
 * Spinner of country names. The shared countryCodeByPosition maps each position to its country code.
 */
public class CountrySpinner extends Spinner
{

    private String[] countryNames;

    /**
     * Set through setOnCountrySelectedListener and null until then.
     */
    OnCountrySelectedListener countrySelectedListener;

    public CountrySpinner(Context context, String selectedCountryCode)
    {
        super(context);
        Vector tempVector = new Vector();
        Vector tempCodeVector = new Vector();

        // Load the county list and create a spinner for
        // country selection
        CountryListLoader.load(context, tempVector, tempCodeVector);

        String selectedCountry;
        if (selectedCountryCode != null)
        {
            selectedCountry = selectedCountryCode;
        }
        else
        {
            selectedCountry = AppPreferences2.getInstance(context).getCountryOrDefault();
        }
        int i = 0;
        countryNames = new String[tempVector.size()];
        tempVector.toArray(countryNames);
        // Example: loaded codes [US, CA, MX] with selected code CA give the map {0: US, 1: CA, 2:
        // MX} and a selectedCountryPosition of 1.
        AppGlobalState.countryCodeByPosition = new HashMap<Integer, String>();
        AppGlobalState.selectedCountryPosition = 0;

        for (String tempCountryCode : (Vector<String>) tempCodeVector)
        {
            // If the selected code appears more than once, the last match wins.
            if (selectedCountry.equals(tempCountryCode))
            {
                // If no code matches, selectedCountryPosition stays at the first position, and that
                // position is selected below.
                AppGlobalState.selectedCountryPosition = i;
            }
            AppGlobalState.countryCodeByPosition.put(i, tempCountryCode);
            i++;
        }
        this.setPrompt(context.getString(R.string.IDS_COUNTRY));
        CountryAdapter spinnerAdapter = new CountryAdapter(this, context,
                android.R.layout.simple_spinner_item, countryNames);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.setAdapter(spinnerAdapter);
        this.setSelection(AppGlobalState.selectedCountryPosition);
        this.setOnItemSelectedListener(new CountrySpinnerSelectionListener(
                this));
    }

    public void setOnCountrySelectedListener(
            OnCountrySelectedListener listener)
    {
        countrySelectedListener = listener;
    }
}
