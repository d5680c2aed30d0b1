/*
 * Reads a stream type from stream-config children of an admin root. type stays 0 when no child
 * sets it, and a root not named admin throws AppException code 0.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper;

/**
 * This used to configure the stream type
 * Format
 * <admin>
 * 		<stream-config>
 * 			<stream type="1"/>
 * 		</stream-config>
 * </admin>
 */
public class StreamConfig {
	int type;

	public StreamConfig(ConfigElement rootNode) throws AppException {
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

		for (int i = 0; i < rootNode.getElementCount(); i++) {
			ConfigElement element = rootNode.getElement(i);
			if (element == null) {
				continue;
			}
			else if (element.getName().trim().equalsIgnoreCase(
					"stream-config")) {
				// Every stream-config child is parsed, not only the first, so a later one
				// overwrites an earlier type.
				parseStreamConfig(element);
			}

		}
	}

	private void parseStreamConfig(ConfigElement ce) {
		try {
			// Each child's type attribute overwrites the previous one, so the last child wins. An
			// exception is logged and ends the loop, keeping the last value read.
			for (int i = 0; i < ce.getElementCount(); ++i) {
				ConfigElement child = ce.getElement(i);
				type = child.getInt("type");
			}
		} catch (Exception e) {
			LogHelper.Logger.logException(e);
		}
	}

	public int getType() {
		return type;
	}

}
