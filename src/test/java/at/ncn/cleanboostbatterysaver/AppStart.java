/*
 * Robolectric test that starts the app as a launcher would. It posts a sticky battery broadcast,
 * builds the splash from the package's launch intent, and waits up to 10 seconds for the splash to
 * start another activity. It then builds that activity from the started intent, idles the main
 * looper, prints the visible text, and asserts the screen is MainActivity.
 */
package at.ncn.cleanboostbatterysaver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: launches the splash as the launcher does, lets its own
 * hand-off run and prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Level 80 of 100, discharging and unplugged; sticky, so receivers registered later in
		// onCreate still get a value to show.
		BatteryBroadcast.sticky(80, 100, 3, 0);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(BT_SplashScreen.class, launch).setup().get();
		// Returns null if the splash starts nothing in time, and next.getComponent() below then
		// throws.
		Intent next = BatteryBroadcast.nextStarted(splash, 10000);
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Runs posted work, such as the receivers' first updates, so the printed text reflects the
		// broadcast.
		BatteryBroadcast.idle();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		assertEquals(MainActivity.class, screen.getClass());
	}

	private static void print(View view) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
