/*
 * Shows a settings screen with three on/off rows, each backed by a boolean in the default shared
 * preferences and drawn as a tick image. onCreate reads the three keys, sets each tick drawable to
 * match, and wires each row so that a tap re-reads the stored value, commits its inverse and swaps
 * the image. The OK button only closes the activity, because every change is already saved when
 * its row is tapped. At the end of onCreate, a screen-view hit is sent through the application's
 * analytics tracker.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Each toggle's real state lives in SharedPreferences; the boolean fields only hold whatever value
 * was read most recently.
 */
public class BT_Setting extends Activity {
	private SharedPreferences preferences;
	private Button ok;
	private LinearLayout llBattery_Status_Notification;
	private LinearLayout llStart_App_on_Charging;
	private LinearLayout llCharging_sound;
	private TextView status;
	private TextView startCharge;
	private TextView soundCharge;
	/**
	 * One editor serves the whole activity and is reused by every row listener; each write is
	 * followed by commit, so the value is saved synchronously before the listener returns.
	 */
	private SharedPreferences.Editor editor;
	private boolean start_App_on_Chargingflag;
	private boolean battery_Status_Notificationflag;
	private boolean sound;
	private ImageView imgStart_App_on_Charging, imgBattery_Status_Notification, imgCharging_sound;
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_setting);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Banner ad request; the builder registers two devices that are served test ads instead of
		// live ones.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("8265DFF299A51200A98DADE078AEAF7C").build();
		adView.loadAd(adRequest);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// Missing keys default to true, so on a first run all three rows show as enabled.
		start_App_on_Chargingflag = (preferences.getBoolean("Start_App_on_Charging", true));
		battery_Status_Notificationflag = (preferences.getBoolean("Battery_Status_Notification", true));
		sound = (preferences.getBoolean("sound", true));

		TextView heading = (TextView) findViewById(R.id.txtinfoname);
		status = (TextView) findViewById(R.id.txtBattery_Status_Notification);
		startCharge = (TextView) findViewById(R.id.txtStart_App_on_Charging);
		soundCharge = (TextView) findViewById(R.id.txtCharging_sound);
		heading.setText(getString(R.string.Setting));
		llBattery_Status_Notification = (LinearLayout)findViewById(R.id.llBattery_Status_Notification);
		llStart_App_on_Charging = (LinearLayout)findViewById(R.id.llStart_App_on_Charging);
		llCharging_sound = (LinearLayout)findViewById(R.id.llCharging_sound);
		ok = (Button)findViewById(R.id.btnsettingsok);
		// Only the heading gets the bold style on top of the shared font.
		heading.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB), Typeface.BOLD);
		status.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
		startCharge.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
		soundCharge.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
		ok.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
		imgStart_App_on_Charging = (ImageView)findViewById(R.id.imgStart_App_on_Charging);
		imgBattery_Status_Notification = (ImageView)findViewById(R.id.imgBattery_Status_Notification);
		imgCharging_sound = (ImageView)findViewById(R.id.imgCharging_sound);

		// The initial tick images mirror the stored values, and each listener below keeps them in
		// step afterwards.
		if (sound) {
			imgCharging_sound.setImageResource(R.drawable.tick_on);
		} else {
			imgCharging_sound.setImageResource(R.drawable.tick_off);
		}
		if(start_App_on_Chargingflag){
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
		}
		else {
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
		}
		if(battery_Status_Notificationflag){
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
		}
		else {
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
		}
		llCharging_sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reading from preferences instead of trusting the field keeps the toggle correct
				// even if the key changed since onCreate. Example: stored true, so the image
				// becomes tick_off and false is committed; the next tap reads false and writes
				// true again.
				sound = (preferences.getBoolean("sound", true));

				if (sound) {
					imgCharging_sound.setImageResource(R.drawable.tick_off);
					editor.putBoolean("sound", false);
					editor.commit();
				} else {
					editor.putBoolean("sound", true);
					editor.commit();
					imgCharging_sound.setImageResource(R.drawable.tick_on);
				}
			}
		});
		llBattery_Status_Notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same read-then-invert pattern as the sound row, applied to its own key.
				battery_Status_Notificationflag = (preferences.getBoolean("Battery_Status_Notification", true));
				if(battery_Status_Notificationflag){
					imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Battery_Status_Notification", false);
					editor.commit();
				}
				else {
					editor.putBoolean("Battery_Status_Notification", true);
					editor.commit();
					imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
				}
			}
		});
		llStart_App_on_Charging.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same read-then-invert pattern, on the Start_App_on_Charging key.
				start_App_on_Chargingflag = (preferences.getBoolean("Start_App_on_Charging", true));
				if(start_App_on_Chargingflag){
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Start_App_on_Charging", false);
					editor.commit();
					}
				else {
					editor.putBoolean("Start_App_on_Charging", true);
					editor.commit();
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
					}
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing needs saving here, since each row committed its change when tapped.
				BT_Setting.this.finish();
			}
		});

		// The cast requires the application object to be Analytics; any other application class
		// makes this throw ClassCastException.
		tracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);

		// Send the name of the screen
		tracker.setScreenName("Settings");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
}
