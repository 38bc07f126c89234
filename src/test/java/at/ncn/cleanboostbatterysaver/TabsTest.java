/*
 * Robolectric tests drive the battery and charge screens with a faked battery broadcast. They
 * check the text, progress bar, service and screens that each broadcast produces. The broadcast is
 * made sticky before setup so the screen reads it at once, and started activities are popped one
 * per check.
 */
package at.ncn.cleanboostbatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the next screen
	 * started; if none was started, getComponent fails with a NullPointerException.
	 */
	private static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void batteryTabShowsTheLevelStartsTheServiceAndOpensScreens() {
		// 150 of 200 is the 75 that the label and bar are checked against.
		BatteryBroadcast.sticky(150, 200, 3, 0);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		BatteryBroadcast.idle();
		DawlProgressBar bar = (DawlProgressBar) main.findViewById(R.id.pbbattery);
		assertEquals("75%", ((TextView) main.findViewById(R.id.txtbatterylevel)).getText().toString());
		assertEquals(75, bar.getProgress());
		// Setting up the main screen starts the battery service, which is read from the
		// application's shadow.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BatteryService.class.getName(), service.getComponent().getClassName());

		// The bar redraws with the next broadcast.
		shadowOf(bar).clearWasInvalidated();
		// 40 of 100 moves the bar to 40; clearing the flag first makes wasInvalidated report this
		// broadcast only.
		RuntimeEnvironment.getApplication().sendBroadcast(BatteryBroadcast.changed(40, 100, 3, 0));
		BatteryBroadcast.idle();
		assertEquals(40, bar.getProgress());
		assertTrue(shadowOf(bar).wasInvalidated());

		main.findViewById(R.id.btnoptimize).performClick();
		assertEquals(BT_Optimize_screen.class.getName(), nextStarted(main));
		main.findViewById(R.id.btnsetting).performClick();
		assertEquals(BT_Setting.class.getName(), nextStarted(main));
		main.findViewById(R.id.llbatttery_Details).performClick();
		assertEquals(BT_Details.class.getName(), nextStarted(main));
		// This is checked once after all three clicks, so it shows the screen is finishing but not
		// which click finished it.
		assertTrue(main.isFinishing());

		// After destroy, no receiver for battery changes is left registered.
		controller.destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
	}

	@Test
	public void chargeTabShowsStateSourceAndLevel() {
		BatteryBroadcast.sticky(40, 100, 2, 2);
		BT_Charge charge = Robolectric.buildActivity(BT_Charge.class).setup().get();
		BatteryBroadcast.idle();
		assertEquals("CHARGING", ((TextView) charge.findViewById(R.id.txtchargestatus)).getText().toString());
		assertEquals("USB", ((TextView) charge.findViewById(R.id.txtplugsource)).getText().toString());
		assertEquals("40%", ((TextView) charge.findViewById(R.id.txtchargelevel)).getText().toString());
		charge.findViewById(R.id.llMode).performClick();
		assertEquals(BT_Mode_Setting_List.class.getName(), nextStarted(charge));
		assertTrue(charge.isFinishing());
	}
}
