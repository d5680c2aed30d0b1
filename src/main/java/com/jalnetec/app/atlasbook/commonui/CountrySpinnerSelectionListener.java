package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.AppGlobalState;

/**
 * Passes spinner selections on to the spinner's optional country listener.
 */
class CountrySpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
   
   final CountrySpinner spinner;
   
   CountrySpinnerSelectionListener(CountrySpinner spinner) {
      this.spinner = spinner;
   }

   @Override
   public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
      OnCountrySelectedListener listener = spinner.countrySelectedListener;
      if (listener != null) {
         // The position is used as the key into AppGlobalState.countryCodeByPosition, so the map keys must
         // match the spinner positions.
         listener.onCountrySelected((String) AppGlobalState.countryCodeByPosition.get(position), position);
      }
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {
      // nothing to do
   }
   
}
