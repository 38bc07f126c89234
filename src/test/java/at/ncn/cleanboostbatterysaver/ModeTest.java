/*
 * Robolectric tests for the power-mode screens: the mode list, the three mode screens, the
 * stand-by time picker and the list's openApp fallback. Before each test the device has brightness
 * 200, a one-minute screen timeout, and Wi-Fi, Bluetooth, a normal ringer and mobile data all on,
 * so every change a mode makes shows against that baseline. A mode screen is opened with a Mode
 * extra and finishes with RESULT_OK. It puts 1 in the result intent's flags for OK and 0 for
 * cancel, and the list reads these flags to decide whether to save the mode. Refusing's static
 * flag makes settings writes and silencing fail, and it is cleared after each test.
 */
package at.ncn.cleanboostbatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final TelephonyManager telephony = (TelephonyManager) app
			.getSystemService(Context.TELEPHONY_SERVICE);

	@Before
	public void deviceWithEverythingOn() {
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		shadowOf(telephony).setDataEnabled(true);
	}

	@After
	public void grantAgain() {
		// Runs even when a test fails, so a test that set the static refused flag cannot leave
		// later tests refusing.
		Refusing.refused = false;
	}

	private static int tick(View view) {
		// Tells the tick state by the drawable resource the background was created from, tick_on
		// or tick_off.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static <T extends Activity> T open(Class<T> mode, String name) {
		// The Mode extra names the screen's mode and comes back unchanged in the result intent, as
		// the OK tests check.
		return Robolectric.buildActivity(mode, new Intent().putExtra("Mode", name)).setup().get();
	}

	private static Intent result(Activity activity) {
		ShadowActivity shadow = shadowOf(activity);
		// OK and cancel both finish with RESULT_OK, so the result code cannot tell them apart;
		// callers read getFlags() instead.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		return shadow.getResultIntent();
	}

	@Test
	public void listTicksTheStoredModeAndSavesOnlyAConfirmedOne() {
		// Stored mode 2 is sleep mode, so the sleep row is ticked and the super power saving row
		// is not.
		prefs.edit().putInt("mode", 2).commit();
		BT_Mode_Setting_List list = Robolectric.buildActivity(BT_Mode_Setting_List.class).setup().get();
		BatteryBroadcast.idle();
		for (int row : new int[] { R.id.llSuper_Power_Saving_Mode, R.id.llSleep_Mode,
				R.id.llAdvanced_Customized_Mode }) {
			// getGlobalVisibleRect returns true only when some part of the row is on screen, so
			// all three rows must fit the default screen.
			assertTrue(list.findViewById(row).getGlobalVisibleRect(new Rect()));
		}
		assertEquals(R.drawable.tick_on, tick(list.findViewById(R.id.imgsleepmode)));
		assertEquals(R.drawable.tick_off, tick(list.findViewById(R.id.imgpowersave)));

		list.findViewById(R.id.llAdvanced_Customized_Mode).performClick();
		Intent cancelled = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(BT_Advance_Customized_Mode.class.getName(), cancelled.getComponent().getClassName());
		// A copy of the launch intent with flags 0 is a cancel, so the stored mode stays 2.
		shadowOf(list).receiveResult(cancelled, Activity.RESULT_OK, new Intent(cancelled).setFlags(0));
		assertEquals(2, prefs.getInt("mode", 0));

		list.findViewById(R.id.llSuper_Power_Saving_Mode).performClick();
		Intent confirmed = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("Super_Power_Saving_Mode", confirmed.getStringExtra("Mode"));
		// Flags 1 confirms: the list stores mode 1 for super power saving, sets modeflag and moves
		// the tick to that row.
		shadowOf(list).receiveResult(confirmed, Activity.RESULT_OK, new Intent(confirmed).setFlags(1));
		assertEquals(1, prefs.getInt("mode", 0));
		assertTrue(prefs.getBoolean("modeflag", false));
		assertEquals(R.drawable.tick_on, tick(list.findViewById(R.id.imgpowersave)));
		assertEquals(R.drawable.tick_off, tick(list.findViewById(R.id.imgsleepmode)));
	}

	@Test
	public void interstitialIsTriedOnlyOnTheFirstNetworkedVisit() {
		ConstantData.infocounter = 0;
		// A visit with a network raises the counter from 0 to 1.
		Robolectric.buildActivity(BT_Mode_Setting_List.class).setup();
		assertEquals(1, ConstantData.infocounter);

		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next visit leaves the counter at 1.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(BT_Mode_Setting_List.class).setup();
		assertEquals(1, ConstantData.infocounter);
	}

	@Test
	public void superPowerSavingOkAppliesItsSettingsAndReturnsOne() {
		BT_Super_Power_Saving_Mode mode = open(BT_Super_Power_Saving_Mode.class, "Super_Power_Saving_Mode");
		mode.findViewById(R.id.btnsavingmodeok).performClick();
		Intent result = result(mode);
		assertEquals(1, result.getFlags());
		assertEquals("Super_Power_Saving_Mode", result.getStringExtra("Mode"));
		// Super power saving writes brightness 63 and a 30-second timeout, sets the ringer to
		// vibrate and turns off Wi-Fi, Bluetooth and mobile data.
		assertEquals(63, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(telephony.isDataEnabled());
	}

	@Test
	public void superPowerSavingGoesOnWhenTheDeviceRefusesMobileData() {
		// Without the phone-state permission the mobile-data step is refused, yet the screen still
		// returns 1 and still writes the timeout.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		BT_Super_Power_Saving_Mode mode = open(BT_Super_Power_Saving_Mode.class, "Super_Power_Saving_Mode");
		mode.findViewById(R.id.btnsavingmodeok).performClick();
		assertEquals(1, result(mode).getFlags());
		assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
	}

	@Test
	public void superPowerSavingCancelChangesNothingAndReturnsZero() {
		BT_Super_Power_Saving_Mode mode = open(BT_Super_Power_Saving_Mode.class, "Super_Power_Saving_Mode");
		mode.findViewById(R.id.btnsavingmodecancel).performClick();
		assertEquals(0, result(mode).getFlags());
		// Cancel leaves the baseline untouched: brightness 200 and Wi-Fi on.
		assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	@Config(shadows = { Refusing.SystemSettings.class, Refusing.Audio.class })
	public void modesGoOnWhenTheDeviceRefusesSettingsAndSilence() {
		Refusing.refused = true;
		// With system-settings writes and silencing refused, OK still finishes with 1 and still
		// turns Wi-Fi off.
		BT_Super_Power_Saving_Mode saving = open(BT_Super_Power_Saving_Mode.class, "Super_Power_Saving_Mode");
		saving.findViewById(R.id.btnsavingmodeok).performClick();
		assertEquals(1, result(saving).getFlags());
		assertFalse(wifi.isWifiEnabled());

		// Wi-Fi is turned back on so that sleep mode's own switch-off can be seen.
		wifi.setWifiEnabled(true);
		BT_Sleep_Mode sleep = open(BT_Sleep_Mode.class, "Sleep_Mode");
		sleep.findViewById(R.id.btnsleepmodeok).performClick();
		assertEquals(1, result(sleep).getFlags());
		assertFalse(wifi.isWifiEnabled());
		// The ringer reads vibrate, not the silent that sleep mode sets when allowed. Brightness
		// and timeout keep the baseline because their writes were refused.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
	}

	@Test
	public void sleepModeOkAppliesItsSettingsAndReturnsOne() {
		BT_Sleep_Mode mode = open(BT_Sleep_Mode.class, "Sleep_Mode");
		mode.findViewById(R.id.btnsleepmodeok).performClick();
		assertEquals(1, result(mode).getFlags());
		// Sleep mode writes brightness 25 and a 15-second timeout, silences the ringer and turns
		// off Wi-Fi and mobile data.
		assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(wifi.isWifiEnabled());
		assertFalse(telephony.isDataEnabled());
	}

	@Test
	public void advancedModeAppliesTheChosenSettings() {
		BT_Advance_Customized_Mode mode = open(BT_Advance_Customized_Mode.class, "Advance_Customized_Mode");
		TextView standby = (TextView) mode.findViewById(R.id.txtstandby_timeset);
		// The stand-by label starts from the baseline timeout, 60000 ms shown as 1 minute, and the
		// Wi-Fi tick starts on because Wi-Fi is on.
		assertEquals("1 minute", standby.getText().toString());
		assertEquals(R.drawable.tick_on, tick(mode.findViewById(R.id.imgwifi)));
		mode.findViewById(R.id.llwifi).performClick();
		assertEquals(R.drawable.tick_off, tick(mode.findViewById(R.id.imgwifi)));

		mode.findViewById(R.id.llstandby_time).performClick();
		Intent picker = shadowOf(mode).getNextStartedActivityForResult().intent;
		assertEquals(BT_Stand_By_Time.class.getName(), picker.getComponent().getClassName());
		// The picker answers with the chosen position in the flags: position 4 shows as 10
		// minutes, and OK then writes 600000 ms.
		shadowOf(mode).receiveResult(picker, Activity.RESULT_OK, new Intent().setFlags(4));
		assertEquals("10 minutes", standby.getText().toString());

		mode.findViewById(R.id.btnadvancemodeok).performClick();
		Intent result = result(mode);
		assertEquals(1, result.getFlags());
		assertEquals("Advance_Customized_Mode", result.getStringExtra("Mode"));
		assertFalse(wifi.isWifiEnabled());
		// Bluetooth was not toggled, so it keeps its baseline on.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(600000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
	}

	@Test
	public void standByTimeReturnsTheTappedPosition() {
		BT_Stand_By_Time picker = Robolectric.buildActivity(BT_Stand_By_Time.class, new Intent()).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.lstdata);
		// The picker lists one row for each entry of ConstantData.values.
		assertEquals(ConstantData.values.length, list.getAdapter().getCount());
		// Tapping position 2 finishes the picker with 2 in the result flags, the same value the
		// advanced screen reads as its choice.
		list.performItemClick(null, 2, 2);
		assertEquals(2, result(picker).getFlags());
	}

	@Test
	public void modeListOpenAppFallsBackToTheStorePage() {
		BT_Mode_Setting_List list = Robolectric.buildActivity(BT_Mode_Setting_List.class).setup().get();
		// An absent package makes openApp return false and open that package's Play Store details
		// page instead.
		assertFalse(list.openApp(list, "com.example.absent"));
		assertEquals("http://play.google.com/store/apps/details?id=com.example.absent",
				shadowOf(list).getNextStartedActivity().getData().toString());
	}
}
