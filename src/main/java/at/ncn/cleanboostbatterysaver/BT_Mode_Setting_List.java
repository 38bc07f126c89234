/*
 * Lists three battery modes on the Mode tab, ticks the one stored under the "mode" preference, and
 * opens a settings screen for each mode. Each settings screen is started for a result. When it
 * returns RESULT_OK with its Mode name and flags equal to 1, the matching tick is set and mode (1
 * power saving, 2 sleep, 3 customized) and modeflag true are committed. When the network is
 * connected, an interstitial ad is loaded only while the shared counter ConstantData.infocounter
 * is 0, and the counter is raised on each connected visit. The other header strips switch to
 * sibling tab activities and finish this one.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BT_Mode_Setting_List extends Activity {

	private LinearLayout llSuper_Power_Saving_Mode, llSleep_Mode,
			llAdvanced_Customized_Mode;

	private TextView txtsavingmode, txtsleepmode, txtcustomizedmode,
			txtsavingmodedata, txtsleepmodedata, txtcustomizedmodedata;

	private ImageView imgpowersave, imgsleepmode, imgadvance;

	private LinearLayout llBattery, llCharge, llbatttery_Details, llMode;

	private ImageView imgbtnBattery, imgbtnCharge, imgbtnbatttery_Details;

	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	/**
	 * Created only in onCreate's first connected visit; on any other visit it stays null.
	 */
	private InterstitialAd interstitialAd;

	private static final String LOG_TAG = "InterstitialSample";

	/**
	 * Used once in onCreate to decide whether the interstitial may be requested.
	 */
	private ConnectivityManager connMgr_mode_list;

	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_mode_list);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("8265DFF299A51200A98DADE078AEAF7C").build();
		adView.loadAd(adRequest);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		imgbtnBattery = (ImageView) findViewById(R.id.imgbtnBattery);
		imgbtnCharge = (ImageView) findViewById(R.id.imgbtnCharge);
		imgbtnbatttery_Details = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);

		// Only the Mode strip gets the highlighted gradient, which marks this tab as current.
		llMode.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);

		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);

		llSuper_Power_Saving_Mode = (LinearLayout) findViewById(R.id.llSuper_Power_Saving_Mode);

		llSleep_Mode = (LinearLayout) findViewById(R.id.llSleep_Mode);

		llAdvanced_Customized_Mode = (LinearLayout) findViewById(R.id.llAdvanced_Customized_Mode);

		imgpowersave = (ImageView) findViewById(R.id.imgpowersave);

		imgadvance = (ImageView) findViewById(R.id.imgadvance);

		imgsleepmode = (ImageView) findViewById(R.id.imgsleepmode);

		txtsavingmode = (TextView) findViewById(R.id.txtsavingmode);

		txtsavingmodedata = (TextView) findViewById(R.id.txtsavingmodedata);

		txtsleepmode = (TextView) findViewById(R.id.txtsleepmode);

		txtsleepmodedata = (TextView) findViewById(R.id.txtsleepmodedata);

		txtcustomizedmodedata = (TextView) findViewById(R.id.txtcustomizedmodedata);

		txtcustomizedmode = (TextView) findViewById(R.id.txtcustomizedmode);

		// Titles get the custom font in bold and the descriptions get it in normal style.
		txtsavingmode.setTypeface(
				ConstantData.font_style(BT_Mode_Setting_List.this,
						ConstantData.font_COPRGTB), Typeface.BOLD);
		txtsavingmodedata.setTypeface(ConstantData.font_style(
				BT_Mode_Setting_List.this, ConstantData.font_COPRGTB));

		txtsleepmode.setTypeface(
				ConstantData.font_style(BT_Mode_Setting_List.this,
						ConstantData.font_COPRGTB), Typeface.BOLD);
		txtsleepmodedata.setTypeface(ConstantData.font_style(
				BT_Mode_Setting_List.this, ConstantData.font_COPRGTB));

		txtcustomizedmodedata.setTypeface(ConstantData.font_style(
				BT_Mode_Setting_List.this, ConstantData.font_COPRGTB));
		txtcustomizedmode.setTypeface(
				ConstantData.font_style(BT_Mode_Setting_List.this,
						ConstantData.font_COPRGTB), Typeface.BOLD);

		// Passing null with BOLD sets Android's default typeface in bold, so the titles leave
		// onCreate in the default bold face while the descriptions keep the custom font.
		txtsavingmode.setTypeface(null, Typeface.BOLD);

		txtsleepmode.setTypeface(null, Typeface.BOLD);

		txtcustomizedmode.setTypeface(null, Typeface.BOLD);

		// Code to Check internet connection if connection is good then will
		// show Ads or not show ads.
		connMgr_mode_list = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, so the null test comes first and
		// stops the two later calls from running on null.
		if (connMgr_mode_list.getActiveNetworkInfo() != null
				&& connMgr_mode_list.getActiveNetworkInfo().isAvailable()
				&& connMgr_mode_list.getActiveNetworkInfo().isConnected()) {

			// infocounter is a static field in ConstantData, so it keeps its value across activity
			// instances in the process; only 0 requests an ad, and both branches increment it, so
			// later connected visits skip the ad.
			if (ConstantData.infocounter == 0) {

				try {
					// The interstitial ad is only shown the first time this page is opened.
					interstitialAd = new InterstitialAd(this);

					// Insert the Ad Unit ID.
					interstitialAd.setAdUnitId(ConstantData.Admob_INTERSTITIAL_UNIT_ID);

					// Create an ad request.
					AdRequest adRequest1 = new AdRequest.Builder()
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.addTestDevice("8265DFF299A51200A98DADE078AEAF7C").build();

					interstitialAd.loadAd(adRequest1);

					// The ad is shown as soon as it finishes loading, over this screen, without
					// any user action.
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							} else {

								Log.d(LOG_TAG,
										"Interstitial ad was not ready to be shown.");
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							// The failure reason is formatted from getErrorReason but neither
							// logged nor shown.
							String message = String.format(
									"onAdFailedToLoad (%s)",
									getErrorReason(errorCode));
						}

					});
				} catch (Exception e) {
				}

				ConstantData.infocounter++;
			} else {
				ConstantData.infocounter++;
			}

		}

		// When the shared flag is above 3, titles use the extra-large dimension and descriptions
		// use the large one; otherwise the layout's sizes stay.
		if (ConstantData.devicesize_flag > 3) {

			txtsavingmode.setTextSize(getResources().getDimension(
					R.dimen.textextralargesize));
			txtsleepmode.setTextSize(getResources().getDimension(
					R.dimen.textextralargesize));
			txtcustomizedmode.setTextSize(getResources().getDimension(
					R.dimen.textextralargesize));
			
			txtsavingmodedata.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtsleepmodedata.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtcustomizedmodedata.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
		}
		// Default 1 ticks power saving when nothing was stored, and any value outside 1 to 3
		// leaves all three images as the layout sets them.
		int mode = preferences.getInt("mode", 1);
		if (mode == 1) {
			imgpowersave.setBackgroundResource(R.drawable.tick_on);
			imgadvance.setBackgroundResource(R.drawable.tick_off);
			imgsleepmode.setBackgroundResource(R.drawable.tick_off);

		}
		if (mode == 2) {
			imgpowersave.setBackgroundResource(R.drawable.tick_off);
			imgadvance.setBackgroundResource(R.drawable.tick_off);
			imgsleepmode.setBackgroundResource(R.drawable.tick_on);

		}
		if (mode == 3) {
			imgpowersave.setBackgroundResource(R.drawable.tick_off);
			imgadvance.setBackgroundResource(R.drawable.tick_on);
			imgsleepmode.setBackgroundResource(R.drawable.tick_off);

		}

		// All three mode rows use request code 0; onActivityResult tells the results apart by the
		// Mode string in the returned intent, not by the code.
		llSuper_Power_Saving_Mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_super_power_saving_mode = new Intent(
						BT_Mode_Setting_List.this,
						BT_Super_Power_Saving_Mode.class);
				intent_super_power_saving_mode.putExtra("Mode",
						"Super_Power_Saving_Mode");
				startActivityForResult(intent_super_power_saving_mode, 0);
			}
		});

		llSleep_Mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_sleep_mode = new Intent(BT_Mode_Setting_List.this,
						BT_Sleep_Mode.class);
				intent_sleep_mode.putExtra("Mode", "Sleep_Mode");
				startActivityForResult(intent_sleep_mode, 0);
			}
		});

		llAdvanced_Customized_Mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_Advance_Customized = new Intent(
						BT_Mode_Setting_List.this,
						BT_Advance_Customized_Mode.class);
				intent_Advance_Customized.putExtra("Mode",
						"Advance_Customized_Mode");
				startActivityForResult(intent_Advance_Customized, 0);
			}
		});

		// Tab switches start the target, finish this activity and turn off the transition
		// animation, so tabs replace each other instead of stacking.
		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_battery = new Intent(BT_Mode_Setting_List.this,
						MainActivity.class);
				startActivity(intent_battery);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llbatttery_Details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_details = new Intent(BT_Mode_Setting_List.this,
						BT_Details.class);
				startActivity(intent_details);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_charge = new Intent(BT_Mode_Setting_List.this,
						BT_Charge.class);
				startActivity(intent_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// Get a tracker object.
		tracker = ((Analytics) getApplication())
				.getTracker(Analytics.TrackerName.APP_TRACKER);

		// Set screen name.
		tracker.setScreenName("Mode");

		// Send a screen view.
		tracker.send(new HitBuilders.AppViewBuilder().build());

	}

	// Launches the given package, or opens its Play Store page if it cannot be launched.
	public boolean openApp(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		try {
			Intent i = manager.getLaunchIntentForPackage(packageName);
			if (i == null) {
				// A missing launch intent is turned into an exception so it takes the same Play
				// Store fallback as any other failure.
				throw new PackageManager.NameNotFoundException();
			}
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			Intent intent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packageName));
			// The fallback starts through this activity, not through the context that was passed
			// in.
			startActivity(intent);

			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// On success the returned intent must be non-null and carry a "Mode" string, otherwise
		// the lines below throw.
		if (resultCode == RESULT_OK) {

			String activityname = intent.getStringExtra("Mode");

			// The result travels in the intent flags: only the value 1 changes the selection, and
			// any other value leaves the ticks and preferences as they were.
			int result = intent.getFlags();

			// Names are matched ignoring case; each match turns its own tick on and the other two
			// off, then saves its mode number.
			if (activityname.equalsIgnoreCase("Super_Power_Saving_Mode")) {
				if (result == 1) {

					imgpowersave.setBackgroundResource(R.drawable.tick_on);
					imgadvance.setBackgroundResource(R.drawable.tick_off);
					imgsleepmode.setBackgroundResource(R.drawable.tick_off);

					editor.putInt("mode", 1);
					editor.putBoolean("modeflag", true);
					// commit writes synchronously, so the next onCreate reads the new mode from
					// preferences.
					editor.commit();
				}

			}

			if (activityname.equalsIgnoreCase("Sleep_Mode")) {
				if (result == 1) {
					imgsleepmode.setBackgroundResource(R.drawable.tick_on);
					imgpowersave.setBackgroundResource(R.drawable.tick_off);
					imgadvance.setBackgroundResource(R.drawable.tick_off);

					editor.putInt("mode", 2);
					editor.putBoolean("modeflag", true);
					editor.commit();
				}

			}

			if (activityname.equalsIgnoreCase("Advance_Customized_Mode")) {
				if (result == 1) {
					imgadvance.setBackgroundResource(R.drawable.tick_on);
					imgpowersave.setBackgroundResource(R.drawable.tick_off);
					imgsleepmode.setBackgroundResource(R.drawable.tick_off);

					editor.putInt("mode", 3);
					editor.putBoolean("modeflag", true);
					editor.commit();
				}

			}

		}

	}

	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();

		try {
			// Clears background drawable callbacks for the ll_bat_mode_list root and every view
			// below it, then empties each group; the catch logs a failure, such as a missing root
			// making getBackground throw.
			unbindDrawables(findViewById(R.id.ll_bat_mode_list));
		} catch (Exception e) {
			Log.e("ll_bat_mode_list", e.toString());
		}
	}

	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are visited before removeAllViews, because removing first would make
			// getChildCount return 0 and skip them.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	// Requests a new interstitial ad.
	public void loadInterstitial(View view) {
		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		// This works only after onCreate has created interstitialAd.
		interstitialAd.loadAd(adRequest);

	}

	// Show the ad if it's ready, otherwise log it.
	public void showInterstitial(View view) {
		// Needs interstitialAd from onCreate's first connected visit; on other visits the field is
		// null.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");

		}
	}

	// Gets a string error reason from an error code.
	private String getErrorReason(int errorCode) {
		// Codes other than the four AdRequest constants leave errorReason at its initial value.
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

}
