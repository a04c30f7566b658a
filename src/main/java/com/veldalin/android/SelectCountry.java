/*
 * Lets the user pick one of four countries: each country button stores that country's id under the
 * preference key "code" and opens the home screen, while the settings button opens
 * SettingsActivity when a network is available. On every resume it reads the boolean stored under
 * the key "false" and closes itself when it is true, so once SettingsActivity has saved a country
 * this screen does not stay visible.
 */
package com.veldalin.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;

public class SelectCountry extends Activity implements OnClickListener {

	Button australia_btn, newZealand_btn, canada_btn, usa_btn, settings_btn;

	/**
	 * Static copy of the retained flag, reread from preferences in each onResume.
	 */
	static Boolean isRetained = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_country);

		australia_btn = (Button) findViewById(R.id.australia_btn);
		newZealand_btn = (Button) findViewById(R.id.newZealand_btn);
		canada_btn = (Button) findViewById(R.id.canada_btn);
		usa_btn = (Button) findViewById(R.id.usa_btn);
		settings_btn = (Button) findViewById(R.id.settings_btn);

		australia_btn.setOnClickListener(this);
		newZealand_btn.setOnClickListener(this);
		canada_btn.setOnClickListener(this);
		usa_btn.setOnClickListener(this);
		settings_btn.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PreferenceHandler pref = new PreferenceHandler();
		pref.getPreferences(this);
		// The "false" key is set once a country has been retained from the settings screen
		isRetained = pref.readBoolean(this, "false", false);
		if (isRetained) {
			this.finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Each country preference is written before HomeScreenActivity starts, because its
		// onResume reads "code" to choose the header, coordinates and saved parks.
		switch (v.getId()) {
		case R.id.australia_btn:
			saveCountryPref(ConstantData.Australia_Id);
			Intent australia_intent = new Intent(SelectCountry.this,
					HomeScreenActivity.class);
			startActivity(australia_intent);
			break;
		case R.id.newZealand_btn:
			saveCountryPref(ConstantData.NewZealand_Id);
			Intent nz_intent = new Intent(SelectCountry.this,
					HomeScreenActivity.class);
			startActivity(nz_intent);
			break;
		case R.id.canada_btn:
			saveCountryPref(ConstantData.Canada_Id);
			Intent canada_intent = new Intent(SelectCountry.this,
					HomeScreenActivity.class);
			startActivity(canada_intent);
			break;
		case R.id.usa_btn:
			saveCountryPref(ConstantData.USA_Id);
			Intent usa_intent = new Intent(SelectCountry.this,
					HomeScreenActivity.class);
			startActivity(usa_intent);
			break;

		case R.id.settings_btn:
			if(CommonUtility.CheckNetworkState(SelectCountry.this)){
				Intent country_settings_intent = new Intent(SelectCountry.this, SettingsActivity.class);
				startActivity(country_settings_intent);		
			}else{
				CommonUtility.showMessage(SelectCountry.this, "","No internet connectivity");
			}
			break;

		}
	}

	/**
	 * Writes only "code"; unlike SettingsActivity it sets neither "retain" nor the retained flag,
	 * so choosing a country here does not make onResume close this screen later.
	 */
	private void saveCountryPref(String country_code) {
		PreferenceHandler pref = new PreferenceHandler();
		pref.getPreferences(this);
		pref.writeString(this, "code", country_code);
	}
}
