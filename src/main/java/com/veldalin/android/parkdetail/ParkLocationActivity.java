/*
 * Fragment that shows contact and travel details from the first entry of
 * ParkDetailTabActivity.park_detail_list, read once in onActivityCreated. Each blank bean field
 * hides its label and value views. The contact header hides only when both phone numbers are
 * blank. Tapping a phone value dials that number with ACTION_CALL, and tapping the email value
 * opens a chooser for a plain-text send intent addressed to it.
 */
package com.veldalin.android.parkdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.veldalin.android.R;
import com.veldalin.android.entity.ParkDetailBean;
import com.veldalin.android.utils.CommonUtility;

import java.util.ArrayList;

public class ParkLocationActivity extends SherlockFragment implements
		View.OnClickListener {

	ArrayList<ParkDetailBean> park_detail_list;
	TextView address_txtView, address_data_txtView, contact_info_txtView,
			phone_txtView, phone_data_txtView, email_txtView,
			email_data_txtView, getting_there_txtView,
			getting_there_data_txtView, phone2_data_txtView;

	/**
	 * Set when phone 1 or phone 2 is blank, so the contact header can hide only when both are.
	 */
	boolean no1,no2;
	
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

		// Reads the tab activity's static list; it must be non-null before this fragment's
		// activity is created, since its size is read without a check.
		park_detail_list = ParkDetailTabActivity.park_detail_list;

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

		address_txtView.setText("Address:");

		// With an empty list, every field keeps its layout defaults, but the click listeners below
		// are still attached.
		if (park_detail_list.size() != 0) {
			if (park_detail_list.get(0).getCompleteAddress().equals("")) {
				address_txtView.setVisibility(View.GONE);
				address_data_txtView.setVisibility(View.GONE);
			} else
				address_data_txtView.setText(park_detail_list.get(0)
						.getCompleteAddress());

			email_txtView.setText("Email: ");

			if (park_detail_list.get(0).getEmail().equals("")) {
				email_txtView.setVisibility(View.GONE);
				email_data_txtView.setVisibility(View.GONE);
			} else {
				SpannableString emailId_txt = new SpannableString(
						park_detail_list.get(0).getEmail());
				// The underline marks the value as tappable; onClick sends the email.
				emailId_txt.setSpan(new UnderlineSpan(), 0,
						emailId_txt.length(), 0);
				email_data_txtView.setText(emailId_txt);
			}
			contact_info_txtView.setText("Contact Information:");
			phone_txtView.setText("Phone: ");

			if (park_detail_list.get(0).getPhone1().equals("")) {
				phone_txtView.setVisibility(View.GONE);
				phone_data_txtView.setVisibility(View.GONE);
				no1 = true;
			} else {
				SpannableString phoneNo = new SpannableString(park_detail_list
						.get(0).getPhone1().trim());
				phoneNo.setSpan(new UnderlineSpan(), 0, phoneNo.length(), 0);
				phone_data_txtView.setText(phoneNo);
			}

			if (park_detail_list.get(0).getPhone2().equals("")) {
				phone2_data_txtView.setVisibility(View.GONE);
				no2 = true;
			} else {
				SpannableString phoneNo = new SpannableString(park_detail_list
						.get(0).getPhone2().trim());
				phoneNo.setSpan(new UnderlineSpan(), 0, phoneNo.length(), 0);
				phone2_data_txtView.setText(phoneNo);
			}

			if(no1 && no2)
				contact_info_txtView.setVisibility(View.GONE);
			
			getting_there_txtView.setText("Getting There: ");
			if (park_detail_list.get(0).getGettingThere().equals("")) {
				getting_there_txtView.setVisibility(View.GONE);
				getting_there_data_txtView.setVisibility(View.GONE);
			} else {
				String gettin_txt = park_detail_list.get(0).getGettingThere();

				
					// Colours the text from index 4 through the colon. For "From town: go north"
					// the colon is at 9, so "town:" (4 to 10) turns blue. A colon before index 3
					// puts the end before the start, setSpan throws, and the catch shows the
					// fallback text.
					if(gettin_txt.contains(":")){
					try{
					int index = gettin_txt.indexOf(":");
					SpannableString text = new SpannableString(gettin_txt);
					text.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.Blue)), 4, index+1, 0);
					getting_there_data_txtView
							.setText(text, TextView.BufferType.SPANNABLE);
					}
					catch(Exception ex)
					{
						getting_there_data_txtView.setText("no info available");
					}
				
				}
					else
					getting_there_data_txtView.setText(gettin_txt);
			}

		}

		// Listeners are attached even when views were hidden or the list was empty; onClick guards
		// on the shown text.
		phone_data_txtView.setOnClickListener(this);
		phone2_data_txtView.setOnClickListener(this);
		email_data_txtView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_data_txtView:
			// Checks the displayed text, but dials the number stored in the bean.
			if (!phone_data_txtView.getText().toString().equals(""))
				callContact(park_detail_list.get(0).getPhone1());
			break;
		case R.id.phone2_data_txtView:
			if (!phone2_data_txtView.getText().toString().equals(""))
				callContact(park_detail_list.get(0).getPhone2());
			break;

		case R.id.email_data_txtView:
			if (!email_data_txtView.getText().toString().equals(""))
				sendEmail();
			break;

		default:
			break;
		}
	}

	private void sendEmail() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// The single recipient is the displayed address; subject and body are left empty.
		String[] recipients = { email_data_txtView.getText().toString() };
		emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		emailIntent.setType("text/plain");
		startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
	}

	private void callContact(String phoneNo) 
	{
		try
		{
			String number = "tel:" + phoneNo.trim();
			// ACTION_CALL dials at once rather than opening the dialer. It needs the CALL_PHONE
			// permission, and a refusal or a missing handler lands in the catch.
			Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse(number));
			startActivity(callIntent);
		}
		catch (Exception ex) 
		{
			CommonUtility.showSmallToast(getSherlockActivity(),"Not avaliable at the moment");
		}
	}

}
