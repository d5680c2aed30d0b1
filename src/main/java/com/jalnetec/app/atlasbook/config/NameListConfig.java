/*
 * Collects the name attribute of every non-null child of an admin root in document order, whatever
 * the child element is called.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper;

import java.util.ArrayList;

public class NameListConfig {	
	private ArrayList names;
	
	public NameListConfig(ConfigElement rootNode) throws AppException {
		
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

		try {
			names = new ArrayList();
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element != null) {
					names.add(element.getString("name"));
				}
			}
		} 
		catch (ConfigException e) {
			// A ConfigException from any child is logged and rethrown as AppException code 1, so
			// one bad child fails the whole list.
			LogHelper.Logger.logException(e);
			throw new AppException(1, this, e);
		}
	}
	
	public ArrayList getNames() {
		return names;
	}
}
