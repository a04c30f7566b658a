/*
 * Holds one park's details for a location listing as plain strings: identifier, name, description,
 * distance, coordinates and thumbnail reference. Each field is set and read through its own setter
 * and getter, with no parsing or checking.
 */
package com.veldalin.android.entity;

/** DataBean Class For Storing Parks Data Using Setter And Getter Methods */

public class SelectLocDataBean {

	String park_Description;
	/**
	 * Distance is kept as text, so any sorting or arithmetic needs the caller to parse it first.
	 */
	String park_Distance;
	/**
	 * Latitude and longitude are strings too, and must be parsed before they can be used as map
	 * coordinates.
	 */
	String park_Latitude;
	String park_Longitude;
	String park_Name;
	String park_ImageThumb;
	String park_ParkID;
	
	public String getPark_ParkID() {
		return park_ParkID;
	}
	public void setPark_ParkID(String parkParkID) {
		park_ParkID = parkParkID;
	}
	public String getPark_Description() {
		return park_Description;
	}
	public void setPark_Description(String parkDescription) {
		park_Description = parkDescription;
	}
	public String getPark_Distance() {
		return park_Distance;
	}
	public void setPark_Distance(String parkDistance) {
		park_Distance = parkDistance;
	}
	public String getPark_Latitude() {
		return park_Latitude;
	}
	public void setPark_Latitude(String parkLatitude) {
		park_Latitude = parkLatitude;
	}
	public String getPark_Longitude() {
		return park_Longitude;
	}
	public void setPark_Longitude(String parkLongitude) {
		park_Longitude = parkLongitude;
	}
	public String getPark_Name() {
		return park_Name;
	}
	public void setPark_Name(String parkName) {
		park_Name = parkName;
	}
	public String getPark_ImageThumb() {
		return park_ImageThumb;
	}
	public void setPark_ImageThumb(String ParkImageThumb) {
		park_ImageThumb = ParkImageThumb;
	}
}
