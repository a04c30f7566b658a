/*
 * Mutable holder of fifteen String fields, each with its own setter and no getter; the fields have
 * no access modifier, so only code in the same package can read them.
 */
package com.veldalin.android.entity;

/**
 * A park's details as fetched for saving a map offline.
 */
public class OfflineParkDetailBean {

	/**
	 * Coordinates are kept as text, so a reader must parse them, for example
	 * Double.parseDouble("-33.725"), before building a point.
	 */
	String name, latitude, longitude, description, completeAddress, phone1, phone2, email, fax;
	String gettingThere, bookNowURL, bookingInfo, rateInfo, website, petFeature;

	/**
	 * Each setter stores its argument as given; null and empty strings are accepted.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCompleteAddress(String completeAddress) {
		this.completeAddress = completeAddress;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setGettingThere(String gettingThere) {
		this.gettingThere = gettingThere;
	}

	public void setBookNowURL(String bookNowURL) {
		this.bookNowURL = bookNowURL;
	}

	public void setBookingInfo(String bookingInfo) {
		this.bookingInfo = bookingInfo;
	}

	public void setRateInfo(String rateInfo) {
		this.rateInfo = rateInfo;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setPetFeature(String petFeature) {
		this.petFeature = petFeature;
	}
}
