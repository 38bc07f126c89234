/*
 * Robolectric tests for the optimize screen, which runs a scan by itself after it is created and
 * changes the label of its bottom button as the scan goes. The first test installs fake packages,
 * lists them as running processes and drives the scan, the close-apps step and Finish. The second
 * test checks the toggles and dialogs for Wi-Fi, Bluetooth, brightness, screen timeout and ringer.
 * waitFor polls the button label between BatteryBroadcast.idle() calls, because the scan result
 * arrives after setup() returns.
 */
package at.ncn.cleanboostbatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();
	private final ActivityManager activityManager = (ActivityManager) app
			.getSystemService(Context.ACTIVITY_SERVICE);

	/**
	 * Installs a package with the given ApplicationInfo flags and an icon, whose sourceDir points
	 * at a real 1024-byte file, so the package manager sees it as an installed app.
	 */
	private void running(String packageName, int flags) throws Exception {
		File apk = folder.newFile(packageName + ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[1024]);
		out.close();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
	}

	@After
	public void grantAgain() {
		Refusing.refused = false;
	}

	/** Runs the screen's scan until the button reads the given label. */
	private static void waitFor(Button button, String label) throws InterruptedException {
		// Polls at most 500 times with 20 ms sleeps, about ten seconds, then asserts, so a scan
		// that never finishes fails showing the label it stopped on.
		for (int i = 0; i < 500 && !label.contentEquals(button.getText()); i++) {
			BatteryBroadcast.idle();
			Thread.sleep(20);
		}
		assertEquals(label, button.getText().toString());
	}

	@Test
	public void scanListsRunningUserAppsAndOptimizeNowClosesThem() throws Exception {
		running("com.android.phone", ApplicationInfo.FLAG_SYSTEM);
		running("com.example.game", 0);
		// Of the three running processes, the system app and this app itself are left out, so only
		// the game gets listed.
		shadowOf(activityManager).setProcesses(Arrays.asList(
				new RunningAppProcessInfo("com.android.phone", 2, null),
				new RunningAppProcessInfo(app.getPackageName(), 3, null),
				new RunningAppProcessInfo("com.example.game", 4, null)));
		BT_Optimize_screen optimize = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
		Button button = (Button) optimize.findViewById(R.id.btncancel);
		waitFor(button, "Optimize now");

		GridView grid = (GridView) optimize.findViewById(R.id.gridView1);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertTrue(grid.getHeight() > 0);
		// The first process is a system app, whose pass hides the heading; a listed app shows it.
		assertEquals(View.VISIBLE, optimize.findViewById(R.id.txtSaver_Recommendations).getVisibility());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("com.example.game", ((Item) grid.getAdapter().getItem(0)).getTitle());
		TextView consumption = (TextView) optimize.findViewById(R.id.txtpower_consumption);
		// The number in the text is the count of listed apps, 1 here.
		assertEquals("1 apps use power and memory", consumption.getText().toString());

		button.performClick();
		waitFor(button, "Finish");
		// Optimize now asks the activity manager to kill the listed app's background processes,
		// then empties the grid and reports how many apps were stopped.
		assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals("1 apps stopped to save power and memory", consumption.getText().toString());
		// At Finish the button closes the screen.
		button.performClick();
		assertTrue(optimize.isFinishing());
	}

	@Test
	@Config(shadows = Refusing.SystemSettings.class)
	public void scannedSettingsSwitchFromTheirRowsAndDialogs() throws Exception {
		ContentResolver resolver = app.getContentResolver();
		// Refusing's settings shadow is active, but writes go through until refused is set below.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
		BT_Optimize_screen optimize = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
		Button button = (Button) optimize.findViewById(R.id.btncancel);
		// With no running processes set up, the scan has nothing to list and ends straight on
		// Finish.
		waitFor(button, "Finish");

		Button wifiButton = (Button) optimize.findViewById(R.id.btnwifidata);
		assertEquals("ON", wifiButton.getText().toString());
		// Each switch button shows the current state and flips the real setting when clicked.
		wifiButton.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertEquals("OFF", wifiButton.getText().toString());

		Button bluetooth = (Button) optimize.findViewById(R.id.btnbluetoothdata);
		assertEquals("OFF", bluetooth.getText().toString());
		bluetooth.performClick();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("ON", bluetooth.getText().toString());

		View brightness = optimize.findViewById(R.id.imgbtnscreen_brightness);
		assertEquals(R.drawable.brightness_3_36, shadowOf(brightness.getBackground()).getCreatedFromResId());
		brightness.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Brightness 100 shows the brightness_3_36 icon and preselects dialog item 2; choosing
		// item 4 writes the maximum, 255.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(4);
		assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
		// Without the grant the window still dims, and the setting stays.
		Refusing.refused = true;
		brightness.performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
		// Cleared here so the timeout write below is allowed; the @After clears it too if the test
		// fails first.
		Refusing.refused = false;

		View timeout = optimize.findViewById(R.id.imgbtnscreen_timeout);
		// The timeout icon follows the stored value: 30000 ms shows the 30-second icon, and
		// choosing item 3 writes 120000 ms and swaps in the 2-minute icon.
		assertEquals(R.drawable.timeout_30s_36, shadowOf(timeout.getBackground()).getCreatedFromResId());
		timeout.performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
		assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(R.drawable.timeout_2m_36, shadowOf(timeout.getBackground()).getCreatedFromResId());

		// Each tap moves the ringer on one step, from normal to silent and then from silent to
		// vibrate.
		optimize.findViewById(R.id.imgbtnsilent_mode).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		optimize.findViewById(R.id.imgbtnsilent_mode).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		// The scan ended on Finish, so the button closes the screen.
		button.performClick();
		assertTrue(optimize.isFinishing());
	}
}
