/*
 * Takes the default attribute of the first rsa-phone-number child of an admin root as the phone
 * number. A failed attribute read is logged and leaves the number null, and so does a root with no
 * such child.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper;

/**
 * This used to configure RSA phone number
 * Format
 * <admin>
 * 		<rsa-phone-number default="..."/>
 * </admin>
 *
 */
public class RsaPhoneNumberConfig {
	private String phoneNumber;
	
	public RsaPhoneNumberConfig(ConfigElement rootNode) throws AppException {
		
		
		// A root not named admin throws AppException code 0.
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

	
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element == null) {
					continue;
				}
				else if (element.getName().trim().equalsIgnoreCase("rsa-phone-number")) {
					try {
						phoneNumber = element.getString("default");
					} catch (ConfigException e) {
						LogHelper.Logger.e(this, e.getMessage());
					}
					break;
				}
			}
			
	
	}
	
	public String getPhoneNumber() {
		return phoneNumber;				
	}	

}
