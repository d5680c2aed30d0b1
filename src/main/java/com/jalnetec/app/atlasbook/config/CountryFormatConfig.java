/*
 * Parses a "country-config" root into four tables keyed per country: metric flag, dialing number,
 * address layouts and phone number formatting. The constructor hands each child element to
 * parseCountry, which fills the shared tables. The getters expose the tables themselves.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.Hashtable;
import java.util.Vector;

public class CountryFormatConfig {

    /**
     * Country code to a Vector of int arrays, one array per child of the country's address-format
     * element.
     */
    private Hashtable addressFormats; 
    /**
     * Keyed by the country's phone number rather than its code; values hold the prefix, suffix and
     * area-code suffix strings.
     */
    private Hashtable phoneFormats;
    private Hashtable countryPhoneNumbers;
    private Hashtable metricCodes;

    public CountryFormatConfig(ConfigElement root) throws AppException {

        if (!root.getName().equals("country-config")) {    // invalid configure file
            throw new AppException(0, this);
        }

        addressFormats = new Hashtable();
        phoneFormats = new Hashtable();
        countryPhoneNumbers = new Hashtable();
        metricCodes = new Hashtable();
        
        try {
            for ( int i = 0; i < root.getElementCount(); i++ ) {
                parseCountry(root.getElement(i));
            }
        } catch ( ConfigException ce ) {
            throw new AppException(1, this, ce);
        }
    }

    public Hashtable getAddressFormats() {
        return addressFormats;
    }

    public void parseCountry(ConfigElement countryElement)
            throws ConfigException {
        String code = countryElement.getString("code");
    	// Every country starts as "" and becomes "metric" only if a metric child is present.
    	metricCodes.put(code, "");

        String phoneNumber = countryElement.getString("country-phone-number");
        countryPhoneNumbers.put(code, phoneNumber);

        for ( int j = 0; j < countryElement.getElementCount(); j++ ) {

            ConfigElement ce = countryElement.getElement(j);

            if ( ce.getName().equalsIgnoreCase("address-format") ) {

                Vector addressFormat = new Vector();
                for ( int k = 0; k < ce.getElementCount(); k++ ) {
                	
                    ConfigElement ee = ce.getElement(k);

                    // Each grandchild contributes its "type" integer, so an element with three
                    // children of types 1, 2 and 3 adds the array {1, 2, 3}.
                    int[] elements = new int[ee.getElementCount()];
                    for ( int l = 0; l < ee.getElementCount(); l++ ) {
                    	
                        elements[l] = ee.getElement(l).getInt("type");
                        
                    }

                    addressFormat.addElement(elements);
                }
                addressFormats.put(code, addressFormat);

            } else if ( ce.getName().equalsIgnoreCase("phone-number-format") ) {

                String[] formats = new String[3];

                // Missing attributes become empty strings rather than null.
                if ( ce.hasAttribute("country-code-prefix") ) {
                    formats[0] = ce.getString("country-code-prefix");
                } else {
                	formats[0] = "";
                }

                if ( ce.hasAttribute("country-code-suffix") ) {
                	formats[1] = ce.getString("country-code-suffix");
                } else {
                	formats[1] = ""; 
                }
                if ( ce.hasAttribute("area-code-suffix") ) {
                	formats[2] = ce.getString("area-code-suffix");
                } else {
                	formats[2] = ""; 
                }

                // Countries that share one dialing number share this entry, and the later country
                // replaces the earlier one.
                phoneFormats.put(phoneNumber, formats);

            } else if ( ce.getName().equalsIgnoreCase("metric") ) {
            	metricCodes.put(code, "metric");
            }
        }
    }

    public Hashtable getPhoneFormats() {
        return phoneFormats;
    }

    public Hashtable getCountryPhoneNumbers() {
        return countryPhoneNumbers;
    }

    public Hashtable getMetricCodes() {
        return metricCodes;
    }

}
