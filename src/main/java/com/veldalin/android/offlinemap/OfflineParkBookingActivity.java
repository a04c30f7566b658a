/*
 * Fills a park's booking tab from the locally saved park record and turns its links and numbers
 * into actions. onActivityCreated reads PARK_ID and COUNTRY_CODE from the host activity's intent
 * extras, looks up every view, then calls showBookingData. showBookingData copies one row's
 * columns into the String fields and hides each label and value pair whose field is empty. onClick
 * later reads those same fields to open a browser, place a call or start an email chooser, so
 * showBookingData must run before any click is handled. Browser and call failures are reported
 * with a short toast instead of an exception.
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
 * show offline park_booking_screen
 */
public class OfflineParkBookingActivity extends SherlockFragment implements
		View.OnClickListener {

	TextView website_txtView,website_data_txtView; 

	TextView book_info_txtxView, book_url_txtView, book_info_data_txtxView, rate_info_txtView, rate_info_data_txtView;

	TextView book_url_data_txtView, contact_info_txtView, phone_txtView, phone_data_txtView, phone2_data_textView;

	TextView email_txtView,email_data_txtView,fax_textView;

	TextView fax_data_txtView;

	Bundle bundle;

	String park_Id = "", countryCode = "";

	String TAG = "OfflineParkBookingActivity";

	/**
	 * Filled from the saved park row by showBookingData; the empty-string defaults are what hide a
	 * section when no row matches.
	 */
	String parkBookinInfo = "", parkRateInfo = "";

	String parkBookNowURL = "", parkPhone1 = "", parkPhone2 = "", park_email = "", park_fax_no = "";

	String parkWebsite = "";
	
	public OfflineParkBookingActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.park_booking_screen, container,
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
		book_info_txtxView = (TextView) getView()
				.findViewById(R.id.book_info_txtxView);
		book_info_data_txtxView = (TextView) getView()
				.findViewById(R.id.book_info_data_txtxView);
		rate_info_txtView = (TextView) getView().findViewById(
				R.id.rate_info_txtView);
		rate_info_data_txtView = (TextView) getView().findViewById(
				R.id.rate_info_data_txtView);
		book_url_txtView = (TextView) getView().findViewById(R.id.book_url_txtView);
		book_url_data_txtView = (TextView) getView().findViewById(
				R.id.book_url_data_txtView);
		contact_info_txtView = (TextView) getView().findViewById(
				R.id.contact_info_txtView);
		phone_txtView = (TextView) getView().findViewById(R.id.phone_txtView);
		phone_data_txtView = (TextView) getView().findViewById(
				R.id.phone_data_txtView);
		phone2_data_textView = (TextView) getView().findViewById(
				R.id.phone2_data_textView);
		fax_textView = (TextView) getView().findViewById(R.id.fax_textView);
		fax_data_txtView = (TextView) getView().findViewById(
				R.id.fax_data_txtView);
		email_txtView = (TextView) getView().findViewById(R.id.email_txtView);
		email_data_txtView = (TextView) getView().findViewById(
				R.id.email_data_txtView);
		// These three labels get fixed text here; the other labels are set in showBookingData just
		// before their visibility check.
		phone_txtView.setText("Phone: ");
		fax_textView.setText("Fax: ");
		email_txtView.setText("Email: ");
		website_txtView = (TextView) getView().findViewById(R.id.website_txtView);
		website_data_txtView = (TextView) getView().findViewById(R.id.website_data_txtView);
		

		// show park booking data
		showBookingData(park_Id, countryCode);

		// The same listeners are set again at the end of showBookingData, which also adds the
		// email view; setting a listener again just replaces the previous one.
		book_url_data_txtView.setOnClickListener(this);
		phone_data_txtView.setOnClickListener(this);
		phone2_data_textView.setOnClickListener(this);
		website_data_txtView.setOnClickListener(this);
	}

	/*
	 * show park booking data from the local database
	 */
	private void showBookingData(String parkId, String country) {
		// Opens the local database for a single query and closes it, together with the cursor,
		// before any view is touched.
		MDH_Database database = new MDH_Database(getSherlockActivity());
		database.open();
		// Queries with the park_Id field rather than the parkId argument; both hold the same value
		// when called from onActivityCreated.
		Cursor cursor = database.getSavedParkDetailsByParkId(park_Id, country);
		// Columns are read by position, so these indexes must match the saved-park table layout.
		// If several rows come back the last one wins; if none do, every field keeps its empty
		// default and every section below is hidden.
		while (cursor.moveToNext()) {
			parkBookinInfo = cursor.getString(15);
			parkRateInfo = cursor.getString(16);
			parkBookNowURL = cursor.getString(14);
			parkPhone1 = cursor.getString(10);
			parkPhone2 = cursor.getString(11);
			park_email = cursor.getString(12);
			parkWebsite = cursor.getString(17);
			park_fax_no = cursor.getString(22);
		}
		cursor.close();
		database.close();
		// Each section below follows one pattern: set the label, then hide label and value
		// together when the field is empty, otherwise show the value.
		book_info_txtxView.setText("Booking Info:");
		if (parkBookinInfo.equals("")) {
			book_info_txtxView.setVisibility(View.GONE);
			book_info_data_txtxView.setVisibility(View.GONE);
		} else {
			book_info_data_txtxView.setText(parkBookinInfo);
		}

		rate_info_txtView.setText("Rate Info:");
		if (parkRateInfo.equals("")) {
			rate_info_txtView.setVisibility(View.GONE);
			rate_info_data_txtView.setVisibility(View.GONE);
		} else {
			rate_info_data_txtView.setText(parkRateInfo);
		}
		book_url_txtView.setText("Book Now URL:");
		if (parkBookNowURL.equals("")) {
			book_url_txtView.setVisibility(View.GONE);
			book_url_data_txtView.setVisibility(View.GONE);
		} else {
			// The underline marks the text as tappable and spans the whole string, e.g. 0 to 22
			// for a 22-character URL.
			SpannableString bookNowURL_txt = new SpannableString(parkBookNowURL);
			bookNowURL_txt.setSpan(new UnderlineSpan(), 0,
					bookNowURL_txt.length(), 0);
			book_url_data_txtView.setText(bookNowURL_txt);
		}

		// The contact header stays visible even when phone, fax and email are all hidden.
		contact_info_txtView.setText("Contact Details:");
		if (parkPhone1.equals("")) {
			phone_txtView.setVisibility(View.GONE);
			phone_data_txtView.setVisibility(View.GONE);
		} else {
			SpannableString phoneNo_txt = new SpannableString(parkPhone1);
			phoneNo_txt.setSpan(new UnderlineSpan(), 0, phoneNo_txt.length(), 0);
			phone_data_txtView.setText(phoneNo_txt);
		}
		// The second phone has no label view of its own, so only its value is hidden when it is
		// empty.
		if (parkPhone2.equals("")) {
			phone2_data_textView.setVisibility(View.GONE);
		} else {
			SpannableString phoneNo_txt = new SpannableString(parkPhone2);
			phoneNo_txt.setSpan(new UnderlineSpan(), 0, phoneNo_txt.length(), 0);
			phone2_data_textView.setText(phoneNo_txt);
		}
		// Fax is shown as plain text and gets no click listener, unlike the phones and email.
		if (park_fax_no.equals("")) {
			fax_textView.setVisibility(View.GONE);
			fax_data_txtView.setVisibility(View.GONE);
		} else {
			fax_data_txtView.setText(park_fax_no);
		}
		if (park_email.equals("")) {
			email_txtView.setVisibility(View.GONE);
			email_data_txtView.setVisibility(View.GONE);
		} else {
			SpannableString email_txt = new SpannableString(park_email);
			email_txt.setSpan(new UnderlineSpan(), 0, email_txt.length(), 0);
			email_data_txtView.setText(email_txt);
		}
		
		website_txtView.setText("Website:");
		if (parkWebsite.equals("")) {
			website_txtView.setVisibility(View.GONE);
			website_data_txtView.setVisibility(View.GONE);
		} else {
			// The link shows fixed text rather than the stored address; onClick opens parkWebsite
			// itself.
			SpannableString website_txt = new SpannableString("Visit Website");
			website_txt.setSpan(new UnderlineSpan(), 0, website_txt.length(), 0);
			website_data_txtView.setText(website_txt);
		}

		// email_data_txtView gets its listener only here, so email becomes clickable only after
		// this method runs.
		book_url_data_txtView.setOnClickListener(this);
		phone_data_txtView.setOnClickListener(this);
		phone2_data_textView.setOnClickListener(this);
		website_data_txtView.setOnClickListener(this);
		email_data_txtView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case checks the field behind the tapped view, so an empty entry whose view is
		// hidden starts nothing.
		switch (v.getId()) {
		case R.id.book_url_data_txtView:
			if (!parkBookNowURL.equals("")) {
				openWebPage(parkBookNowURL);
			}
			break;
		case R.id.phone_data_txtView:
			if (!parkPhone1.equals("")) {
				callContact(parkPhone1);
			}
			break;
		case R.id.phone2_data_textView:
			if (!parkPhone2.equals("")) {
				callContact(parkPhone2);
			}
			break;
		case R.id.email_data_txtView:
			// Email checks the text shown in the view instead of park_email; that view's text is
			// set from park_email only when park_email is not empty.
			String emailId = email_data_txtView.getText().toString();
			if (!emailId.equals("")) {
				sendEmail();
			}
			break;
		case R.id.website_data_txtView:
			if (!parkWebsite.equals("")) {
				String url = parkWebsite;
				// strip the scheme, openWebPage adds "http://" itself
				if (url.contains("http://")) {
					url = url.replace("http://", "");
				} else if (url.contains("https://")) {
					url = url.replace("https://", "");
				}
				openWebPage(url);
			}
			break;
		}
	}

	/*
	 * Send a email
	 */
	private void sendEmail() {
		// A plain-text send intent with only the recipient set; subject and body are empty
		// strings.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String[] recipients = { park_email };
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		emailIntent.setType("text/plain");
		// createChooser lets the user pick which installed app handles the message.
		startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
	}

	/*
	 * open the url in web browser
	 */
	private void openWebPage(String url) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.matches("(?i)https?://.*") ? url : "http://"+url));
			startActivity(browserIntent);
		} catch (Exception e) {
			// A failure to start the browser, such as no app able to handle the intent, shows a
			// toast instead of crashing the screen.
			CommonUtility utility = new CommonUtility();
			utility.showSmallToast(getSherlockActivity(),
					"Not avaliable at the moment");
		}
	}

	/*
	 * Make a phone call to contact
	 */
	private void callContact(String phoneNo) {
		try {
			// Surrounding spaces are trimmed before the tel: URI is built. ACTION_CALL places the
			// call at once rather than opening the dialer, and a failure such as a missing call
			// permission falls to the toast below.
			phoneNo = phoneNo.trim();
			String number = "tel:" + phoneNo;
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse(number));
			startActivity(callIntent);
		} catch (Exception e) {
			CommonUtility utility = new CommonUtility();
			utility.showSmallToast(getSherlockActivity(),
					"Not avaliable the moment");
		}
	}
}
