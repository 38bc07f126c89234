/*
 * Robolectric tests of BatteryService's outward behaviour. They cover the ongoing notification
 * under id 10000, opening MainActivity with a beep when charging follows a discharge, the restart
 * alarm after the task is removed, and starting the service on boot. Each test sends
 * ACTION_BATTERY_CHANGED intents built by BatteryBroadcast and idles the main looper so the
 * receivers run before the asserts.
 */
package at.ncn.cleanboostbatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final NotificationManager notifications = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * plug_flag and back_flag are static, so an earlier test's values could leak into the next
	 * one; both are cleared before every test.
	 */
	@Before
	public void noChargeSeenYet() {
		BatteryService.plug_flag = false;
		BatteryService.back_flag = false;
	}

	/**
	 * The plug source is always 0 here; only level, scale and status change between calls.
	 */
	private void broadcast(int level, int scale, int status) {
		app.sendBroadcast(BatteryBroadcast.changed(level, scale, status, 0));
		BatteryBroadcast.idle();
	}

	@Test
	public void notificationShowsPercentModeAndIconByPercent() {
		// Mode 2 with modeflag true is the state that the notification text shows as Sleep Mode
		// on.
		prefs.edit().putInt("mode", 2).putBoolean("modeflag", true).commit();
		Robolectric.setupService(BatteryService.class);
		// 150 of 200 is 75%, which sets both the title and the blue 75 icon.
		broadcast(150, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
		Notification notification = shadowOf(notifications).getNotification(10000);
		assertEquals("Battery 75%", shadowOf(notification).getContentTitle().toString());
		assertEquals(" Sleep Mode: On", shadowOf(notification).getContentText().toString());
		assertEquals(R.drawable.battery_digit_blue_75, notification.getSmallIcon().getResId());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		// With the notification preference off, the next battery change removes the notification.
		prefs.edit().putBoolean("Battery_Status_Notification", false).commit();
		broadcast(140, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(shadowOf(notifications).getNotification(10000));
	}

	@Test
	public void chargingAfterUnplugBeepsAndOpensTheApp() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every media source reports a 200 ms duration and no preparation delay, so the shadow
		// players can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(200, 0);
			}
		});
		// Collects each created player so the state of the last one, the beep, can be checked.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		Robolectric.setupService(BatteryService.class);
		broadcast(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
		// The first discharging broadcast sets startflag in the default preferences.
		assertTrue(prefs.getBoolean("startflag", false));
		// Further discharging broadcasts launch nothing.
		broadcast(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(shadowOf(app).getNextStartedActivity());

		// The switch from discharging to charging is what launches the app.
		broadcast(50, 100, BatteryManager.BATTERY_STATUS_CHARGING);
		Intent launched = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());
		// The launch comes from a service rather than an activity, so it needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

		// Still charging: no second launch.
		broadcast(55, 100, BatteryManager.BATTERY_STATUS_CHARGING);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void removedTaskSchedulesARestart() {
		BatteryService service = Robolectric.setupService(BatteryService.class);
		// Simulates the user swiping the app away; the service answers by scheduling a
		// PendingIntent that restarts it.
		service.onTaskRemoved(new Intent());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// ELAPSED_REALTIME counts from boot and does not wake a sleeping device.
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		assertEquals(BatteryService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void bootBroadcastStartsTheService() {
		// setPackage limits delivery to this app's own receivers.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		BatteryBroadcast.idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
	}
}
