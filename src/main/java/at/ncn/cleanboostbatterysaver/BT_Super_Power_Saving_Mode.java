/*
 * Shows the super power saving mode summary and, when OK is tapped, applies it: it lowers screen
 * brightness, sets a 30-second screen timeout, and turns Wi-Fi and Bluetooth off. Depending on
 * devicesize_flag and the API level, it also switches the ringer to vibrate, turns mobile data off
 * and leaves airplane mode. onCreate reads devicesize_flag from default preferences, hides the
 * rows for steps that will not run, and wires both buttons. Each button finishes with RESULT_OK
 * and the launching intent, whose flags are 1 after OK and 0 after Cancel, so the caller must read
 * the flags to tell them apart.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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

public class BT_Super_Power_Saving_Mode extends Activity {
    private Button btnsavingmodeok, btnsavingmodecancel;
    private WifiManager wifiManager;
    /**
     * Window attributes captured in onCreate and changed by the OK listener; setAttributes must be
     * called again for a change to reach this window.
     */
    private WindowManager.LayoutParams lp;
    protected BluetoothAdapter mBluetoothAdapter;
    private AudioManager mgr;
    /**
     * Read from the "devicesize_flag" preference, default 0; values of 3 and above hide the
     * vibrate, phone and mobile data rows and skip those steps on OK.
     */
    private int devicesize_flag;
    private TextView heading,phone, phoneset, vibrate, vibrateset, flight, flightset,
            wifi, wifiset, bluetooth, bluetoothset, mobile, mobileset, screen, screenset,
            standby, standbyset;
    private int newTimeoutTime;
    private int curBrightnessValue;
    /**
     * Launching intent, reused as the result data; its flags carry the user's choice back to the
     * caller.
     */
    private Intent intdata;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Window window;
    private LinearLayout llmobile_data, llflight_mode, llvibrate, llphone_on;
    /**
     * Holds the SCREEN_OFF_TIMEOUT value read back after the write in the OK listener.
     */
    private int screenTimeoutMillis;
    /**
     * Whether AIRPLANE_MODE_ON read as 1 on the last OK tap; only assigned below API 17.
     */
    private boolean flightmode_enable;
    Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btry_super_saving_mode);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        devicesize_flag = preferences.getInt("devicesize_flag", 0);
        intdata = getIntent();
        window = getWindow();
        lp = window.getAttributes();

        // Audio manager used on OK to set the ringer to vibrate.
        mgr = (AudioManager) getSystemService(AUDIO_SERVICE);

        btnsavingmodeok = (Button) findViewById(R.id.btnsavingmodeok);
        btnsavingmodecancel = (Button) findViewById(R.id.btnsavingmodecancel);
        llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
        llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
        llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
        llphone_on = (LinearLayout) findViewById(R.id.llphone_on);

        heading = (TextView) findViewById(R.id.saving_head);
        phone = (TextView) findViewById(R.id.lblphone);
        phoneset = (TextView) findViewById(R.id.lblphoneset);
        vibrate = (TextView) findViewById(R.id.lblvibrate);
        vibrateset = (TextView) findViewById(R.id.lblvibrateset);


        flight = (TextView) findViewById(R.id.lblFlight_Mode);
        flightset = (TextView) findViewById(R.id.lblFlight_Modeset);
        wifi = (TextView) findViewById(R.id.lblwifi);
        wifiset = (TextView) findViewById(R.id.lblwifiset);
        bluetooth = (TextView) findViewById(R.id.lblbluetooth);
        bluetoothset = (TextView) findViewById(R.id.lblbluetoothset);
        mobile = (TextView) findViewById(R.id.lblmobile_netwrk);
        mobileset = (TextView) findViewById(R.id.lblmobile_netwrkset);
        screen = (TextView) findViewById(R.id.lblbrightness);
        screenset = (TextView) findViewById(R.id.lblbrightnessset);
        standby = (TextView) findViewById(R.id.lblstandby_time);
        standbyset = (TextView) findViewById(R.id.lblstandby_timeset);

        btnsavingmodeok.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        btnsavingmodecancel.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));

        heading.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        phone.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        phoneset.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        vibrate.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        vibrateset.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));

        flight.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        flightset.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        wifi.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        wifiset.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        bluetooth.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        bluetoothset.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        mobile.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        mobileset.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        screen.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        screenset.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        standby.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        standbyset.setTypeface(ConstantData.font_style(BT_Super_Power_Saving_Mode.this, ConstantData.font_COPRGTB));
        // Rows are hidden to match the steps the OK listener skips: with devicesize_flag >= 3 the
        // vibrate, phone and mobile data rows go, and on API 17 (JELLY_BEAN_MR1) and above the
        // airplane row goes in both branches, since the airplane step runs only below that level.
        if (devicesize_flag >= 3) {
            llvibrate.setVisibility(View.GONE);
            llphone_on.setVisibility(View.GONE);
            llmobile_data.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                llflight_mode.setVisibility(View.GONE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                llflight_mode.setVisibility(View.GONE);
            }
        }

        //Mode event Listener
        btnsavingmodeok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The current brightness is read first; if SCREEN_BRIGHTNESS is missing, the
                    // exception jumps past both writes, so brightness stays unchanged and
                    // curBrightnessValue becomes 0.
                    curBrightnessValue = Settings.System
                            .getInt(getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS);
                    // Window brightness takes a fraction from 0 to 1, while the system setting
                    // takes 0 to 255: 0.25 here becomes 255 * 0.25 = 63.75, cast to 63.
                    float result = 0.25f;
                    lp.screenBrightness = result;
                    window.setAttributes(lp);
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS,
                            (int) (255 * result));
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    Log.e("SettingNotFoundException", e.toString());
                    curBrightnessValue = 0;
                    Toast.makeText(BT_Super_Power_Saving_Mode.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
                } catch (SecurityException e) {
                    // Writing system settings can be refused without that permission.
                    Log.e("brightness", e.toString());
                }
                // Ringer and mobile data changes happen only below devicesize_flag 3; each step
                // has its own try, so a failure in one does not stop the rest.
                if (devicesize_flag < 3) {
                    try {
                        mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    } catch (Exception e) {
                    }
                    try {
                        // Data is switched off only when ConstantData.mobiledata_enable_disable
                        // returns true for this activity.
                        if (ConstantData.mobiledata_enable_disable(BT_Super_Power_Saving_Mode.this)){
                            ConstantData.turnOnDataConnection(false,BT_Super_Power_Saving_Mode.this);
                        }
                    } catch (Exception e) {
                        Log.e("mobiledata", e.toString());
                    }
                    // Runs only below API 17; if AIRPLANE_MODE_ON reads 1, it is written as 0 and
                    // ACTION_AIRPLANE_MODE_CHANGED is broadcast with state false, and if it reads
                    // 0, nothing is written.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            flightmode_enable = Settings.System
                                    .getInt(getContentResolver(),
                                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                            // toggle airplane mode
                            if (flightmode_enable == true) {
                                Settings.System.putInt(
                                        getContentResolver(),
                                        Settings.System.AIRPLANE_MODE_ON,
                                        0);
                                // Post an intent to reload
                                Intent intent = new Intent(
                                        Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                intent.putExtra("state", !flightmode_enable);
                                sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            Log.e("flightmode_enable", e.toString());
                        }
                    }
                } else {
                    // Same airplane step as in the other branch, so airplane mode is handled the
                    // same whatever devicesize_flag is.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            flightmode_enable = Settings.System
                                    .getInt(getContentResolver(),
                                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                            // toggle airplane mode
                            if (flightmode_enable == true) {
                                Settings.System.putInt(
                                        getContentResolver(),
                                        Settings.System.AIRPLANE_MODE_ON,
                                        0);
                                // Post an intent to reload
                                Intent intent = new Intent(
                                        Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                intent.putExtra("state", !flightmode_enable);
                                sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            Log.e("flightmode_enable", e.toString());
                        }
                    }
                }
                // Wi-Fi is turned off only if it is currently on.
                wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                if (wifiManager.isWifiEnabled())
                    wifiManager.setWifiEnabled(false);
                try {
                    // getDefaultAdapter returns null on devices without Bluetooth; the adapter is
                    // disabled only when fully on, so one that is turning on or off is not
                    // disabled.
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter != null) {
                        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                            mBluetoothAdapter.disable();
                        } else if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
                            mBluetoothAdapter.getState();
                        }
                    }
                } catch (Exception e) {
                }
                // 30000 ms is a 30-second screen timeout.
                newTimeoutTime = 30000;
                try {
                    // If SCREEN_OFF_TIMEOUT is missing, this first read throws before the write,
                    // so the timeout is left unchanged.
                    screenTimeoutMillis = Settings.System.getInt(
                            getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
                    // Check to make sure the screen timeout is correct
                    screenTimeoutMillis = Settings.System.getInt(
                            getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    Log.e("screenTimeoutMillis SettingNotFoundException ",e.toString());

                } catch (SecurityException e) {
                    Log.e("screenTimeoutMillis", e.toString());
                }
                // Flag 1 tells the caller the mode was applied; Cancel sends 0 with the same
                // RESULT_OK.
                intdata.setFlags(1);
                setResult(RESULT_OK, intdata);
                finish();

            }
        });
        btnsavingmodecancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel changes no settings and only returns flag 0.
                intdata.setFlags(0);
                setResult(RESULT_OK, intdata);
                finish();
            }
        });
        // Get tracker.
        tracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);

        tracker.setScreenName("SavingMode");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
