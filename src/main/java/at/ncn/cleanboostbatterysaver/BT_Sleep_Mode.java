/*
 * Presents a sleep mode confirmation screen that, when accepted, switches the device into a
 * low-power state and reports back to the launching activity. onCreate loads a device size value
 * from preferences, styles the labels and hides the rows that do not apply. The OK handler
 * silences the ringer, dims the screen, turns off mobile data and flight mode where allowed,
 * disables Wi-Fi and Bluetooth, and sets a 15 second screen timeout. Most of these steps are
 * wrapped so a failure is logged and the rest still run. Both buttons finish with RESULT_OK and
 * differ only in the flags set on the returned intent.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BT_Sleep_Mode extends Activity {

    /**
     * A value of 3 or more hides the mobile data, vibrate and phone rows, and makes the OK handler
     * skip the mobile data step.
     */
    private int devicesize_flag;
    private Button btnsleepmodeok;
    /* Cancel Button*/
    private Button btnsleepmodecancel;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private LinearLayout llmobile_data;
    private LinearLayout llflight_mode;
    private LinearLayout llvibrate;
    private LinearLayout llphone_on;
    /**
     * Window attributes fetched in onCreate; the OK handler changes their screenBrightness and
     * writes them back with setAttributes to dim this window immediately.
     */
    private WindowManager.LayoutParams lp;
    private AudioManager mgr;
    private Window window;
    private boolean flightmode_enable;
    /**
     * The launching intent is reused as the result intent, so it goes back to the caller with only
     * its flags changed.
     */
    private Intent intdata;
    protected WifiManager wifiManager;
    protected BluetoothAdapter mBluetoothAdapter;
    /**
     * Holds the system brightness read just before it is lowered, or 0 when that setting cannot be
     * found.
     */
    private int curBrightnessValue = 0;
   // sleep mode label
    private TextView heading;
    private TextView flight;
    private TextView flightset;
    private TextView mute;
    private TextView muteset;
    private TextView phone;
    private TextView phoneset;
    private TextView vibrate;
    private TextView vibrateset;
    private TextView wifi;
    private TextView wifiset;
    private TextView bluetooth;
    private TextView bluetoothset;
    private TextView mobile;
    private TextView mobileset;
    private TextView screen;
    private TextView screenset;
    private TextView standby;
    private TextView standbyset;

    Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btry_sleep_mode);
        intdata = this.getIntent();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // An absent value gives 0, which takes the below-3 path everywhere.
        devicesize_flag = preferences.getInt("devicesize_flag",0);
        btnsleepmodeok = (Button) findViewById(R.id.btnsleepmodeok);
        btnsleepmodecancel = (Button) findViewById(R.id.btnsleepmodecancel);
        llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
        llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
        llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
        llphone_on = (LinearLayout) findViewById(R.id.llphone_on);
        heading=(TextView)findViewById(R.id.head_sleep);
        flight=(TextView)findViewById(R.id.lblflightmode);
        flightset=(TextView)findViewById(R.id.lblflightmodeset);
        mute=(TextView)findViewById(R.id.lblmute);
        muteset=(TextView)findViewById(R.id.lblmuteset);
        phone=(TextView)findViewById(R.id.lblphone);
        phoneset=(TextView)findViewById(R.id.lblphoneset);
        vibrate=(TextView)findViewById(R.id.lblvibration);
        vibrateset=(TextView)findViewById(R.id.lblvibrationset);
        wifi=(TextView)findViewById(R.id.lblwifi);
        wifiset=(TextView)findViewById(R.id.lblwifiset);
        bluetooth=(TextView)findViewById(R.id.lblbluetooth);
        bluetoothset=(TextView)findViewById(R.id.lblbluetoothset);
        mobile=(TextView)findViewById(R.id.lblmobile_netwrk);
        mobileset=(TextView)findViewById(R.id.lblmobile_netwrkset);
        screen=(TextView)findViewById(R.id.lblbrightness);
        screenset=(TextView)findViewById(R.id.lblbrightnessset);
        standby=(TextView)findViewById(R.id.lblstandby_time);
        standbyset=(TextView)findViewById(R.id.lblstandby_timeset);
        btnsleepmodeok.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
        btnsleepmodecancel.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
        heading.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        mute.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        muteset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        phone.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        phoneset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        vibrate.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        vibrateset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        flight.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        flightset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        wifi.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        wifiset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        bluetooth.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        bluetoothset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        mobile.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        mobileset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        screen.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        screenset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        standby.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));
        standbyset.setTypeface(ConstantData.font_style(this,ConstantData.font_COPRGTB));

        mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        window = getWindow();
        lp = window.getAttributes();

        // Row visibility matches what the OK handler does. Flight mode is hidden on API 17 and
        // later in both branches, because the handler only changes it below that level.
        if (devicesize_flag >= 3) {
            llmobile_data.setVisibility(View.GONE);
            llvibrate.setVisibility(View.GONE);
            llphone_on.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                llflight_mode.setVisibility(View.GONE);
            }
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            llflight_mode.setVisibility(View.GONE);
        }
        btnsleepmodeok.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                try {
                    // Silencing can be refused without Do Not Disturb access. The refusal is
                    // logged so the remaining steps still run.
                    mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } catch (SecurityException e) {
                    Log.e("ringerMode", e.toString());
                }
                try {
                    // The current system value is read first. If the setting is missing,
                    // SettingNotFoundException skips both the window write and the system write,
                    // and brightness stays as it was.
                    curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                    // 0.1f dims just this window at once. The system value written next is the
                    // same 10% on the 0 to 255 scale, since (int) 25.5f truncates to 25.
                    lp.screenBrightness = 0.1f;
                    window.setAttributes(lp);
                    android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, (int) 25.5f);
                } catch (Settings.SettingNotFoundException exep) {
                    exep.printStackTrace();
                    Log.e("SettingNotFoundException", exep.toString());
                    curBrightnessValue = 0;
                    Toast.makeText(BT_Sleep_Mode.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
                } catch (SecurityException e) {
                    // Writing system settings can be refused without that permission.
                    Log.e("brightness", e.toString());
                }
                // Mobile data is turned off only when the helper reports it on; any exception from
                // either helper is logged and the handler continues.
                if (devicesize_flag < 3) {
                    try {
                        if (ConstantData.mobiledata_enable_disable(BT_Sleep_Mode.this)) {
                            ConstantData.turnOnDataConnection(false, BT_Sleep_Mode.this);
                        }
                    } catch (Exception e) {
                        Log.e("mobiledata", e.toString());
                    }
                    // Airplane mode is written through Settings.System only below API 17, matching
                    // the row that is hidden on newer releases.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            // The labelled block acts as an early exit: when flight mode is
                            // already on, break skips the write and the broadcast. When it is off,
                            // flightmode_enable is false, so the write stores 1 and the broadcast
                            // carries state true.
                            else_pos:
                            {
                                flightmode_enable = android.provider.Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                                if (flightmode_enable) break else_pos;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    Settings.System.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

                                    // Announces the new state to receivers of
                                    // ACTION_AIRPLANE_MODE_CHANGED.
                                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                    intent.putExtra("state", !flightmode_enable);
                                    sendBroadcast(intent);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("flightmode_enable", e.toString());
                        }
                    }
                } else {
                    // Same flight mode step as the smaller-device branch; only the mobile data
                    // step differs between the two branches.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {                        try {
                            else_pos:
                            {
                                flightmode_enable = android.provider.Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                                if (flightmode_enable) break else_pos;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    Settings.System.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

                                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                    intent.putExtra("state", !flightmode_enable);
                                    sendBroadcast(intent);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("flightmode_enable", e.toString());
                            }
                    }
                }
                // Wi-Fi is disabled only when it currently reports enabled.
                wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

                // Check if wifi is enabled or not
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }

                try {
                    // getDefaultAdapter returns null on devices without Bluetooth, so the null
                    // check skips this step there. Only an adapter in STATE_ON is disabled, other
                    // states are left untouched, and any exception is swallowed.
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter != null) {
                        // Device has Bluetooth capabilities
                        // Turn off Bluetooth
                        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                            mBluetoothAdapter.disable();
                        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                            // one possible state when bluetooth is off (or "soft" off)
                        } else {
                            // ... and so on for the other states.
                            mBluetoothAdapter.getState();
                        }
                    }
                } catch (Exception exc) {

                }
                // 15000 ms is both the starting value and the value written, which gives a 15
                // second timeout. The setting is read again after the write, so the variable ends
                // up holding what the system stored.
                int screenTimeoutMillis = 15000;
                try {
                    screenTimeoutMillis = Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);

                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
                    screenTimeoutMillis = Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
                } catch (Settings.SettingNotFoundException exp) {
                    exp.printStackTrace();
                    Log.e("screenTimeoutMillis SettingNotFoundException ", exp.toString());
                } catch (SecurityException e) {
                    Log.e("screenTimeoutMillis", e.toString());
                }
                // Flags 1 marks that sleep mode was applied, while the cancel path sets 0. Both
                // paths return RESULT_OK, so the result code alone does not tell them apart.
                intdata.setFlags(1);
                setResult(RESULT_OK, intdata);
                BT_Sleep_Mode.this.finish();
            }
        });

        btnsleepmodecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intdata.setFlags(0);
                setResult(RESULT_OK, intdata);
                BT_Sleep_Mode.this.finish();
            }
        });

        // The cast requires the application object to be Analytics; any other application class
        // makes this throw ClassCastException.
        tracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);

        // Send the name of the screen
        tracker.setScreenName("SleepMode");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
