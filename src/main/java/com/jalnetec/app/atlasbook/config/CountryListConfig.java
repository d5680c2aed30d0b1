/*
 * Reads the default country and the list of country names and codes from the first
 * "country-config" element of an "admin" root, keeping file order.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CountryListConfig {
    private String defaultCountry;
	private Map countryNames;
	private List countryCodes;

    public CountryListConfig (ConfigElement root) throws AppException {
        
        if (!root.getName().equals("admin")) {    // invalid configure file
            throw new AppException(0, this);
        }
        
        try {

            for (int i = 0; i < root.getElementCount(); i++) {
            
                ConfigElement cce = root.getElement(i);
            
                if (cce == null) {
                    continue;
                }

                if (cce.getName().trim().equalsIgnoreCase("country-config")) {
                    defaultCountry = cce.getString("default");
                    parseCountries(cce);
                    // Later country-config elements are ignored.
                    break;
                }
            }
        } catch (ConfigException e) {
            throw new AppException(1, this, e);
        }
        
    }       
        
    
    private void parseCountries(ConfigElement root) throws ConfigException {
		// The linked map keeps codes in insertion order and is wrapped for synchronized access.
		countryNames = Collections.synchronizedMap(new LinkedHashMap());
		countryCodes = new ArrayList();
		
    	for (int i = 0; i < root.getElementCount(); i++) {
    		ConfigElement ce = root.getElement(i);
    		
    		if (ce.getName().trim().equalsIgnoreCase("country")) {
    			String name = ce.getString("name");
    			String code = ce.getString("code");
    			
				// A repeated code appears twice in countryCodes but once in the map, with the
				// later name at the first position.
				countryCodes.add(code);
				countryNames.put(code, name);
    		}
    	}
    }


	public Map getCountryNames() {
		return countryNames;
	}


	public List getCountryCodes() {
		return countryCodes;
	}


    /**
     * Null, like the two collections, when no country-config element exists.
     */
    public String getDefaultCountry() {
        return defaultCountry;
    }
}
