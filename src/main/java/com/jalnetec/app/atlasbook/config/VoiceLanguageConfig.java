/*
 * Builds a map from language name to VoiceLanguage for every lang child of an admin root. Each
 * language takes its default style index and its styles from its voice-styles children. Each
 * style's fileset name joins an optional dir prefix, the language name with hyphens removed, a
 * hyphen, and the fileset-name attribute. A ConfigException anywhere is wrapped as AppException
 * code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.HashMap;
import java.util.Map;

/**
 * This used to configure the voice soundtrack (language) set of application
 * Format
 * <admin>
 * 		<lang name="en-us">
 * 			<voice-styles default="0">
 * 				<style display-name="Default - Male" fileset-name="prot"/>
 * 				<style display-name="Female" fileset-name="dvot"/>
 * 			</voice-styles>
 * 		</lang>
 * 		<lang name="ja">
 * 			<voice-styles default="1">
 * 				<style display-name="Default - Male" fileset-name="ptot"/>
 * 			</voice-styles>
 * 		</lang>
 * </admin>
 *
 */
public class VoiceLanguageConfig {
	private Map voiceLanguages = new HashMap();
	
	public VoiceLanguageConfig(ConfigElement rootNode) throws AppException {
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

		try {
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element == null) {
					continue;
				}
				else if (element.getName().trim().equalsIgnoreCase("lang")) {
					loadLanguage(element);
				}
			}
		} 
		catch (ConfigException e) {
			throw new AppException(1, this, e);
		}
	}

	private void loadLanguage(ConfigElement languageElement) throws ConfigException{
		
		VoiceLanguage vl = new VoiceLanguage(this);		
		String languageName = languageElement.getString("name");
		vl.setName(languageName);
		
		for (int i = 0; i < languageElement.getElementCount(); ++i) {
			ConfigElement element = languageElement.getElement(i);
			
			if (element.getName().trim().equalsIgnoreCase("voice-styles")) {
				// With several voice-styles children, the last default wins and the styles from
				// all of them are appended to one list.
				vl.setDefaultStyle(element.getInt("default"));										
				loadStyles(vl, element, languageName);				
			}						
		}
		// A repeated language name replaces the earlier entry in the map.
		voiceLanguages.put(vl.getName(), vl);
	}

	private void loadStyles(VoiceLanguage vl, ConfigElement stylesElement, String languageName) throws ConfigException {
		for (int j = 0; j < stylesElement.getElementCount(); ++j) {
			ConfigElement element = stylesElement.getElement(j);

			String dir = element.getString("dir");
			// A null dir becomes empty so the concatenation below does not insert the text null.
			if (dir == null) dir = "";

			// For example, language en-us with fileset-name prot and no dir gives enus-prot; with
			// dir voice/ it gives voice/enus-prot.
			vl.getStyles().add(
					new VoiceStyle(this, element.getString("display-name"), dir
							+ languageName.replace("-", "") + "-" + element.getString("fileset-name"))
			);
		}	
	}
	
	public Map getLanguages() {
		return voiceLanguages;
	}

}
