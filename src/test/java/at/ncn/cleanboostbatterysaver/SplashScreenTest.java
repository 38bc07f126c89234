/*
 * Robolectric tests for the splash screen. On a first launch it saves battery figures for the
 * device as JSON under battery_details, then starts MainActivity. A listed maker and model get
 * their own figures, and any other device keeps the figures of its screen size class, whose number
 * goes into ConstantData.devicesize_flag. Once splashflag and device_data_flag are false, the
 * hand-off comes sooner and nothing is saved. In landscape no hand-off is scheduled, which lets
 * the last two tests call modeltesting and getBatteryCapacity directly.
 */
package at.ncn.cleanboostbatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.ncn.cleanboostbatterysaver.data.Battery_Details;
import at.ncn.cleanboostbatterysaver.data.ConstantData;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private Battery_Details saved() {
		// Parses the stored JSON back into Battery_Details so that tests can compare single
		// fields.
		return new Gson().fromJson(prefs.getString("battery_details", ""), Battery_Details.class);
	}

	@Test
	public void firstLaunchSavesTheListedDeviceAndHandsOffAfterFiveSeconds() throws Exception {
		// LGE is listed as LG.
		ShadowBuild.setManufacturer("LGE");
		ShadowBuild.setModel("Nexus 5");
		long start = System.currentTimeMillis();
		BT_SplashScreen splash = Robolectric.buildActivity(BT_SplashScreen.class).setup().get();
		// nextStarted is given 8000, more than the five-second first-launch delay checked next.
		Intent next = BatteryBroadcast.nextStarted(splash, 8000);
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The Nexus 5 entry supplies 2300 mAh and 60 for music.
		assertEquals("2300", saved().getBatterymAH());
		assertEquals("LG", saved().getManufacture());
		assertEquals("60", saved().getMusic());
		assertFalse(prefs.getBoolean("splashflag", true));
		assertFalse(prefs.getBoolean("device_data_flag", true));
		// The default test screen is of normal size, stored as class 2.
		assertEquals(2, ConstantData.devicesize_flag);
	}

	@Test
	@Config(qualifiers = "large")
	public void unlistedDeviceKeepsTheFiguresOfItsSizeClass() throws Exception {
		ShadowBuild.setManufacturer("unknown maker");
		BT_SplashScreen splash = Robolectric.buildActivity(BT_SplashScreen.class).setup().get();
		// Waits up to 250 times 20 ms, about five seconds, for the loading to clear splashflag.
		for (int i = 0; i < 250 && prefs.getBoolean("splashflag", true); i++) {
			BatteryBroadcast.idle();
			Thread.sleep(20);
		}
		splash.onBackPressed();
		// An unknown maker keeps the large-class figures, 4000 mAh and 216 for standby, with no
		// manufacturer, and class 3 is saved both in the static field and in preferences.
		assertEquals("4000", saved().getBatterymAH());
		assertEquals("216", saved().getStandbytime());
		assertNull(saved().getManufacture());
		assertEquals(3, ConstantData.devicesize_flag);
		assertEquals(3, prefs.getInt("devicesize_flag", 0));
	}

	@Test
	public void laterLaunchHandsOffAfterThreeSecondsWithoutLoading() throws Exception {
		prefs.edit().putBoolean("splashflag", false).putBoolean("device_data_flag", false).commit();
		long start = System.currentTimeMillis();
		// A rotation destroys the first splash, and only its successor hands off.
		BT_SplashScreen splash = Robolectric.buildActivity(BT_SplashScreen.class).setup().recreate().get();
		Intent next = BatteryBroadcast.nextStarted(splash, 8000);
		long elapsed = System.currentTimeMillis() - start;
		// The later-launch delay lies between three and five seconds, below the first-launch
		// delay.
		assertTrue(elapsed >= 3000 && elapsed < 5000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", prefs.getString("battery_details", ""));
		// A second start within a further 1000 would mean the destroyed first splash also handed
		// off.
		assertNull(BatteryBroadcast.nextStarted(splash, 1000));
	}

	/** Landscape schedules no hand-off, so the splash stays while its methods are called. */
	@Test
	@Config(qualifiers = "land")
	public void modeltestingMatchesMakerAliases() {
		prefs.edit().putBoolean("splashflag", false).commit();
		BT_SplashScreen splash = Robolectric.buildActivity(BT_SplashScreen.class).setup().get();
		ShadowBuild.setManufacturer("LGE");
		ShadowBuild.setModel("Nexus 5");
		// modeltesting takes the size class number; a listed model's figures replace the class
		// figures and also set ConstantData.batterymAH.
		splash.modeltesting(2);
		assertEquals("2300", saved().getBatterymAH());
		assertEquals("LG", saved().getManufacture());
		assertEquals("2300", ConstantData.batterymAH);

		ShadowBuild.setManufacturer("Sony Ericsson");
		ShadowBuild.setModel("D6603");
		splash.modeltesting(1);
		assertEquals("3100", saved().getBatterymAH());
		assertEquals("10", saved().getVideo());

		// A listed maker without this model: the size class figures stay.
		ShadowBuild.setManufacturer("Sony");
		ShadowBuild.setModel("C6903");
		// Class 4's figure, 6000 mAh, is what stays for this unlisted model.
		splash.modeltesting(4);
		assertEquals("6000", saved().getBatterymAH());
	}

	@Test
	@Config(qualifiers = "land")
	public void batteryCapacityToastComesFromThePowerProfile() {
		prefs.edit().putBoolean("splashflag", false).commit();
		BT_SplashScreen splash = Robolectric.buildActivity(BT_SplashScreen.class).setup().get();
		splash.getBatteryCapacity();
		// The toast text is a decimal number followed by mah.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("\\d+\\.\\d+ mah"));
	}
}
