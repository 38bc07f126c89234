/*
 * Robolectric tests for the settings screen. Each row toggles a boolean in the default shared
 * preferences and swaps its tick image, and the ad preference's view holds an AdView.
 */
package at.ncn.cleanboostbatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private static int tick(BT_Setting setting, int id) {
		// Reads the resource the ImageView's drawable was created from, tick_on or tick_off.
		return shadowOf(((ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowsFlipTheirStoredToggles() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Sound is stored off, while Start_App_on_Charging is unset yet still shows ticked, so
		// that key reads as on when it is absent.
		prefs.edit().putBoolean("sound", false).commit();
		BT_Setting setting = Robolectric.buildActivity(BT_Setting.class).setup().get();
		BatteryBroadcast.idle();
		for (int row : new int[] { R.id.llCharging_sound, R.id.llStart_App_on_Charging,
				R.id.llBattery_Status_Notification }) {
			assertTrue(setting.findViewById(row).getGlobalVisibleRect(new Rect()));
		}
		assertEquals(R.drawable.tick_off, tick(setting, R.id.imgCharging_sound));
		assertEquals(R.drawable.tick_on, tick(setting, R.id.imgStart_App_on_Charging));

		// A click stores the flipped value and updates the tick at once, without leaving the
		// screen.
		setting.findViewById(R.id.llCharging_sound).performClick();
		assertTrue(prefs.getBoolean("sound", false));
		assertEquals(R.drawable.tick_on, tick(setting, R.id.imgCharging_sound));

		setting.findViewById(R.id.llStart_App_on_Charging).performClick();
		assertFalse(prefs.getBoolean("Start_App_on_Charging", true));
		assertEquals(R.drawable.tick_off, tick(setting, R.id.imgStart_App_on_Charging));

		// One click stores false, so this key also reads as on when it is absent.
		setting.findViewById(R.id.llBattery_Status_Notification).performClick();
		assertFalse(prefs.getBoolean("Battery_Status_Notification", true));
		assertEquals(R.drawable.tick_off, tick(setting, R.id.imgBattery_Status_Notification));

		setting.findViewById(R.id.btnsettingsok).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void adPreferenceRowHoldsAnAdView() {
		BT_Setting setting = Robolectric.buildActivity(BT_Setting.class).setup().get();
		// The preference is built on its own with the ad layout, and getView inflates it with no
		// view to reuse.
		CustomAdmobPreference preference = new CustomAdmobPreference(setting);
		preference.setLayoutResource(R.layout.admob_preference);
		assertTrue(preference.getView(null, new FrameLayout(setting))
				.findViewById(R.id.adView) instanceof AdView);
	}
}
