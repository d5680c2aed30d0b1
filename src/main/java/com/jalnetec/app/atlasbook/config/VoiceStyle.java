package com.jalnetec.app.atlasbook.config;

public class VoiceStyle {
	private String displayName;
	private String filesetName;
	
	final VoiceLanguageConfig owner;
	/**
	 * The fileset name comes already composed by VoiceLanguageConfig.loadStyles.
	 */
	public VoiceStyle(VoiceLanguageConfig owner, String displayName, String filesetName) {
		this.owner = owner;
		this.displayName = displayName;
		this.filesetName = filesetName;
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
