/*
 * Lets the user pick Wi-Fi, Bluetooth and a screen timeout, and writes them to the system only
 * when OK is tapped. onCreate seeds wifi_flag, bluetooth_flag and timeout_index from the device's
 * current state. The row listeners flip those fields or ask BT_Stand_By_Time for a new index,
 * which arrives in onActivityResult. show_choices redraws the ticks and the timeout label after
 * each change. OK and Cancel both hand back the launching intent as the result and finish, and the
 * caller tells them apart only by that intent's flags.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Applies the user's own choice of Wi-Fi, Bluetooth and screen timeout when confirmed. Like the
 * other modes it returns RESULT_OK with flag 1 for applied and 0 for cancelled.
 */
public class BT_Advance_Customized_Mode extends Activity {
    /**
     * Screen timeouts in ms, in the order of ConstantData.values.
     */
    private static final int[] TIMEOUTS = { 15000, 30000, 60000, 120000, 600000, 1800000 };
    private Button btnadvancemodeok, btnadvancemodecancel;
    private LinearLayout llwifi, llbluetooth, llstandby_time;
    private ImageView imgwifi, imgbluetooth;
    private TextView heading, standbyset;
    private WifiManager wifiManager;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean wifi_flag, bluetooth_flag;
    /**
     * Index into both TIMEOUTS and ConstantData.values; each holds six entries in the same order,
     * so an index from 0 to 5 picks a matching duration and label.
     */
    private int timeout_index;
    /**
     * The intent that started this screen, returned as the result with its flags overwritten.
     */
    private Intent intdata;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btry_advance_customized_mode);
        intdata = getIntent();

        btnadvancemodeok = (Button) findViewById(R.id.btnadvancemodeok);
        btnadvancemodecancel = (Button) findViewById(R.id.btnadvancemodecancel);
        llwifi = (LinearLayout) findViewById(R.id.llwifi);
        llbluetooth = (LinearLayout) findViewById(R.id.llbluetooth);
        llstandby_time = (LinearLayout) findViewById(R.id.llstandby_time);
        imgwifi = (ImageView) findViewById(R.id.imgwifi);
        imgbluetooth = (ImageView) findViewById(R.id.imgbluetooth);
        heading = (TextView) findViewById(R.id.head_advance);
        standbyset = (TextView) findViewById(R.id.txtstandby_timeset);

        heading.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
        standbyset.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
        btnadvancemodeok.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
        btnadvancemodecancel.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));

        // The rows start from the device's current state.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        wifi_flag = wifiManager.isWifiEnabled();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetooth_flag = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        // If the setting is missing, the default 15000 maps to index 0. A timeout not in TIMEOUTS,
        // such as 45000, matches nothing and leaves timeout_index at its default 0, so the label
        // shows 15 seconds.
        int timeout = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[0]);
        for (int i = 0; i < TIMEOUTS.length; i++) {
            if (TIMEOUTS[i] == timeout) {
                timeout_index = i;
            }
        }
        // Runs only after all three fields are set, so the rows first show the device's real
        // state.
        show_choices();

        llwifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                wifi_flag = !wifi_flag;
                show_choices();
            }
        });
        llbluetooth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                bluetooth_flag = !bluetooth_flag;
                show_choices();
            }
        });
        llstandby_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The request code 0 is never checked in onActivityResult, so any RESULT_OK that
                // comes back is read as a timeout index.
                startActivityForResult(new Intent(BT_Advance_Customized_Mode.this,
                        BT_Stand_By_Time.class), 0);
            }
        });

        btnadvancemodeok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The row toggles only change fields; this is the first point where the device
                // itself is changed.
                wifiManager.setWifiEnabled(wifi_flag);
                try {
                    // getDefaultAdapter returns null on devices without Bluetooth.
                    if (mBluetoothAdapter != null) {
                        if (bluetooth_flag) {
                            mBluetoothAdapter.enable();
                        } else {
                            mBluetoothAdapter.disable();
                        }
                    }
                } catch (Exception e) {
                    Log.e("bluetooth", e.toString());
                }
                try {
                    // If this write throws, the error is only logged and the caller still receives
                    // flag 1.
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[timeout_index]);
                } catch (Exception e) {
                    Log.e("screenTimeout", e.toString());
                }
                // Flag 1 tells the caller the mode was applied.
                intdata.setFlags(1);
                setResult(RESULT_OK, intdata);
                finish();
            }
        });
        btnadvancemodecancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The result code stays RESULT_OK for a cancel too, so callers must read the flags
                // and not the code.
                intdata.setFlags(0);
                setResult(RESULT_OK, intdata);
                finish();
            }
        });

        tracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
        tracker.setScreenName("AdvanceMode");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Reads all three fields at once; a timeout_index outside 0..5 would throw
     * ArrayIndexOutOfBoundsException on the label lookup.
     */
    private void show_choices() {
        imgwifi.setBackgroundResource(wifi_flag ? R.drawable.tick_on : R.drawable.tick_off);
        imgbluetooth.setBackgroundResource(bluetooth_flag ? R.drawable.tick_on : R.drawable.tick_off);
        standbyset.setText(ConstantData.values[timeout_index]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BT_Stand_By_Time returns the tapped position in the intent's flags.
        if (resultCode == RESULT_OK) {
            // A flags value of 2, for example, selects 60000 ms and the label "1 minute".
            timeout_index = data.getFlags();
            show_choices();
        }
    }
}
