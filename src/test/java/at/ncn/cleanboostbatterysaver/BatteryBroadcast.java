package at.ncn.cleanboostbatterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: the battery broadcast a device holds, and waiting for an activity's next start.
 */
final class BatteryBroadcast {

	static Intent changed(int level, int scale, int status, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("scale", scale).putExtra("status", status).putExtra("plugged", plugged)
				.putExtra("health", 2).putExtra("temperature", 305).putExtra("voltage", 4100)
				.putExtra("technology", "Li-ion").putExtra("present", true);
	}

	static void sticky(int level, int scale, int status, int plugged) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(changed(level, scale, status, plugged));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the activity starts another, or the time is up. */
	static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}
}
