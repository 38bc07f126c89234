package at.ncn.cleanboostbatterysaver.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;

import at.ncn.cleanboostbatterysaver.BatteryService;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Values shared by the screens: the app font, the last battery broadcast, the lookup tables for
 * the battery codes and the battery figures loaded by the splash screen.
 */
public class ConstantData {

	/** Asset path of the app's font. */
	public static final String font_COPRGTB = "fonts/COPRGTB.TTF";

	public static Typeface font_style(Context context, String fontPath) {
		return Typeface.createFromAsset(context.getAssets(), fontPath);
	}

	/** Filled by BT_Details' battery receiver and read by the details pages. */
	public static Battery_Info btInfo_Data = new Battery_Info();

	/**
	 * Keyed by the decimal text of each BatteryManager code.
	 */
	public static Hashtable<String, String> bat_health_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_status_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_plugged_hashTable = new Hashtable<String, String>();

	static {
		bat_health_hashTable.put("1", "UNKNOWN");
		bat_health_hashTable.put("2", "GOOD");
		bat_health_hashTable.put("3", "OVERHEAT");
		bat_health_hashTable.put("4", "DEAD");
		bat_health_hashTable.put("5", "OVER VOLTAGE");
		bat_health_hashTable.put("6", "UNSPECIFIED FAILURE");
		bat_health_hashTable.put("7", "COLD");

		bat_status_hashTable.put("1", "UNKNOWN");
		bat_status_hashTable.put("2", "CHARGING");
		bat_status_hashTable.put("3", "DISCHARGING");
		bat_status_hashTable.put("4", "NOT CHARGING");
		bat_status_hashTable.put("5", "FULL");

		bat_plugged_hashTable.put("0", "UNPLUGGED");
		bat_plugged_hashTable.put("1", "AC");
		bat_plugged_hashTable.put("2", "USB");
		bat_plugged_hashTable.put("4", "WIRELESS");
		bat_plugged_hashTable.put("8", "DOCK");
	}

	/** Battery figures of this device, full charge, as text. */
	public static String standbytime, talktime, internet, music, video, batterymAH;
	public static String[] display_data;
	public static ArrayList<Manufacture> manufactureDatalist = new ArrayList<Manufacture>();
	public static int devicesize_flag, screenwidth, screenheight, infocounter;

	/** Standby-time choices, in the order of the screen timeout dialog. */
	public static String[] values = new String[] { "15 seconds", "30 seconds",
			"1 minute", "2 minutes", "10 minutes", "30 minutes" };

	/** The interstitial unit id handed to the ad service (its published test unit). */
	public static final String Admob_INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

	public static void connectToBatteryService(Context context) {
		context.startService(new Intent(context, BatteryService.class));
	}

	/**
	 * Whether mobile data is on. Throws where the device refuses to tell.
	 */
	public static boolean mobiledata_enable_disable(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.isDataEnabled();
	}

	/**
	 * Switches mobile data. Throws where the device refuses, as it does for apps without the
	 * permission to modify the phone state.
	 */
	public static void turnOnDataConnection(boolean enable, Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.setDataEnabled(enable);
	}
}
