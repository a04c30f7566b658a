/*
 * Holds the full text record of one park in 29 String fields with getters and setters: naming and
 * location, rates, contact details, booking links, pet and photo values. It is Parcelable, so a
 * whole record can pass between Android components. ConstantData keeps a static list of these
 * beans. writeToParcel and the private Parcel constructor share one fixed field order that works
 * as the wire format.
 */
package com.veldalin.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkDetailBean implements Parcelable {

	public String getPhotoSource() {
		return PhotoSource;
	}

	public void setPhotoSource(String photoSource) {
		PhotoSource = photoSource;
	}

	/**
	 * Every field is a String, latitude, longitude, site count and rates included, so nothing is
	 * parsed or checked here. Callers must convert values before doing arithmetic, and every field
	 * starts out null.
	 */
	String ID;
	String Name;
	String Description;
	String GettingThere;
	String Latitude;
	String Longitude;
	String NumberOfSites;
	String RateInfo;
	String RateFrom;
	String RateTo;
	String StateName;
	String CityName;
	String OperatingHours;
	String OutputCode;
	String OutputDescription;
	String CountryName;
	String Address1;
	String Address2;
	String Phone1;
	String Phone2;
	String Fax;
	String Email;
	String PostalCode;
	String Website;
	String BookNowURL;
	String BookingInfo;
	String CompleteAddress;
	String PetFeature;
	String PhotoSource;

	public String getPetFeature() {
		return PetFeature;
	}

	public void setPetFeature(String petFeature) {
		PetFeature = petFeature;
	}

	public String getPhone1() {
		return Phone1;
	}

	public void setPhone1(String phone1) {
		Phone1 = phone1;
	}

	public String getPhone2() {
		return Phone2;
	}

	public void setPhone2(String phone2) {
		Phone2 = phone2;
	}

	public String getCompleteAddress() {
		return CompleteAddress;
	}

	public void setCompleteAddress(String completeAddress) {
		CompleteAddress = completeAddress;
	}

	public String getGettingThere() {
		return GettingThere;
	}

	public void setGettingThere(String gettingThere) {
		GettingThere = gettingThere;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNumberOfSites() {
		return NumberOfSites;
	}

	public void setNumberOfSites(String numberOfSites) {
		NumberOfSites = numberOfSites;
	}

	public String getOperatingHours() {
		return OperatingHours;
	}

	public void setOperatingHours(String operatingHours) {
		OperatingHours = operatingHours;
	}

	public String getOutputCode() {
		return OutputCode;
	}

	public void setOutputCode(String outputCode) {
		OutputCode = outputCode;
	}

	public String getOutputDescription() {
		return OutputDescription;
	}

	public void setOutputDescription(String outputDescription) {
		OutputDescription = outputDescription;
	}

	public String getPostalCode() {
		return PostalCode;
	}

	public void setPostalCode(String postalCode) {
		PostalCode = postalCode;
	}

	public String getRateFrom() {
		return RateFrom;
	}

	public void setRateFrom(String rateFrom) {
		RateFrom = rateFrom;
	}

	public String getRateInfo() {
		return RateInfo;
	}

	public void setRateInfo(String rateInfo) {
		RateInfo = rateInfo;
	}

	public String getRateTo() {
		return RateTo;
	}

	public void setRateTo(String rateTo) {
		RateTo = rateTo;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public String getAddress1() {
		return Address1;
	}

	public void setAddress1(String address1) {
		Address1 = address1;
	}

	public String getAddress2() {
		return Address2;
	}

	public void setAddress2(String address2) {
		Address2 = address2;
	}

	public String getBookNowURL() {
		return BookNowURL;
	}

	public void setBookNowURL(String bookNowURL) {
		BookNowURL = bookNowURL;
	}

	public String getBookingInfo() {
		return BookingInfo;
	}

	public void setBookingInfo(String bookingInfo) {
		BookingInfo = bookingInfo;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCountryName() {
		return CountryName;
	}

	public void setCountryName(String countryName) {
		CountryName = countryName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	/**
	 * Leaves all 29 fields null; the setters fill them.
	 */
	public ParkDetailBean() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel strings carry no names, so this order must match the private constructor exactly. If
	 * Phone1 were written before CompleteAddress here alone, the rebuilt bean would hold the
	 * address in Phone1. A new field must be added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Address1);
		dest.writeString(this.Address2);
		dest.writeString(this.BookNowURL);
		dest.writeString(this.BookingInfo);
		dest.writeString(this.CityName);
		dest.writeString(this.CountryName);
		dest.writeString(this.Description);
		dest.writeString(this.Email);
		dest.writeString(this.Fax);
		dest.writeString(this.GettingThere);
		dest.writeString(this.ID);
		dest.writeString(this.Latitude);
		dest.writeString(this.Longitude);
		dest.writeString(this.Name);
		dest.writeString(this.NumberOfSites);
		dest.writeString(this.OperatingHours);
		dest.writeString(this.OutputCode);
		dest.writeString(this.OutputDescription);
		dest.writeString(this.PostalCode);
		dest.writeString(this.RateFrom);
		dest.writeString(this.RateInfo);
		dest.writeString(this.RateTo);
		dest.writeString(this.StateName);
		dest.writeString(this.Website);
		dest.writeString(this.CompleteAddress);
		dest.writeString(this.Phone1);
		dest.writeString(this.Phone2);
		dest.writeString(this.PetFeature);
		dest.writeString(this.PhotoSource);
	}

	/**
	 * Android uses this to rebuild beans from a Parcel, for example from an Intent extra. newArray
	 * supplies typed arrays for parcelled arrays of beans.
	 */
	public static final Parcelable.Creator<ParkDetailBean> CREATOR = new Parcelable.Creator<ParkDetailBean>() {
		public ParkDetailBean createFromParcel(Parcel in) {
			return new ParkDetailBean(in);
		}

		public ParkDetailBean[] newArray(int size) {
			return new ParkDetailBean[size];
		}
	};

	/**
	 * Reads the 29 strings in the order writeToParcel wrote them. Null fields come back as null,
	 * because writeString and readString both handle null.
	 */
	private ParkDetailBean(Parcel in) {
		this.Address1 = in.readString();
		this.Address2 = in.readString();
		this.BookNowURL = in.readString();
		this.BookingInfo = in.readString();
		this.CityName = in.readString();
		this.CountryName = in.readString();
		this.Description = in.readString();
		this.Email = in.readString();
		this.Fax = in.readString();
		this.GettingThere = in.readString();
		this.ID = in.readString();
		this.Latitude = in.readString();
		this.Longitude = in.readString();
		this.Name = in.readString();
		this.NumberOfSites = in.readString();
		this.OperatingHours = in.readString();
		this.OutputCode = in.readString();
		this.OutputDescription = in.readString();
		this.PostalCode = in.readString();
		this.RateFrom = in.readString();
		this.RateInfo = in.readString();
		this.RateTo = in.readString();
		this.StateName = in.readString();
		this.Website = in.readString();
		this.CompleteAddress = in.readString();
		this.Phone1 = in.readString();
		this.Phone2 = in.readString();
		this.PetFeature = in.readString();
		this.PhotoSource = in.readString();
	}

}
