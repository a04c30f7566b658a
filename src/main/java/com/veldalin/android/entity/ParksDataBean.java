/*
 * Holds a short summary of one park: description, distance, coordinates, name, output code and
 * description, park ID and thumbnail, all as Strings. It also keeps a separate growing list of
 * latitude strings. The summary fields are Parcelable, but the latitude list is not part of the
 * parcel.
 */
package com.veldalin.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParksDataBean implements Parcelable{

	public ParksDataBean(){
		
	}
	
		/**
		 * Returns the bean's own list, so changes a caller makes to it change this bean too.
		 */
		public ArrayList<String> getLatitude() {
		return latitude;
	}

	/**
	 * Despite its name, each call appends to the list instead of replacing it. Calling
	 * setLatitude("1") and then setLatitude("2") leaves ["1", "2"]. The call never touches
	 * park_Latitude.
	 */
	public void setLatitude(String latitude) {
		this.latitude.add(latitude);
	}

		String park_Description;
		String park_Distance;
		String park_Latitude;
		String park_Longitude;
		String park_Name;
		String park_OutputCode;
		String park_OutputDescription;
		String park_ParkID;
                String park_ImageThumb;
		
		public String getPark_ImageThumb() {
			return park_ImageThumb;
		}

		public void setPark_ImageThumb(String ParkImageThumb) {
			this.park_ImageThumb = ParkImageThumb;
		}

		/**
		 * Created where it is declared, so setLatitude never meets a null list. The Parcel
		 * constructor also runs this initializer, so a rebuilt bean gets an empty list, not the
		 * original entries.
		 */
		ArrayList<String> latitude=new ArrayList<String>();

		public String getPark_ParkID() {
			return park_ParkID;
		}

		public void setPark_ParkID(String park_parkID) {
			this.park_ParkID = park_parkID;
		}

		public String getPark_Description() {
			return park_Description;
		}

		public void setPark_Description(String parkDescription) {
			this.park_Description = parkDescription;
		}

		public String getPark_Distance() {
			return park_Distance;
		}

		public void setPark_Distance(String parkDistance) {
			this.park_Distance = parkDistance;
		}

		public String getPark_Latitude() {
			return park_Latitude;
		}

		public void setPark_Latitude(String parkLatitude) {
			this.park_Latitude = parkLatitude;
		}

		public String getPark_Longitude() {
			return park_Longitude;
		}

		public void setPark_Longitude(String parkLongitude) {
			this.park_Longitude = parkLongitude;
		}

		public String getPark_Name() {
			return park_Name;
		}

		public void setPark_Name(String parkName) {
			this.park_Name = parkName;
		}

		public String getPark_OutputCode() {
			return park_OutputCode;
		}

		public void setPark_OutputCode(String parkOutputCode) {
			this.park_OutputCode = parkOutputCode;
		}

		public String getPark_OutputDescription() {
			return park_OutputDescription;
		}

		public void setPark_OutputDescription(String parkOutputDescription) {
			this.park_OutputDescription = parkOutputDescription;
		}
		
		

		

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the nine summary strings in an order the Parcel constructor must match; the latitude
	 * list is left out.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.park_Description);
		dest.writeString(this.park_Distance);
		dest.writeString(this.park_Latitude);
		dest.writeString(this.park_Longitude);
		dest.writeString(this.park_Name);
		dest.writeString(this.park_OutputCode);
		dest.writeString(this.park_OutputDescription);
		dest.writeString(this.park_ParkID);
		dest.writeString(this.park_ImageThumb);
	}
	
	public static final Parcelable.Creator<ParksDataBean> CREATOR = new Parcelable.Creator<ParksDataBean>() {
		public ParksDataBean createFromParcel(Parcel in) {
			return new ParksDataBean(in);
		}

		public ParksDataBean[] newArray(int size) {
			return new ParksDataBean[size];
		}
	};

	/**
	 * Reads the nine strings in the same order writeToParcel wrote them, ending with the
	 * thumbnail. Reordering either side alone shifts every later field.
	 */
	private ParksDataBean(Parcel in) {
		this.park_Description = in.readString();
		this.park_Distance = in.readString();
		this.park_Latitude = in.readString();
		this.park_Longitude = in.readString();
		this.park_Name = in.readString();
		this.park_OutputCode = in.readString();
		this.park_OutputDescription = in.readString();
		this.park_ParkID = in.readString();
		this.park_ImageThumb=in.readString();
	}

}
