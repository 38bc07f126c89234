/*
 * Tests the ConstantData lookups for battery codes, its mobile-data read and switch on a shadowed
 * TelephonyManager, and the grid adapter's cells, using Robolectric's application context.
 */
package at.ncn.cleanboostbatterysaver.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantDataTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void tablesNameTheBatteryCodes() {
		// The tables are keyed by the code as a string, and a code with no entry, like status "0",
		// gives null.
		assertEquals("GOOD", ConstantData.bat_health_hashTable.get("2"));
		assertEquals("OVERHEAT", ConstantData.bat_health_hashTable.get("3"));
		assertEquals("CHARGING", ConstantData.bat_status_hashTable.get("2"));
		assertEquals("FULL", ConstantData.bat_status_hashTable.get("5"));
		assertEquals("UNPLUGGED", ConstantData.bat_plugged_hashTable.get("0"));
		assertEquals("USB", ConstantData.bat_plugged_hashTable.get("2"));
		assertNull(ConstantData.bat_status_hashTable.get("0"));
	}

	@Test
	public void mobileDataIsReadAndSwitchedAndARefusalThrows() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDataEnabled(true);
		// The read follows the shadow's data-enabled flag, and turning data off with false shows
		// on the next read.
		assertTrue(ConstantData.mobiledata_enable_disable(app));
		ConstantData.turnOnDataConnection(false, app);
		assertFalse(ConstantData.mobiledata_enable_disable(app));

		// Withdrawing the read-phone-state permission makes the read throw; the AssertionError is
		// not a SecurityException, so the catch cannot swallow a missing refusal.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		try {
			ConstantData.mobiledata_enable_disable(app);
			throw new AssertionError("no refusal");
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void gridCellsShowTheAppAndFadeOnlyWhenClosing() {
		ArrayList<Item> apps = new ArrayList<Item>();
		apps.add(new Item(new ColorDrawable(), "com.example.game"));
		FrameLayout parent = new FrameLayout(app);
		// getView with no view to reuse inflates row_grid and writes the item's name; the last
		// constructor argument decides whether the cell gets an animation, none for false and one
		// for true.
		View cell = new CustomGridViewAdapter(app, R.layout.row_grid, apps, false).getView(0, null, parent);
		assertEquals("com.example.game", ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
		assertNull(cell.getAnimation());
		assertNotNull(new CustomGridViewAdapter(app, R.layout.row_grid, apps, true)
				.getView(0, null, parent).getAnimation());
	}
}
