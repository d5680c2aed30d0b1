package com.jalnetec.app.atlasbook.config;

import java.util.ArrayList;

/**
 * One language: its name, the index of its default style, and its VoiceStyle list. The list starts
 * empty and VoiceLanguageConfig appends to it in place.
 */
public class VoiceLanguage {
	
	private String name;
	private int defaultStyle;
	private ArrayList styles;

	final VoiceLanguageConfig owner;
	public VoiceLanguage(VoiceLanguageConfig owner) {
		this.owner = owner;
		styles = new ArrayList();
	} 
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param defaultStyle the defaultStyle to set
	 */
	public void setDefaultStyle(int defaultStyle) {
		this.defaultStyle = defaultStyle;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param styles the styles to set
	 */
	public void setStyles(ArrayList styles) {
		this.styles = styles;
	}
	/**
	 * @return the defaultStyle
	 */
	public int getDefaultStyle() {
		return defaultStyle;
	}
	/**
	 * @return the styles
	 */
	public ArrayList getStyles() {
		return styles;
	}
	 
	
}
