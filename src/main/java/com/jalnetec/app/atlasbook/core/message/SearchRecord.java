package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;

public class SearchRecord {
	private String name;
	private int searchType;
	private String title;
	private String description;
	private long timestamp;
	
	private int status;

	private SearchParameters searchParameters;

	private double latitude = -999;
	private double longitude = -999;
	
	private GPSPoint startPoint;
	
	private GPSPoint endPoint;
	
	private byte flags;
	
	private boolean forced;

	public void copyTo(SearchRecord sr) {
		sr.setSearchParameters(getSearchParameters());
		sr.setName(getName());
		sr.setSearchType(getSearchType());
		sr.setTimestamp(getTimestamp());
		sr.setTitle(getTitle());
		sr.setDescription(getDescription());
		sr.setLatitude(getLatitude());
		sr.setLongitude(getLongitude());
		sr.setStartPoint(getStartPoint());
		sr.setEndPoint(getEndPoint());
		sr.setStatus(getStatus());
		sr.setFlags(getFlags());
		sr.setForced(isActionable());		
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}
	
	public byte getFlags() {
		return flags;
	}
	
	public int getStatus() {
		return status;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSearchParameters(SearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setForced(boolean _forced) {
		forced = _forced;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
		
	public SearchRecord setSearchType(int searchType) {
		this.searchType = searchType;
		return this;		
	}
	
	public void setEndPoint(GPSPoint endPoint) {
		this.endPoint = endPoint;
	}	
	
	public void setTitle(String title) {
		this.title = title;
	}
 	
	public boolean isNavigationSearch() {
		return this.searchType == 4
				|| this.searchType == 6;
	}

		
	public void setName(String name) {
		this.name = name;
	}

	public boolean isActionable() {
		return this.searchType == 1
				|| this.searchType == 4
				|| this.searchType == 6
				|| this.forced;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public SearchParameters getSearchParameters() {
		return searchParameters;
	}

	public String getDescription() {
		return description;
	}

	
	public String getTitle() {
		return title;
	}
	
	public int getSearchType() {
		return searchType;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public String getName() {
		return name;
	}
	
	public GPSPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(GPSPoint startPoint) {
		this.startPoint = startPoint;
	}

	public GPSPoint getEndPoint() {
		return endPoint;
	}
	
}
