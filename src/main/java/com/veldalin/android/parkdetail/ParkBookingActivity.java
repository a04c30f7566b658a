/*
 * Fragment that fills a park's contact and booking screen from the first entry of the shared
 * ConstantData.parkDetail_list and turns several fields into tappable actions. onCreateView
 * inflates the layout, and onActivityCreated calls setUpLayout, which looks up the views, hides
 * those whose data is empty, sets the rest and registers the fragment as their click listener.
 * onClick maps a tapped view to a phone call, an email chooser or a browser, reading the same list
 * entry again.
 */
package com.veldalin.android.parkdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.veldalin.android.R;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.entity.ParkDetailBean;
import com.veldalin.android.utils.CommonUtility;

import java.util.ArrayList;

public class ParkBookingActivity extends SherlockFragment implements View.OnClickListener{

	/**
	 * Refers to the shared list itself, so later changes to ConstantData.parkDetail_list's
	 * contents show up in onClick.
	 */
	ArrayList<ParkDetailBean> park_detail_list;
	TextView	book_info_txtxView,book_info_data_txtxView,rate_info_txtView,rate_info_data_txtView,book_url_txtView,book_url_data_txtView;
	TextView	 website_txtView, website_data_txtView,contact_info_txtView,phone_txtView,phone_data_txtView,phone2_data_textView,
			  fax_textView,fax_data_txtView,email_txtView,email_data_txtView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.park_booking_screen,container, false);
		return view;
	}
	
	 /**
	  * setUpLayout runs here rather than in onCreateView because it needs getView(), which is set
	  * only after onCreateView returns.
	  */
	 public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        setUpLayout();
	    }
	
	 @SuppressWarnings("deprecation")
	public void setUpLayout()
	 {
		 park_detail_list=ConstantData.parkDetail_list;
		 
		 book_info_txtxView=(TextView)getView().findViewById(R.id.book_info_txtxView);
		 book_info_data_txtxView=(TextView)getView().findViewById(R.id.book_info_data_txtxView);
		 
		 rate_info_txtView =(TextView)getView().findViewById(R.id.rate_info_txtView);
		 rate_info_data_txtView=(TextView)getView().findViewById(R.id.rate_info_data_txtView);
		 
		 book_url_txtView=(TextView)getView().findViewById(R.id.book_url_txtView);
		 book_url_data_txtView=(TextView)getView().findViewById(R.id.book_url_data_txtView);
		 
		 website_txtView=(TextView)getView().findViewById(R.id.website_txtView);
		 website_data_txtView=(TextView)getView().findViewById(R.id.website_data_txtView);
		 
		 contact_info_txtView=(TextView)getView().findViewById(R.id.contact_info_txtView);
		 
		 phone_txtView=(TextView)getView().findViewById(R.id.phone_txtView);
		 phone_data_txtView=(TextView)getView().findViewById(R.id.phone_data_txtView);
		 phone2_data_textView=(TextView)getView().findViewById(R.id.phone2_data_textView);
		 
		 fax_textView=(TextView)getView().findViewById(R.id.fax_textView);
		 fax_data_txtView=(TextView)getView().findViewById(R.id.fax_data_txtView);
		 
		 email_txtView=(TextView)getView().findViewById(R.id.email_txtView);
		 email_data_txtView=(TextView)getView().findViewById(R.id.email_data_txtView);
		 
		 // Label texts are set in code, so they replace whatever the layout holds.
		 phone_txtView.setText("Phone: ");
			fax_textView.setText("Fax: ");
			email_txtView.setText("Email: ");
			
			contact_info_txtView.setText("Contact Details:");

		 try
		 {
			 // Each field follows one pattern: an empty string hides its label and value, and any
			 // other value is shown. Phone numbers, email and booking URL are underlined so they
			 // look like links, while fax and the info texts stay plain.
			 if(park_detail_list.get(0).getPhone1().equals(""))
				 {
				 	phone_txtView.setVisibility(View.GONE);
				 	phone_data_txtView.setVisibility(View.GONE);
				 }
			 else
			 {
				 SpannableString phoneNo_txt = new SpannableString(park_detail_list.get(0).getPhone1());
				 phoneNo_txt.setSpan(new UnderlineSpan(), 0, phoneNo_txt.length(), 0);
				 phone_data_txtView.setText(phoneNo_txt);
			 }
			 
			 if(park_detail_list.get(0).getPhone2().equals(""))
			 {
				 // The second phone number has no label of its own, so only its value view is
				 // hidden.
				 phone2_data_textView.setVisibility(View.GONE);
			 }
			 else
			 {
				 SpannableString phoneNo_txt = new SpannableString(park_detail_list.get(0).getPhone2());
				 phoneNo_txt.setSpan(new UnderlineSpan(), 0, phoneNo_txt.length(), 0);
				 phone2_data_textView.setText(phoneNo_txt);
			 }
			 
			 Log.d("fax no....", "fax: "+park_detail_list.get(0).getFax());
			 if(park_detail_list.get(0).getFax().equals(""))
			 {
				 fax_textView.setVisibility(View.GONE);
				 fax_data_txtView.setVisibility(View.GONE);
			 }
			 else
			 {
				 fax_data_txtView.setText(park_detail_list.get(0).getFax());
			 }
			
			 if(park_detail_list.get(0).getEmail().equals(""))
			 {
				 email_txtView.setVisibility(View.GONE);
				 email_data_txtView.setVisibility(View.GONE);
			 }
			 else
			 {
				 SpannableString email_txt = new SpannableString(park_detail_list.get(0).getEmail());
				 email_txt.setSpan(new UnderlineSpan(), 0, email_txt.length(), 0);
				 email_data_txtView.setText(email_txt);
			 }
				
			 
			 book_info_txtxView.setText("Booking Info:");
			 if(park_detail_list.get(0).getBookingInfo().equals(""))
			 {
				 book_info_txtxView.setVisibility(View.GONE);
				 book_info_data_txtxView.setVisibility(View.GONE);
			 }
			 else
			 {
				 book_info_data_txtxView.setText(park_detail_list.get(0).getBookingInfo());
			 }
			
			 rate_info_txtView.setText("Rate Info:");
			 if(park_detail_list.get(0).getRateInfo().equals(""))
			 {
				 rate_info_txtView.setVisibility(View.GONE);
				 rate_info_data_txtView.setVisibility(View.GONE);
			 }
			 else
			 {
				 rate_info_data_txtView.setText(park_detail_list.get(0).getRateInfo());
			 }
			 
			 book_url_txtView.setText("Book Now URL:");
			 if(park_detail_list.get(0).getBookNowURL().equals(""))
			 {
				 book_url_txtView.setVisibility(View.GONE);
				 book_url_data_txtView.setVisibility(View.GONE);
			 }
			 else
			 {
				 SpannableString bookNowURL_txt = new SpannableString(park_detail_list.get(0).getBookNowURL());
				 bookNowURL_txt.setSpan(new UnderlineSpan(), 0, bookNowURL_txt.length(), 0);
				 book_url_data_txtView.setText(bookNowURL_txt);
			 }
				
			 website_txtView.setText("Website:");
			 
			 if(park_detail_list.get(0).getWebsite().equals(""))
			 {
				 website_txtView.setVisibility(View.GONE);
				 website_data_txtView.setVisibility(View.GONE);
			 }
			 else
			 {
				  // The website view shows fixed link text, not the address; onClick reads the
				  // real address from the list.
				  SpannableString website_txt = new SpannableString("Visit Website");
				  website_txt.setSpan(new UnderlineSpan(), 0, website_txt.length(), 0);
				 website_data_txtView.setText(website_txt);
			 }
			
		 }
		 catch(Exception e)
		 {
			 
		 }
		 
		 // Listeners are registered even on hidden views; a view set to GONE is not drawn and
		 // cannot be tapped.
		 book_url_data_txtView.setOnClickListener(this);
		 phone_data_txtView.setOnClickListener(this);
		 phone2_data_textView.setOnClickListener(this);
		 website_data_txtView.setOnClickListener(this);
		 email_data_txtView.setOnClickListener(this);
	 }
	 
	 @Override
   	public void onResume() {
   		super.onResume();   	
   	}

	@Override
	public void onClick(View v) {
		// Each case first checks that the tapped view shows text, then acts on the value from the
		// list; only email uses the view's text as its value.
		switch (v.getId()) {
		case R.id.book_url_data_txtView:
			if(!book_url_data_txtView.getText().toString().equals(""))
				openWebPage(park_detail_list.get(0).getBookNowURL());
			break;
			
		case R.id.phone_data_txtView:
			if(!phone_data_txtView.getText().toString().equals(""))
				callContact(park_detail_list.get(0).getPhone1().toString());
			break;
		case R.id.phone2_data_textView:
			if(!phone2_data_textView.getText().toString().equals(""))
				callContact(park_detail_list.get(0).getPhone2().toString());
			break;
		case R.id.email_data_txtView:
			if(!email_data_txtView.getText().toString().equals(""))
				sendEmail();
			break;
			
		case R.id.website_data_txtView:
			if(!website_data_txtView.getText().toString().equals(""))
			{
				String url=park_detail_list.get(0).getWebsite();
				
				// openWebPage adds the scheme itself when the address has none
				if(url.contains("http://"))
					url = url.replace("http://", "");
				else if(url.contains("https://"))
					url = url.replace("https://", "");
				
				openWebPage(url);
			}
			break;
		default:
			break;
		}
	}
	
	private void sendEmail()
	{
	    // Subject and body are empty, so the mail app opens with only the recipient filled in.
	    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    // The intent does not have a URI, so declare the "text/plain" MIME type
	    String[] recipients = new String[]{email_data_txtView.getText().toString()};
	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	    emailIntent.setType("text/plain");
	    // A chooser lets the user pick among every app that handles text/plain sends.
	    startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
	}
	
	private void openWebPage(String url) {
        try{
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.matches("(?i)https?://.*") ? url : "http://"+url));
        	startActivity(browserIntent);        
        }
        	catch(Exception e)
        	{
        		CommonUtility commonUtility=new CommonUtility();
				commonUtility.showSmallToast(getSherlockActivity(), "Not avaliable at the moment");
        	}
	}
	
	private void callContact(String phoneNo)
	{
		try
		{
			// Surrounding spaces are trimmed, so " 555 1234 " becomes "tel:555 1234".
			String number = "tel:"+phoneNo.trim();
			// ACTION_CALL places the call directly instead of opening the dialer. Without the call
			// permission it throws SecurityException, which the catch turns into a toast.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse(number));
			startActivity(callIntent);
		}
		catch(Exception e)
		{
			CommonUtility commonUtility=new CommonUtility();
			commonUtility.showSmallToast(getSherlockActivity(), "Not avaliable at the moment");
		}
	}
}
