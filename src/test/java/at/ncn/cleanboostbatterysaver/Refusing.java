package at.ncn.cleanboostbatterysaver;

import android.content.ContentResolver;
import android.media.AudioManager;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * Test shadows for a device that, while {@link #refused} is set, refuses writing system settings
 * and silencing the ringer, as it does without those grants. A test that sets it clears it.
 */
final class Refusing {

	static boolean refused;

	@Implements(Settings.System.class)
	public static class SystemSettings extends ShadowSettings.ShadowSystem {
		@Implementation
		protected static boolean putStringForUser(ContentResolver resolver, String name, String value,
				int user) {
			if (refused) {
				throw new SecurityException("not allowed to modify system settings");
			}
			return ShadowSettings.ShadowSystem.putStringForUser(resolver, name, value, user);
		}
	}

	@Implements(AudioManager.class)
	public static class Audio extends ShadowAudioManager {
		@Override
		@Implementation
		protected void setRingerMode(int ringerMode) {
			if (refused && ringerMode == AudioManager.RINGER_MODE_SILENT) {
				throw new SecurityException("not allowed to change Do Not Disturb state");
			}
			super.setRingerMode(ringerMode);
		}
	}
}
