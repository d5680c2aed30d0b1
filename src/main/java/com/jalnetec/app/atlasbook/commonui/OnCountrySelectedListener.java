package com.jalnetec.app.atlasbook.commonui;

/**
 * index is the spinner position of the chosen country.
 */
public interface OnCountrySelectedListener
{
   // implemented by client. called when a country has been selected.
   void onCountrySelected(String countryName, int index);
}
