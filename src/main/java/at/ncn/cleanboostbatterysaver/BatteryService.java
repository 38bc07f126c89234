/*
 * Keeps an ongoing battery notification current and opens MainActivity when a charger is
 * connected. onCreate loads mode preferences and registers a receiver for ACTION_BATTERY_CHANGED,
 * which onDestroy unregisters. Each broadcast rereads the preferences, runs the plug state
 * machine, then rebuilds or cancels the notification under one fixed id. The static plug_flag and
 * back_flag remember the last charging state between broadcasts, and isRunning is true between
 * onCreate and onDestroy. When the task is removed, an alarm restarts the service one second
 * later.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class BatteryService extends Service {

    /**
     * Fixed notification id, so each update replaces the previous notification and cancel removes
     * it.
     */
    private int APP_ID = 10000;

    /**
     * Last percentage computed by the receiver; 0 until the first battery broadcast.
     */
    private int currentPercent = 0;

    private MediaPlayer mMediaPlayer_click;
    private NotificationManager mManager;
    private SharedPreferences preferences;
    private boolean startbooleanflag;
    private int modeprefdata;
    private boolean modebooleanflag, flag_sound;
    private String modeprefstr, modebooleanflagstr;
    private SharedPreferences.Editor editor;
    /**
     * Static, so other classes can read them and they persist while the process lives; plug_flag
     * is true after a broadcast that was neither charging nor full.
     */
    public static boolean plug_flag = false, isRunning = false, back_flag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);
        startbooleanflag = preferences.getBoolean("startflag", false);
        isRunning = true;
        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // we need to register the battery changed receiver for updating the
        // push notifications
        registerReceiver(mBat_service_Receiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the notification is cancelled, so no later broadcast
        // posts it again.
        if (mBat_service_Receiver != null) {
            this.unregisterReceiver(mBat_service_Receiver);
        }
        isRunning = false;
        // destroy notification
        removeServiceNotification();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Clears back_flag and schedules a one-shot start of this same service class 1000 ms after
        // the current elapsed time; ELAPSED_REALTIME does not wake the device, so the restart can
        // wait until it is awake.
        back_flag = false;
        Intent restartService = new Intent(getApplicationContext(),
                this.getClass());
        restartService.setPackage(getPackageName());

        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 1, restartService,
                PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmService = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000, restartServicePI);
    }

    /**
     * Rereads the mode preferences on each start command.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);
    }

    /**************************************************************
     * being called when battery status is changing
     **************************************************************/

    private BroadcastReceiver mBat_service_Receiver = new BroadcastReceiver() {

        private boolean battery_Status_Notificationflag, start_App_on_Chargingflag,
                connecting_plug;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Missing extras default to level 0 and scale 100, giving 0%.
            int rawlevel = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int usbCharge = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            flag_sound = preferences.getBoolean("sound",true);
            startbooleanflag = preferences.getBoolean("startflag", false);
            start_App_on_Chargingflag = preferences.getBoolean(
                    "Start_App_on_Charging", true);
            connecting_plug = preferences.getBoolean("connecting_plug", false);
            battery_Status_Notificationflag = preferences.getBoolean(
                    "Battery_Status_Notification", true);
            // With Start_App_on_Charging on (default true), a broadcast while startflag is false
            // only sets startflag to true; later broadcasts run a two-flag state machine. A
            // not-charging broadcast sets plug_flag, and also back_flag when plug_flag was clear;
            // the next charging or full broadcast clears both, beeps and opens MainActivity.
            // Example: the service starts while charging, so both flags are false and nothing
            // opens; unplugging sets both true; plugging in again opens MainActivity.
            if (start_App_on_Chargingflag) {
                if (startbooleanflag) {
                    if (plug_flag) {
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                            plug_flag = back_flag = false;
                            // When connecting_plug is true, the launch and beep are skipped but
                            // both flags are still cleared.
                            if (!connecting_plug) {
                                beep_sound(context);
                                Intent activity = new Intent(context,
                                        MainActivity.class);
                                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(activity);
                            }

                        } else {
                            plug_flag = true;
                        }
                    } else {
                        // Reached while plug_flag is clear; MainActivity opens here only if
                        // back_flag was left set, and this path does not check connecting_plug.
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                            if (back_flag) {
                                beep_sound(context);
                                Intent activity = new Intent(context,
                                        MainActivity.class);
                                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(activity);
                                back_flag = false;
                            }

                            plug_flag = false;
                        } else {
                            plug_flag = true;
                            back_flag = true;
                        }

                    }

                } else {
                    // commit writes synchronously, so the next broadcast reads startflag as true.
                    editor.putBoolean("startflag", true);
                    editor.commit();
                }
            }

            modeprefdata = preferences.getInt("mode", 1);
            modebooleanflag = preferences.getBoolean("modeflag", false);
            if (modebooleanflag == true) {
                modebooleanflagstr = "On";
            } else {
                modebooleanflagstr = "Off";
            }
            // Values other than 1, 2 or 3 leave modeprefstr as set by an earlier broadcast.
            if (modeprefdata == 1) {

                modeprefstr = context.getResources().getString(
                        R.string.Super_Power_Saving_Mode);
            } else if (modeprefdata == 2) {
                modeprefstr = context.getResources().getString(
                        R.string.Sleep_Mode);
            } else if (modeprefdata == 3) {

                modeprefstr = context.getResources().getString(
                        R.string.Advanced_Customized_Mode);
            }
            // Integer percentage with truncating division: level 37 of scale 100 gives 37, and
            // level 150 of scale 200 gives 75.
            currentPercent = (rawlevel * 100 / scale);
            if (battery_Status_Notificationflag) {
                // show notification
                Intent notificationIntent = new Intent(context,
                        MainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across updates,
                // replacing its extras.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        context, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // The small icon is chosen per percentage by getResourceImage; the ongoing flag
                // keeps the user from dismissing the notification.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        context)
                        .setSmallIcon(getResourceImage(context, currentPercent))
                        .setContentIntent(contentIntent)
                        .setContentTitle(
                                context.getResources().getString(
                                        R.string.battery_status)
                                        + " "
                                        + currentPercent
                                        + "%")
                        .setContentText(
                                " " + modeprefstr + ": "
                                        + modebooleanflagstr)
                        .setLargeIcon(
                                BitmapFactory.decodeResource(getResources(),
                                        R.drawable.icon_notify))
                        .setDefaults(Notification.FLAG_NO_CLEAR)
                        .setOngoing(true);
                mManager.notify(APP_ID, builder.build());
            } else {
                // With Battery_Status_Notification off, any notification already shown is removed
                // on each broadcast.
                mManager.cancel(APP_ID);
            }
        }
    };

    private int getPercentBatt() {
        return currentPercent;
    }

    /**
     * getPercent returns the last computed percentage, and stopNotification cancels the
     * notification, which the next broadcast posts again while Battery_Status_Notification is
     * true.
     */
    private final IBattery.Stub binder = new IBattery.Stub() {
        @Override
        public int getPercent() {
            // gives the current percentage of the battery
            return getPercentBatt();
        }

        @Override
        public void stopNotification() {
            // stops push notifications
            removeServiceNotification();
        }
    };

    public void removeServiceNotification() {
        mManager.cancel(APP_ID);
    }

    /**
     * Builds a drawable name from the level (37 gives battery_digit_blue_37) and looks it up in
     * this package; a missing drawable or any exception falls back to R.drawable.icon.
     */
    public static int getResourceImage(Context c, int level) {
        try {
            String imageName = "battery_digit_blue_" + level;
            // getIdentifier gives 0 rather than throwing when no such drawable exists.
            int id = c.getResources().getIdentifier(imageName, "drawable",
                    c.getPackageName());
            return id != 0 ? id : R.drawable.icon;
        } catch (Exception e) {
            return R.drawable.icon;
        }
    }

    private void beep_sound(Context applicationcontext) {
        flag_sound = preferences.getBoolean("sound", true);
        // Plays only when the "sound" preference is on, which is the default. create returns a new
        // player that replaces the one from the constructor, and the completion listener releases
        // the player that finished and clears the field.
        if (flag_sound) {
            mMediaPlayer_click = new MediaPlayer();
            mMediaPlayer_click = MediaPlayer.create(applicationcontext,
                    R.raw.sound);
            mMediaPlayer_click.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer_click.start();
            mMediaPlayer_click
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            mp.release();
                            mMediaPlayer_click = null;
                        }
                    });
        }
    }
}
