package at.ncn.cleanboostbatterysaver;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application, which keeps one analytics tracker per name for the screens.
 */
public class Analytics extends Application {

	// The property id placeholder of the analytics documentation.
	private static final String PROPERTY_ID = "UA-XXXX-Y";

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this)
					.newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
