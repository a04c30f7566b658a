/*
 * Holds an x/y pair of floats and makes it Parcelable so it can travel in an Intent or Bundle.
 * Both floats are written and read back in x-then-y order.
 */
package com.veldalin.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkCoordinatesBean implements Parcelable {

	public float getPoint_x() {
		return point_x;
	}



	public void setPoint_x(float point_x) {
		this.point_x = point_x;
	}



	public float getPoint_y() {
		return point_y;
	}



	public void setPoint_y(float point_y) {
		this.point_y = point_y;
	}

	/**
	 * Both coordinates default to 0 when the bean is made with the no-argument constructor.
	 */
	float point_x;
	float point_y;
	
	public ParkCoordinatesBean(){
		
	}
	
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(this.point_x);
		dest.writeFloat(this.point_y);
		
	}
	
	public static final Parcelable.Creator<ParkCoordinatesBean> CREATOR = new Parcelable.Creator<ParkCoordinatesBean>() {
		public ParkCoordinatesBean createFromParcel(Parcel in) {
			return new ParkCoordinatesBean(in);
		}

		public ParkCoordinatesBean[] newArray(int size) {
			return new ParkCoordinatesBean[size];
		}
	};

	/**
	 * Reads x before y to match writeToParcel. Swapping either side alone would swap the
	 * coordinates.
	 */
	private ParkCoordinatesBean(Parcel in) {
		this.point_x = in.readFloat();
		this.point_y = in.readFloat();
	}

}
