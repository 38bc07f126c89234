/*
 * Shows charging status, plug source and percent level from the battery broadcast, and switches to
 * the other three tabs. onCreate highlights this tab and wires the other tabs to start their
 * activity and finish this one without animation. It then registers mBatChargeReceiver, which
 * rewrites the three labels on every battery change. onDestroy unregisters that receiver.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Charge tab: whether the battery is charging, from which source, and its level.
 */
public class BT_Charge extends Activity {

	private LinearLayout llBattery, llCharge, llbatttery_Details, llMode;
	private TextView txtchargestatus, txtplugsource, txtchargelevel;
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_charge);

		txtchargestatus = (TextView) findViewById(R.id.txtchargestatus);
		txtplugsource = (TextView) findViewById(R.id.txtplugsource);
		txtchargelevel = (TextView) findViewById(R.id.txtchargelevel);

		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llMode = (LinearLayout) findViewById(R.id.llMode);

		// Only the current tab gets the clicked gradient, and the other three get the plain one.
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);

		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BT_Charge.this, MainActivity.class));
				// Finishing here means tabs replace one another instead of stacking, and the zero
				// transition removes the switch animation.
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llbatttery_Details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BT_Charge.this, BT_Details.class));
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BT_Charge.this,
						BT_Mode_Setting_List.class));
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// The battery intent is sticky, so the receiver runs at once with the current values and
		// then on every change.
		registerReceiver(mBatChargeReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		tracker = ((Analytics) getApplication())
				.getTracker(Analytics.TrackerName.APP_TRACKER);
		tracker.setScreenName("Charge");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	private BroadcastReceiver mBatChargeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each int code becomes its decimal string to match the table keys. A code missing
			// from the table, including the status default 0 since that table starts at "1", makes
			// Hashtable.get return null.
			txtchargestatus.setText(ConstantData.bat_status_hashTable.get(intent
					.getIntExtra("status", 0) + ""));
			txtplugsource.setText(ConstantData.bat_plugged_hashTable.get(intent
					.getIntExtra("plugged", 0) + ""));
			// Integer percent of the scale: level 150 with scale 200 gives 15000 / 200 = 75, shown
			// as 75%.
			txtchargelevel.setText(intent.getIntExtra("level", 0) * 100
					/ intent.getIntExtra("scale", 100) + "%");
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// Unregistering a receiver that is no longer registered throws; the catch only logs
			// it.
			unregisterReceiver(mBatChargeReceiver);
		} catch (Exception e) {
			Log.e("mBatChargeReceiver", e.toString());
		}
		super.onDestroy();
	}
}
