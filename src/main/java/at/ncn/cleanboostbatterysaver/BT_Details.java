/*
 * Shows battery details on the Details tab of a four-tab screen set, whose header strips switch to
 * sibling activities and finish this one. A receiver for the battery-changed broadcast copies each
 * broadcast's extras into the shared ConstantData.btInfo_Data holder. It then installs a new
 * MyFragmentPagerAdapter, so the pager is only rebound after the holder has been updated. The
 * receiver is registered in onCreate and unregistered in onDestroy, and onCreate also reports a
 * "Details" screen view through the tracker from the Analytics application.
 */
package at.ncn.cleanboostbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;
import at.ncn.cleanboostbatterysaver.viewpagerdemo.CirclePageIndicator;
import at.ncn.cleanboostbatterysaver.viewpagerdemo.MyFragmentPagerAdapter;
import at.ncn.cleanboostbatterysaver.viewpagerdemo.PageIndicator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BT_Details extends FragmentActivity {

	private LinearLayout llbt_details;
	private Animation slideRight;
	private ImageView imgbtnBattery, imgbtnCharge, imgbtnMode;

	private TextView txtstatus, txtplugged, txthealth, txttemperature,
			txtvoltage, txttechonlogy, txtcrntbattery, txtstandby, txtVideo,
			txtMusic, txtNetwork, txtphone;

	private LinearLayout llbatttery_Details, llCharge, llBattery, llMode;

	private TextView lblstatus, lblplugged, lblhealth, lbltemperature,
			lblvoltage, lbltechonlogy, lblcurrentbattery, lblstandby, lblvideo,
			lblmusic, lblNetwork, lblphone;

	/**
	 * Raw battery values, written only by the receiver; level starts at 0 until the first
	 * broadcast arrives.
	 */
	private int health, scale, plugged, status, level = 0, temperature,
			voltage;
	private String technology;
	private boolean present;

	private FragmentManager fm;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private ViewPager pager;

	private MyFragmentPagerAdapter pagerAdapter;

	private float density;

	/**
	 * Read from preferences in onCreate, and 0 when the key was never written.
	 */
	private int devicesize_flag;

	private CirclePageIndicator indicator;

	private PageIndicator mIndicator;
	
	/**
	 * Small battery icon resource id from the broadcast, 0 when the extra is absent; it is stored
	 * but not copied into the shared holder.
	 */
	private int icon_small;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_details);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("8265DFF299A51200A98DADE078AEAF7C").build();
		adView.loadAd(adRequest); 

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		llbt_details = (LinearLayout) findViewById(R.id.llbt_details);

		// The slide-in animation runs on the root layout each time this activity is created.
		slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		llbt_details.startAnimation(slideRight);

		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// Pixels per dp: on a density 2.0 screen the 5 dp dot radius below becomes 10 px and the 2
		// dp stroke becomes 4 px.
		density = getResources().getDisplayMetrics().density;

		// Fragment manager object
		fm = getSupportFragmentManager();

		// Fragment pager adapter object
		pagerAdapter = new MyFragmentPagerAdapter(fm, BT_Details.this);

		// Bind the views to pageradapter object
		pager.setAdapter(pagerAdapter);

		// Same object as indicator, kept as PageIndicator so the receiver can notify it after
		// replacing the adapter.
		mIndicator = indicator;

		indicator.setViewPager(pager);
		indicator.setRadius(5 * density);

		// Colors are ARGB with alpha FF (opaque); empty dots and all outlines share the lighter
		// gray, and the current page is filled with the darker one.
		indicator.setPageColor(0xFFE1E2E3);

		indicator.setFillColor(0xFFB2B4B3);
		indicator.setStrokeColor(0xFFE1E2E3);
		indicator.setStrokeWidth(2 * density);

		imgbtnBattery = (ImageView) findViewById(R.id.imgbtnBattery);
		imgbtnCharge = (ImageView) findViewById(R.id.imgbtnCharge);
		imgbtnMode = (ImageView) findViewById(R.id.imgbtnMode);
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);

		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		// Only the Details strip gets the highlighted gradient, which marks this tab as current;
		// the other three stay plain.
		llbatttery_Details
				.setBackgroundResource(R.drawable.gradient_header_tab_click);

		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);

		// Every tab switch starts the target, finishes this activity and turns off the transition
		// animation, so tabs replace each other instead of piling up on the back stack.
		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_battery = new Intent(BT_Details.this,
						MainActivity.class);
				startActivity(intent_battery);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_charge = new Intent(BT_Details.this,
						BT_Charge.class);
				startActivity(intent_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_mode = new Intent(BT_Details.this,
						BT_Mode_Setting_List.class);
				startActivity(intent_mode);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// One way to register a BroadcastReceiver within an Activity is to
		// create one using a method similar to this:
		IntentFilter batteryInfoIntentFilter;

		batteryInfoIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); 

		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last broadcast right after
		// registering and the pager is filled without waiting for a battery change.
		registerReceiver(mBatdetailsReceiver, batteryInfoIntentFilter);


		// Get a tracker object.
		tracker = ((Analytics) getApplication())
				.getTracker(Analytics.TrackerName.APP_TRACKER);

		// Set screen name.
		tracker.setScreenName("Details");

		// Send a screen view.
		tracker.send(new HitBuilders.AppViewBuilder().build());

	}

	// Launches the given package, or opens its Play Store page if it cannot be launched.
	public boolean openApp(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		try {
			Intent i = manager.getLaunchIntentForPackage(packageName);
			// A missing launch intent is turned into an exception so it takes the same Play Store
			// fallback as any other failure.
			if (i == null) {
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

	private BroadcastReceiver mBatdetailsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Integer extras default to 0 when missing; status, plugged and health hold the
			// platform's BatteryManager codes.
			health = intent.getIntExtra("health", 0);
			
			icon_small = intent.getIntExtra("icon-small", 0);
			
			plugged = intent.getIntExtra("plugged", 0);
			
			// These two reads go through getExtras() and take no default; present is read but,
			// like icon_small, not copied into the holder.
			present = intent.getExtras().getBoolean("present");
			
			technology = intent.getExtras().getString("technology");
			
			temperature = intent.getIntExtra("temperature", 0);
			
			voltage = intent.getIntExtra("voltage", 0);
			
			level = intent.getIntExtra("level", 0);
			
			status = intent.getIntExtra("status", 0);
			
			scale = intent.getIntExtra("scale", 0);

			ConstantData.btInfo_Data.setHealth(health);
			
			ConstantData.btInfo_Data.setLevel(level);
			
			ConstantData.btInfo_Data.setPlugged(plugged);
			
			ConstantData.btInfo_Data.setScale(scale); 
			
			ConstantData.btInfo_Data.setStatus(status);
			
			ConstantData.btInfo_Data.setTechnology(technology);
			
			ConstantData.btInfo_Data.setTemperature(temperature);
			
			ConstantData.btInfo_Data.setVoltage(voltage);
			
			// A new adapter is built on every broadcast, and setting it makes the pager fill its
			// pages again after the holder was written.
			pagerAdapter = new MyFragmentPagerAdapter(fm, BT_Details.this);

			// Bind the views to pageradapter object
			pager.setAdapter(pagerAdapter);
			// Keeps the indicator's dot count and position in step with the adapter just set.
			mIndicator.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch logs it so super.onDestroy still runs.
		try {

			if (mBatdetailsReceiver != null) {
				unregisterReceiver(mBatdetailsReceiver);

			}

		} catch (Exception e) {
			Log.e("batteryInfoReceiver", e.toString());
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	/**
	 * Assigned in onCreate from the Analytics application's app tracker.
	 */
	Tracker tracker;

}
