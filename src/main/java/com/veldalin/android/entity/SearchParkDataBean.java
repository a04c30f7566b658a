/*
 * Holds one park's search-result fields as strings and lets the bean travel between Android
 * components as a Parcelable. writeToParcel flattens six of the fields in a fixed order, and
 * CREATOR rebuilds the bean through the private Parcel constructor, which reads them back in that
 * same order.
 */
package com.veldalin.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** DataBean Class For Storing Parks Data Using Setter And Getter Methods */

public class SearchParkDataBean implements Parcelable {

	String park_Name;
	String park_Lat;
	String park_Long;
	String park_Descp;
	String park_ParkID;
	String no_of_records;
	String park_Image_Thumb;
	/**
	 * This is a list of beans of this same type. It lives only in memory, because writeToParcel
	 * does not write it.
	 */
	public ArrayList<SearchParkDataBean> str;

	public String getNo_of_records() {
		return no_of_records;
	}

	public void setNo_of_records(String no_of_records) {
		this.no_of_records = no_of_records;
	}
	public String getPark_Name() {
		return park_Name;
	}
	public void setPark_Name(String parkName) {
		park_Name = parkName;
	}
	public String getPark_Lat() {
		return park_Lat;
	}
	public void setPark_Lat(String parkLat) {
		park_Lat = parkLat;
	}
	public String getPark_Long() {
		return park_Long;
	}
	public void setPark_Long(String parkLong) {
		park_Long = parkLong;
	}

	public String getPark_Descp() {
		return park_Descp;
	}
	public void setPark_Descp(String parkDescp) {
		park_Descp = parkDescp;
	}
	public String getPark_ParkID() {
		return park_ParkID;
	}
	public void setPark_ParkID(String parkParkID) {
		park_ParkID = parkParkID;
	}
	public String getImage_Thumb() {
		return park_Image_Thumb;
	}
	public void setImage_Thumb(String imageThumb) {
		park_Image_Thumb = imageThumb;
	}

	/**
	 * The public no-argument constructor leaves every field null, to be filled through the
	 * setters. The Parcel constructor below is private and is reached only through CREATOR.
	 */
	public SearchParkDataBean () {

	}	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes must match the reads in the Parcel constructor, because a
		// Parcel carries no field names. no_of_records and str are not written, so a bean rebuilt
		// from a parcel has them null.
		dest.writeString(park_Name);
		dest.writeString(park_Lat);
		dest.writeString(park_Long);
		dest.writeString(park_Descp);
		dest.writeString(park_ParkID);
		dest.writeString(park_Image_Thumb);
	}

	public static final Parcelable.Creator<SearchParkDataBean> CREATOR = new Parcelable.Creator<SearchParkDataBean>() {
		public SearchParkDataBean createFromParcel(Parcel in) {
			return new SearchParkDataBean(in);
		}

		public SearchParkDataBean[] newArray(int size) {
			return new SearchParkDataBean[size];
		}
	};

	private SearchParkDataBean(Parcel in) {
		// The reads follow the order that writeToParcel used. Swapping two reads would silently
		// put, for example, the latitude into park_Long.
		park_Name = in.readString();
		park_Lat=in.readString();
		park_Long=in.readString();
		park_Descp=in.readString();
		park_ParkID=in.readString();	
		park_Image_Thumb=in.readString();
	}
}
