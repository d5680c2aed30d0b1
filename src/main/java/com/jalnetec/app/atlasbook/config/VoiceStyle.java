package com.jalnetec.app.atlasbook.config;

public class VoiceStyle {
	private String displayName;
	private String filesetName;
	
	final VoiceLanguageConfig owner;
	/**
	 * s1 becomes the display name and s2 the fileset name, which VoiceLanguageConfig.loadStyles
	 * has already composed.
	 */
	public VoiceStyle(VoiceLanguageConfig owner, String s1, String s2) {
		this.owner = owner;
		this.displayName = s1;
		this.filesetName = s2;
	}
	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}
	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * @return the filesetName
	 */
	public String getFilesetName() {
		return filesetName;
	}
	/***
	 * @param filesetName the filesetName to set
	 */
	public void setFilesetName(String filesetName) {
		this.filesetName = filesetName;
	}
	
}
