/*
 * Carries one feature record, an ID and a name plus two string lists, and can be passed between
 * Android components as a Parcel. writeToParcel and the private Parcel constructor handle the four
 * fields in the same order. If one changes without the other, values land in the wrong fields.
 */
package com.veldalin.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FeatureDataBean implements Parcelable {
	
	
	
	public String getF_ID() {
		return f_ID;
	}

	public void setF_ID(String f_ID) {
		this.f_ID = f_ID;
	}

	public String getF_Name() {
		return f_Name;
	}

	public void setF_Name(String f_Name) {
		this.f_Name = f_Name;
	}

	public ArrayList<String> getFo_ID() {
		return fo_ID;
	}

	public void setFo_ID(ArrayList<String> fo_ID) {
		this.fo_ID = fo_ID;
	}

	public ArrayList<String> getFo_Name() {
		return fo_Name;
	}

	public void setFo_Name(ArrayList<String> fo_Name) {
		this.fo_Name = fo_Name;
	}
	
	String f_ID;
	String f_Name;
	/**
	 * The constructor creates neither list, so both stay null until their setters run.
	 */
	ArrayList<String> fo_ID;
	ArrayList<String> fo_Name;
	
	public FeatureDataBean(){
		
	}
	


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.f_ID);
		dest.writeString(this.f_Name);
		dest.writeStringList(this.fo_ID);
		// A null list is written as a marker that createStringArrayList turns back into null, so a
		// round trip keeps nulls.
		dest.writeStringList(this.fo_Name);
	}
	
	public static final Parcelable.Creator<FeatureDataBean> CREATOR = new Parcelable.Creator<FeatureDataBean>() {
		public FeatureDataBean createFromParcel(Parcel in) {
			return new FeatureDataBean(in);
		}

		public FeatureDataBean[] newArray(int size) {
			return new FeatureDataBean[size];
		}
	};

	private FeatureDataBean(Parcel in) {
		this.f_ID = in.readString();
		this.f_Name = in.readString();
		// Reads the two lists in the order they were written: the first fills fo_ID and the second
		// fills fo_Name.
		this.fo_ID = in.createStringArrayList();
		this.fo_Name = in.createStringArrayList();
	}
	

}
