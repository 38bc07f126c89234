/*
 * The Battery tab, where a percent label and a DawlProgressBar follow the battery broadcast. The
 * Charge, Details and Mode tabs replace this activity, while the optimize and settings buttons
 * open screens on top of it. onCreate also starts BatteryService through
 * ConstantData.connectToBatteryService and sends a screen view to the shared app tracker.
 * onDestroy unregisters mBatInfoReceiver so it does not outlive the activity.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Battery tab: the battery level as a percent and a bar. It starts the battery service and opens
 * the optimize and settings screens.
 */
public class MainActivity extends Activity {

	private LinearLayout llBattery, llCharge, llbatttery_Details, llMode;
	private TextView txtbatterylevel;
	private DawlProgressBar pbbattery;
	private Button btnoptimize, btnsetting;
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main);

		txtbatterylevel = (TextView) findViewById(R.id.txtbatterylevel);
		pbbattery = (DawlProgressBar) findViewById(R.id.pbbattery);
		btnoptimize = (Button) findViewById(R.id.btnoptimize);
		btnsetting = (Button) findViewById(R.id.btnsetting);
		txtbatterylevel.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));

		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llMode = (LinearLayout) findViewById(R.id.llMode);

		// This tab gets the clicked gradient and the others the plain one, matching the highlight
		// scheme of the other tab screens.
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);

		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Charge.class));
				// The tab screen replaces this one, and the zero transition hides the switch.
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llbatttery_Details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Details.class));
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						BT_Mode_Setting_List.class));
				finish();
				overridePendingTransition(0, 0);
			}
		});

		btnoptimize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the tabs, the optimize and settings buttons do not finish this activity,
				// so Back returns here.
				startActivity(new Intent(MainActivity.this,
						BT_Optimize_screen.class));
			}
		});

		btnsetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Setting.class));
			}
		});

		// The sticky broadcast gives the current level right after registering.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		// The notification runs from the first launch on.
		ConstantData.connectToBatteryService(this);

		// Each screen reuses the single APP_TRACKER from the Analytics application and tags its
		// hits with its own screen name.
		tracker = ((Analytics) getApplication())
				.getTracker(Analytics.TrackerName.APP_TRACKER);
		tracker.setScreenName("Battery");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Integer percent of the scale: level 150 with scale 200 gives 75. The same number
			// feeds both the label and the bar.
			int level = intent.getIntExtra("level", 0) * 100
					/ intent.getIntExtra("scale", 100);
			txtbatterylevel.setText(level + "%");
			pbbattery.setProgress(level);
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// Unregistering a receiver that is no longer registered throws; the catch only logs
			// it.
			unregisterReceiver(mBatInfoReceiver);
		} catch (Exception e) {
			Log.e("mBatInfoReceiver", e.toString());
		}
		super.onDestroy();
	}
}
