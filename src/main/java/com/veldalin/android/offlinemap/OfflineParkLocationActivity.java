/*
 * Fills a park's location tab with address, email, phones and directions from the locally saved
 * park row. onActivityCreated reads PARK_ID and COUNTRY_CODE from the host activity's intent,
 * looks up the views and calls showParkLocationData. showParkLocationData stores each column in a
 * String field and hides every label and value pair whose field is empty. The no1 and no2 flags
 * record missing phone numbers so that the contact header is hidden only when both are absent.
 * onClick uses the stored fields to place a call or open an email chooser.
 */
package com.veldalin.android.offlinemap;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.veldalin.android.R;
import com.veldalin.android.database.MDH_Database;
import com.veldalin.android.utils.CommonUtility;

/*
 * show offline park_loc_screen
 */
public class OfflineParkLocationActivity extends SherlockFragment implements
		View.OnClickListener {
	TextView address_txtView, address_data_txtView, contact_info_txtView,
			phone_txtView;

	TextView phone_data_txtView, phone2_data_txtView, email_txtView;

	TextView email_data_txtView, getting_there_txtView,
			getting_there_data_txtView;

	Bundle bundle;

	String park_Id = "", countryCode = "";

	String TAG = "OfflineParkLocationActivity";

	/**
	 * Filled by showParkLocationData; the empty defaults hide their sections when no saved row is
	 * found.
	 */
	String parkAddress = "", parkEmail = "", parkPhone1 = "", parkPhone2 = "";

	String parkGettingThere = "";

	public OfflineParkLocationActivity() {

	}

	/**
	 * Set to true when the first or second phone is empty; both start false and nothing here
	 * resets them.
	 */
	boolean no1, no2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.park_loc_screen, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host activity must be started with PARK_ID and COUNTRY_CODE extras; with no extras
		// at all, getExtras() returns null and the next line throws.
		bundle = getSherlockActivity().getIntent().getExtras();
		park_Id = bundle.getString("PARK_ID");
		countryCode = bundle.getString("COUNTRY_CODE");

		// initialize the text view control
		address_txtView = (TextView) getView().findViewById(
				R.id.address_txtView);
		address_data_txtView = (TextView) getView().findViewById(
				R.id.address_data_txtView);
		contact_info_txtView = (TextView) getView().findViewById(
				R.id.contact_info_txtView);
		phone_txtView = (TextView) getView().findViewById(R.id.phone_txtView);
		phone_data_txtView = (TextView) getView().findViewById(
				R.id.phone_data_txtView);
		phone2_data_txtView = (TextView) getView().findViewById(
				R.id.phone2_data_txtView);
		email_txtView = (TextView) getView().findViewById(R.id.email_txtView);
		email_data_txtView = (TextView) getView().findViewById(
				R.id.email_data_txtView);
		getting_there_txtView = (TextView) getView().findViewById(
				R.id.getting_there_txtView);
		getting_there_data_txtView = (TextView) getView().findViewById(
				R.id.getting_there_data_txtView);

		// show park location data
		showParkLocationData(park_Id, countryCode);

		// Listeners are set after the data is loaded, so the fields onClick reads are already
		// filled. Address and directions get no click action.
		phone_data_txtView.setOnClickListener(this);
		phone2_data_txtView.setOnClickListener(this);
		email_data_txtView.setOnClickListener(this);
	}

	/*
	 * show park location data from the local database
	 */
	private void showParkLocationData(String parkId, String country) {
		MDH_Database database = new MDH_Database(getSherlockActivity());
		database.open();
		// Columns are read by position and must match the saved-park table layout; with several
		// rows the last one wins. The query uses the park_Id field, which holds the same value as
		// the parkId argument.
		Cursor cursor = database.getSavedParkDetailsByParkId(park_Id, country);
		while (cursor.moveToNext()) {
			parkAddress = cursor.getString(9);
			parkEmail = cursor.getString(12);
			parkPhone1 = cursor.getString(10);
			parkPhone2 = cursor.getString(11);
			parkGettingThere = cursor.getString(13);
		}
		cursor.close();
		database.close();

		// Each section sets its label, then hides label and value together when the field is
		// empty, otherwise shows the value.
		address_txtView.setText("Address:");
		if (parkAddress.equals("")) {
			address_txtView.setVisibility(View.GONE);
			address_data_txtView.setVisibility(View.GONE);
		} else {
			address_data_txtView.setText(parkAddress);
		}

		email_txtView.setText("Email: ");
		if (parkEmail.equals("")) {
			email_txtView.setVisibility(View.GONE);
			email_data_txtView.setVisibility(View.GONE);
		} else {
			SpannableString emailId_txt = new SpannableString(parkEmail);
			emailId_txt.setSpan(new UnderlineSpan(), 0, emailId_txt.length(), 0);
			email_data_txtView.setText(emailId_txt);
		}
		contact_info_txtView.setText("Contact Information:");
		phone_txtView.setText("Phone: ");
		if (parkPhone1.equals("")) {
			phone_txtView.setVisibility(View.GONE);
			phone_data_txtView.setVisibility(View.GONE);
			no1 = true;
		} else {
			// The number is trimmed for display; callContact trims the stored field again before
			// dialing.
			SpannableString phoneNo = new SpannableString(parkPhone1.trim());
			phoneNo.setSpan(new UnderlineSpan(), 0, phoneNo.length(), 0);
			phone_data_txtView.setText(phoneNo);
		}

		if (parkPhone2.equals("")) {
			phone2_data_txtView.setVisibility(View.GONE);
			no2 = true;
		} else {
			SpannableString phoneNo = new SpannableString(parkPhone2.trim());
			phoneNo.setSpan(new UnderlineSpan(), 0, phoneNo.length(), 0);
			phone2_data_txtView.setText(phoneNo);
		}

		// if both ph numbers are not avaliable then dont have to show
		// "contact info:" at screen
		if (no1 && no2) {
			contact_info_txtView.setVisibility(View.GONE);
		}

		// Directions are shown as plain text with no click action.
		getting_there_txtView.setText("Getting There: ");
		if (parkGettingThere.equals("")) {
			getting_there_txtView.setVisibility(View.GONE);
			getting_there_data_txtView.setVisibility(View.GONE);
		} else {
			getting_there_data_txtView.setText(parkGettingThere);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_data_txtView:
			// The shown text decides whether to act, but the call uses parkPhone1; the view's text
			// is set only when parkPhone1 is not empty.
			String phoneNo = phone_data_txtView.getText().toString();
			if (!phoneNo.equals("")) {
				callContact(parkPhone1);
			}
			break;
		case R.id.email_data_txtView:
			String emailId = email_data_txtView.getText().toString();
			if (!emailId.equals("")) {
				sendEmail();
			}
			break;
		case R.id.phone2_data_txtView:
			// Same rule as the first phone: the shown text is checked, the parkPhone2 field is
			// dialed.
			String ph2_no = phone2_data_txtView.getText().toString();
			if (!ph2_no.equals("")) {
				callContact(parkPhone2);
			}
			break;
		}
	}

	/*
	 * Send a email
	 */
	private void sendEmail() {
		// A plain-text send intent with only the recipient set; createChooser below lets the user
		// pick the mail app.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String[] recipients = { parkEmail };
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		emailIntent.setType("text/plain");
		startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
	}

	/*
	 * Make a phone call to contact
	 */
	private void callContact(String phoneNo) {
		try {
			// Spaces around the number are trimmed before the tel: URI is built. ACTION_CALL
			// places the call at once, and a failure such as a missing call permission or no app
			// to handle it shows the toast instead.
			phoneNo = phoneNo.trim();
			String number = "tel:" + phoneNo;
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse(number));
			startActivity(callIntent);
		} catch (Exception e) {
			CommonUtility utility = new CommonUtility();
			utility.showSmallToast(getSherlockActivity(),
					"Not avaliable at the moment");
		}
	}
}
