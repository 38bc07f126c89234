/*
 * Robolectric tests for the battery details screen. Each test pushes a sticky battery broadcast
 * through the BatteryBroadcast helper, builds BT_Details and checks what its pages, its page
 * indicator and its openApp helper show or start. The first test also seeds the stored
 * battery_details JSON, and the pages scale it by the charge fraction. The tablet test sets the
 * static ConstantData.devicesize_flag itself and puts it back to 2 afterwards.
 */
package at.ncn.cleanboostbatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;
import at.ncn.cleanboostbatterysaver.viewpagerdemo.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	/**
	 * Casts the found view to TextView, so an id that names another kind of view fails the test
	 * with a ClassCastException.
	 */
	private static String text(BT_Details details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesShowTimesScaledByLevelAndTheBatteryStatus() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("battery_details", "{\"batterymAH\":\"3000\",\"standbytime\":\"400\","
						+ "\"talktime\":\"7\",\"internet\":\"10\",\"music\":\"40\",\"video\":\"8\"}")
				.commit();
		// Level 100 of scale 200 is 50 %.
		BatteryBroadcast.sticky(100, 200, 2, 1);
		BT_Details details = Robolectric.buildActivity(BT_Details.class).setup().get();
		BatteryBroadcast.idle();
		// A positive height shows the pager was measured and laid out, so its page views are in
		// the hierarchy that the lookups below search.
		assertTrue(details.findViewById(R.id.pager).getHeight() > 0);

		// At 50 % each stored runtime is halved and shown in whole hours: 400 gives 200 h and 10
		// gives 5 h, while talk time 7 gives 3.5 and shows as 3 h, so the fraction is dropped
		// rather than rounded up.
		assertEquals("200 h", text(details, R.id.txtstandby));
		assertEquals("3 h", text(details, R.id.txtphone));
		assertEquals("5 h", text(details, R.id.txtNetwork));
		assertEquals("20 h", text(details, R.id.txtMusic));
		assertEquals("4 h", text(details, R.id.txtVideo));

		assertEquals("GOOD", text(details, R.id.txthealth));
		assertEquals("30.5\u2103", text(details, R.id.txttemperature));
		assertEquals("4100mV", text(details, R.id.txtvoltage));
		assertEquals("Li-ion", text(details, R.id.txttechonlogy));
		assertEquals("CHARGING", text(details, R.id.txtstatus));
		assertEquals("AC", text(details, R.id.txtplugged));
		// The current charge is capacity times fraction: 3000 mAh at 50 % gives 1500mAH.
		assertEquals("1500mAH", text(details, R.id.txtcrntbattery));
		ImageView status = (ImageView) details.findViewById(R.id.imgstatus);
		assertEquals(R.drawable.status_charge_icon, shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void indicatorDrawsOneCirclePerPageWithTheCurrentFilled() {
		BatteryBroadcast.sticky(50, 100, 3, 0);
		BT_Details details = Robolectric.buildActivity(BT_Details.class).setup().get();
		BatteryBroadcast.idle();
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		CirclePageIndicator indicator = (CirclePageIndicator) details.findViewById(R.id.indicator);
		// A one-element array lets the anonymous listener record the selected position; -1 means
		// no selection event arrived.
		final int[] selected = { -1 };
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected[0] = position;
			}
		});
		// Moving the pager reaches the listener that was set on the indicator, so the indicator
		// passes page changes on to it.
		pager.setCurrentItem(1);
		BatteryBroadcast.idle();
		assertEquals(1, selected[0]);

		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
		indicator.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		// Each page: a fill and a stroke.
		assertEquals(4, shadow.getCirclePaintHistoryCount());
		// Four circles means two pages. With page 1 current, the first page's circle at index 0
		// takes one colour and the second page's circle at index 2 takes the current-page colour.
		assertEquals(0xFFE1E2E3, shadow.getDrawnCircle(0).paint.getColor());
		assertEquals(0xFFB2B4B3, shadow.getDrawnCircle(2).paint.getColor());

		// A new broadcast rebuilds the pages from the first, and the indicator follows.
		BatteryBroadcast.sticky(60, 100, 3, 0);
		BatteryBroadcast.idle();
		assertEquals(0, pager.getCurrentItem());
		canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
		indicator.draw(canvas);
		// Circle 0 now has the colour that index 2 had before, so the filled circle followed the
		// reset to the first page.
		assertEquals(0xFFB2B4B3, shadowOf(canvas).getDrawnCircle(0).paint.getColor());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletPagesComeBackAfterRotation() {
		// The static flag is set before the activity is built and put back to 2 after the check,
		// because the value is shared with other tests.
		ConstantData.devicesize_flag = 4;
		BatteryBroadcast.sticky(50, 100, 3, 0);
		// recreate() destroys and rebuilds the activity as a rotation does; the health text shows
		// the tablet pages are filled again after it.
		BT_Details details = Robolectric.buildActivity(BT_Details.class).setup().recreate().get();
		BatteryBroadcast.idle();
		ConstantData.devicesize_flag = 2;
		assertEquals("GOOD", text(details, R.id.txthealth));
	}

	@Test
	public void openAppLaunchesAnInstalledAppElseItsStorePage() {
		BatteryBroadcast.sticky(50, 100, 3, 0);
		BT_Details details = Robolectric.buildActivity(BT_Details.class).setup().get();
		// The app's own package is installed, so openApp returns true and starts its
		// BT_SplashScreen.
		assertTrue(details.openApp(details, details.getPackageName()));
		assertEquals(BT_SplashScreen.class.getName(),
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		// An absent package makes openApp return false and start an ACTION_VIEW intent for that
		// package's Play Store details page.
		assertFalse(details.openApp(details, "com.example.absent"));
		Intent store = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.example.absent",
				store.getData().toString());
	}
}
