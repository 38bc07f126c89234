/*
 * Runs a phone optimizing screen: after a short animated scan it lists running non-system apps
 * with their icons and offers one-tap controls for Wi-Fi, Bluetooth, screen brightness, screen
 * timeout and sound. onCreate starts two background threads. One fills the progress bar. The other
 * steps a counter, posts the five scan_* methods to the UI thread at 60 and 70, and relabels the
 * bottom button at 100. A Timer task fires once after 1.5 s: it asks the package manager to free
 * storage, then fills gridArray from the running processes. The button's label then decides its
 * action, and "optimize now" leads to app_restart three seconds later.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.ncn.cleanboostbatterysaver.data.ConstantData;
import at.ncn.cleanboostbatterysaver.data.CustomGridViewAdapter;
import at.ncn.cleanboostbatterysaver.data.Item;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class BT_Optimize_screen extends Activity {

	private BluetoothAdapter mBluetoothAdapter;
	private Button btncancel, btnwifidata, btnbluetoothdata;
	private WindowManager.LayoutParams lp;
	/**
	 * progress_counter drives the progress bar from the first thread; progress is the scan step
	 * counter of the second thread, moving in tens.
	 */
	private int progress = 0, progress_counter = 0;
	private TextView txtSaver_Recommendations, manual_wifi, manual_head,
			manual_silent, manual_brightness, manual_timeout,
			manual_bluetooth, txtpower_consumption;
	private ProgressBar pb_optimize;
	private ActivityManager activityManager;
	private Animation fade_out;
	private Handler handler;
	/**
	 * Besides running the app listing, a non-null timer makes the second thread step every 350 ms
	 * instead of 1500 ms; cancel() never sets it back to null.
	 */
	private Timer timer_optimze_screen;
	private TimerTask timerTask_optimize_screen;
	private LinearLayout llwifi_data, llsilent_mode, llscreen_timeout,
			llscreen_brightness, llbluetooth_data, line;
	private ImageButton imgbtnsilent_mode, imgbtnscreen_brightness,
			imgbtnscreen_timeout;
	private int paramsheightvaleu, paramswidthvaleu;
	private GridView gridView;
	/**
	 * Filled on the UI thread by the timer task. It is read when the button is labelled and
	 * swapped for a new empty list by app_restart.
	 */
	private ArrayList<Item> gridArray = new ArrayList<Item>();
	private CustomGridViewAdapter customGridAdapter;
	private WifiManager wifiManager;
	/**
	 * brighnessvalue holds a dialog index 0–4 and curBrightnessValue the raw 0–255 setting (25
	 * when it can't be read). After a scan, setTimeout holds a dialog index 0–5, not milliseconds.
	 * sound_mode holds either a ringer mode or a music volume, chosen by devicesize_flag.
	 */
	private int brighnessvalue = 0, setTimeout = 0, curBrightnessValue = 25,
			sound_mode = 0;
	private AudioManager audio_mngr;
	private Window window;
	/**
	 * Passed to the reflective freeStorage call as the amount to free, so the request is as large
	 * as a long allows.
	 */
	private static final long CACHE_APP = Long.MAX_VALUE;
	private long codeSize = 0, cacheSize = 0;
	private int devicesize_flag;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bt_optimize);

		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		editor=preferences.edit();

		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setText(getString(R.string.optimize));

		// Stored elsewhere; 0 when absent. At 3 or more the sound control works on stream volumes
		// instead of the ringer mode.
		devicesize_flag=preferences.getInt("devicesize_flag", 0);

		handler = new Handler();
		fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		audio_mngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		pb_optimize = (ProgressBar) findViewById(R.id.pb_optimize);
		btncancel = (Button) findViewById(R.id.btncancel);
		txtSaver_Recommendations = (TextView) findViewById(R.id.txtSaver_Recommendations);
		txtpower_consumption = (TextView) findViewById(R.id.txtpower_consumption);

		// display wifi Layout
		llwifi_data = (LinearLayout) findViewById(R.id.llwifi_data);
		line = (LinearLayout) findViewById(R.id.line);
		llbluetooth_data = (LinearLayout) findViewById(R.id.llbluetooth_data);
		llscreen_brightness = (LinearLayout) findViewById(R.id.llscreen_brightness);
		llscreen_timeout = (LinearLayout) findViewById(R.id.llscreen_timeout);
		llsilent_mode = (LinearLayout) findViewById(R.id.llsilent_mode);
		// img button for display
		btnwifidata = (Button) findViewById(R.id.btnwifidata);
		btnbluetoothdata = (Button) findViewById(R.id.btnbluetoothdata);
		imgbtnscreen_brightness = (ImageButton) findViewById(R.id.imgbtnscreen_brightness);
		imgbtnscreen_timeout = (ImageButton) findViewById(R.id.imgbtnscreen_timeout);
		imgbtnsilent_mode = (ImageButton) findViewById(R.id.imgbtnsilent_mode);

		// text views for display orignal value
		manual_head = (TextView) findViewById(R.id.manual_head);
		manual_wifi = (TextView) findViewById(R.id.manual_wifi);
		manual_bluetooth=(TextView) findViewById(R.id.manual_bluetooth);
		manual_silent = (TextView) findViewById(R.id.manual_silent);
		manual_brightness = (TextView) findViewById(R.id.manual_brightness);
		manual_timeout = (TextView) findViewById(R.id.manual_timeout);

		// font style
		txtinfoname.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB), Typeface.BOLD);
		txtSaver_Recommendations.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		txtpower_consumption.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		manual_head.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB), Typeface.BOLD);
		manual_wifi.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		manual_bluetooth.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		manual_silent.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		manual_brightness.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		manual_timeout.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		btncancel.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		btnwifidata.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));
		btnbluetoothdata.setTypeface(ConstantData.font_style(this,
				ConstantData.font_COPRGTB));

		pb_optimize.setProgress(0);

		pb_optimize.setProgressDrawable(getResources().getDrawable(
				R.drawable.progressbar2));

		gridView = (GridView) findViewById(R.id.gridView1);

		// Raises progress_counter from 1 to 101, 45 ms apart, so the bar reaches 100 after about
		// 4.5 s; the guard below skips the final 101.
		new Thread(new Runnable() {

			public void run() {
				while (progress_counter <= 100) {
					progress_counter++;

					try {
						Thread.sleep(45);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (progress_counter <= 100) {

						pb_optimize.setProgress(progress_counter);

					}

				}
			}
		}).start();

		// Trace: progress goes 10, 20, … 110, since the loop still runs when it equals 100. The 60
		// and 70 steps run the scans, and both 100 and 110 set the button label. The 20–50 and
		// 80–90 branches post empty runnables.
		new Thread(new Runnable() {

			@SuppressWarnings("static-access")
			public void run() {
				while (progress <= 100) {
					progress += 10;
					if (timer_optimze_screen != null) {

						try {
							Thread.sleep(350);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					} else {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (progress >= 100) {
						// With at least one app listed, the button offers to optimize; otherwise
						// it reads Finish. The click handler below acts on exactly these labels.
						runOnUiThread(new Runnable() {

							public void run() {
								if (gridArray.size() > 0) {
									btncancel
											.setText(getString(R.string.optimize_now));

								} else {
									btncancel.setText(getString(R.string.Finish));

								}
							}
						});
					} else if (progress >= 80) {
						runOnUiThread(new Runnable() {

							public void run() {

							}
						});
					} else if (progress >= 60) {
						runOnUiThread(new Runnable() {

							// Runs at both 60 and 70. Each run re-reads the values and re-attaches
							// the click listeners, so the second run just refreshes the first.
							public void run() {
								scan_wifi_data();
								scan_bluetooth_data();
								scan_screen_brightness_data();
								scan_screen_timeout_data();
								scan_silent_mode_data();

							}
						});
					} else if (progress >= 40) {
						runOnUiThread(new Runnable() {

							public void run() {

							}
						});
					} else if (progress >= 20) {
						runOnUiThread(new Runnable() {

							public void run() {

							}
						});
					}
				}
			}
		}).start();

		// show active apps
		timerTask_optimize_screen = new TimerTask() {

			@Override
			public void run() {

				// Cancelling its own timer from inside the task lets this run finish but stops
				// every later run, so the 100 ms period below never repeats.
				if (timer_optimze_screen != null) {
					timer_optimze_screen.cancel();

				}
				// The handler was created in onCreate on the UI thread, so the listing runs there
				// and may touch views.
				handler.post(new Runnable() {
					@SuppressWarnings({ "rawtypes" })
					@Override
					public void run() {
						@SuppressWarnings("null")
						final PackageManager pm = BT_Optimize_screen.this
								.getPackageManager();

						Class packageManagerClass = pm.getClass();
						Method[] declaredMethods = packageManagerClass
								.getDeclaredMethods();
						// Calls the first declared method named freeStorage with the arguments
						// (CACHE_APP, null). If the signature or permissions don't fit, invoke
						// throws, and the exception is dropped without effect.
						for (final Method method : declaredMethods) {
							if (method.getName().equals("freeStorage")) {
								// Found the correct "freeStorage" method
								try {
									method.invoke(pm, CACHE_APP, null);
								} catch (Exception e) {
									// Wrong parameters or security we cannot
									// use
									// this
								}

								break;
							}
						}

						final List<RunningAppProcessInfo> pids = activityManager
								.getRunningAppProcesses();

						Semaphore semaphore = new Semaphore(1, true);
						// Each process other than this app's own is looked up by its process name.
						// A name with a ":" suffix is not a package name, so its lookup throws
						// NameNotFoundException and the process is skipped.
						for (int i = 0; i < pids.size(); i++) {
							RunningAppProcessInfo info = pids.get(i);

							String processName = info.processName;

							if (!processName
									.equals("at.ncn.cleanboostbatterysaver")) {
								try {
									PackageInfo stats = pm.getPackageInfo(
											processName, 0);
									if (!isSystemPackage(stats)) {

										try {
											// Size of the installed APK file. A path that can't be
											// read gives 0, and that app is then left out of the
											// grid.
											codeSize = new java.io.File(stats.applicationInfo.sourceDir).length();
										} catch (Exception e) {
											Log.e("codeSize", "" + e.toString());
											codeSize = 0;
										}
										if (codeSize > 0) {

											try {

												Drawable icons = pm
														.getApplicationIcon(info.processName);

												gridArray
														.add(new Item(
																icons,
																processName));

											} catch (Exception e) {
												Log.e("icon", e.toString());
											}

										}
									}
								} catch (NameNotFoundException e) {
									e.printStackTrace();
								}
							}

							int array_size = gridArray.size();
							// This check runs after each process, so the adapter is rebuilt each
							// time. With 3 apps listed the text reads "3 " plus the
							// power_and_memory string.
							if (array_size > 0) {
								gridView.setVisibility(View.VISIBLE);
								txtSaver_Recommendations.setVisibility(View.VISIBLE);
								txtpower_consumption.setVisibility(View.VISIBLE);
								line.setVisibility(View.VISIBLE);
								txtpower_consumption.setText(array_size + " "
										+ getString(R.string.power_and_memory));

								// The fourth argument is false for the plain listing; the optimize
								// click rebuilds the grid with true.
								customGridAdapter = new CustomGridViewAdapter(
										BT_Optimize_screen.this,
										R.layout.row_grid, gridArray, false);
								gridView.setAdapter(customGridAdapter);
							} else {
								line.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
								txtpower_consumption.setVisibility(View.GONE);
								txtSaver_Recommendations.setVisibility(View.GONE);
							}

						}

					}
				});
			}

		};
		timer_optimze_screen = new Timer();
		// First run after 1500 ms; the 100 ms period has no effect because the task cancels the
		// timer.
		timer_optimze_screen.schedule(timerTask_optimize_screen, 1500, 100);

		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stops a listing that hasn't started yet, for example when the user leaves before
				// the 1.5 s delay.
				if (timer_optimze_screen != null) {
					timer_optimze_screen.cancel();
				}

				// The label is compared case-insensitively with the string resources. Any label
				// other than optimize-now just closes the screen.
				String txtvalue = btncancel.getText().toString();
				if (txtvalue.equalsIgnoreCase(BT_Optimize_screen.this
						.getResources().getString(R.string.Cancel))) {
					finish();
				} else if (txtvalue.equalsIgnoreCase(BT_Optimize_screen.this
						.getResources().getString(R.string.optimize_now))) {
					customGridAdapter = new CustomGridViewAdapter(
							BT_Optimize_screen.this,
							R.layout.row_grid, gridArray, true);
					gridView.setAdapter(customGridAdapter);

					// Waits 3 s on the thread's own monitor, which nothing notifies. It then hands
					// app_restart to the UI thread, because app_restart resets views.
					new Thread() {
						public void run() {
							try {
								synchronized (this) {
									wait(3000);

									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											app_restart();
										}
									});

								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();

				} else if (txtvalue.equalsIgnoreCase(BT_Optimize_screen.this
						.getResources().getString(R.string.Finish))) {

					finish();

				}

				else {
					finish();
				}
			}
		});

		// Casting getApplication() requires the application class to be Analytics; the hit records
		// a screen view named "Optimize".
		tracker=((Analytics)getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
		tracker.setScreenName("Optimize");
		tracker.send(new HitBuilders.AppViewBuilder().build());

	}

	/**
	 * True when the FLAG_SYSTEM bit is set in the package's application flags.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {

		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Repeats the freeStorage request, then stops every running non-system package except this
	 * app, not only those shown in the grid. It then empties the grid and reports how many apps
	 * had been listed.
	 */
	private void app_restart() {
		final PackageManager pm = BT_Optimize_screen.this.getPackageManager();

		Class packageManagerClass = pm.getClass();
		Method[] declaredMethods = packageManagerClass.getDeclaredMethods();
		for (final Method method : declaredMethods) {
			if (method.getName().equals("freeStorage")) {
				// Found the correct "freeStorage" method
				try {
					method.invoke(pm, CACHE_APP, null);
				} catch (Exception e) {
					// Wrong parameters or security we cannot use this

				}

				break;
			}
		}

		final List<RunningAppProcessInfo> pids = activityManager
				.getRunningAppProcesses();

		for (int i = 0; i < pids.size(); i++) {
			RunningAppProcessInfo info = pids.get(i);

			String processName = info.processName;
			// The package part of a process name, e.g. "pkg.name:remote" gives "pkg.name"; names
			// without ":" stay whole.
			String packageName = (info.processName.split(":"))[0];

			if (!processName.equals("at.ncn.cleanboostbatterysaver")) {
				try {
					// System apps are not listed by the scan, and are left running here too.
					if (isSystemPackage(pm.getPackageInfo(processName, 0))) {
						continue;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// Both calls take the package name, so every process of that package is targeted,
				// not just this one.
				activityManager
						.killBackgroundProcesses(packageName);
				activityManager.restartPackage(packageName);

			}

		}

		// A new empty list replaces the old one, so the grid clears. The count shown below is
		// taken before that.
		int killed = gridArray.size();
		gridArray = new ArrayList<Item>();
		customGridAdapter = new CustomGridViewAdapter(this,
				R.layout.row_grid, gridArray, false);
		gridView.setAdapter(customGridAdapter);
		// Switches the button to Finish, so a further click just closes the screen.
		btncancel.setText(getString(R.string.Finish));
		txtpower_consumption.setText(killed + " "
				+ getString(R.string.power_and_memory_killed));

	}

	/**
	 * The label shows the Wi-Fi state at scan time. Each click toggles from the current state and
	 * sets the label right away, before the change completes.
	 */
	public void scan_wifi_data() {

		if (wifiManager.isWifiEnabled()) {
			btnwifidata.setText(getString(R.string.ON));
		} else {
			btnwifidata.setText(getString(R.string.OFF));
		}
		llwifi_data.setVisibility(View.VISIBLE);
		// One shared fade_out animation instance serves all five rows.
		llwifi_data.setAnimation(fade_out);

		btnwifidata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					btnwifidata.setText(getString(R.string.OFF));

				}

				else {
					wifiManager.setWifiEnabled(true);
					btnwifidata.setText(getString(R.string.ON));

				}
			}
		});

	}

	private void scan_bluetooth_data() {

		llbluetooth_data.setVisibility(View.VISIBLE);
		llbluetooth_data.setAnimation(fade_out);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Only ON, OFF and TURNING_OFF set the label. TURNING_ON leaves whatever label the button
		// already had, and with no adapter the label is untouched.
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				btnbluetoothdata.setText(getString(R.string.ON));
			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				btnbluetoothdata.setText(getString(R.string.OFF));
			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
				btnbluetoothdata.setText(getString(R.string.OFF));
			}

		}

		btnbluetoothdata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The adapter is fetched again on each click. ON disables it, while OFF or
				// TURNING_OFF enables it; TURNING_ON does nothing. The label reflects the request,
				// not a confirmed state.
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter == null) {
					Toast.makeText(
							BT_Optimize_screen.this,
							getResources()
									.getString(
											R.string.Device_does_not_support_Bluetooth),
							Toast.LENGTH_SHORT).show();
				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					mBluetoothAdapter.disable();
					btnbluetoothdata.setText(getString(R.string.OFF));

				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					mBluetoothAdapter.enable();
					btnbluetoothdata.setText(getString(R.string.ON));

				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
					mBluetoothAdapter.enable();
					btnbluetoothdata.setText(getString(R.string.ON));

				}
			}
		});

	}

	private void scan_screen_brightness_data() {

		llscreen_brightness.setVisibility(View.VISIBLE);
		llscreen_brightness.setAnimation(fade_out);

		window = getWindow();
		// The window and its attributes are kept in fields, because the brightness dialog writes
		// screenBrightness into lp and applies it to window.
		lp = window.getAttributes();

		try {
			curBrightnessValue = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("SettingNotFoundException", e.toString());
			curBrightnessValue = 25;
			Toast.makeText(
					BT_Optimize_screen.this,
					getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}

		// Buckets of the 0–255 setting: 1–25 → 0, 26–63 → 1, 64–127 → 2, 128–191 → 3, 192–255 → 4.
		// For example 100 gives index 2 and the third icon. At 0 only the icon changes, and values
		// above 255 change nothing.
		if (curBrightnessValue == 0) {
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.brightness_1_36);
		} else if (curBrightnessValue <= 25) {
			brighnessvalue = 0;

			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.brightness_1_36);

		} else if (curBrightnessValue <= 63) {
			brighnessvalue = 1;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.brightness_2_36);

		} else if (curBrightnessValue <= 127) {
			brighnessvalue = 2;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.brightness_3_36);

		} else if (curBrightnessValue <= 191) {
			brighnessvalue = 3;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.brightness_4_36);

		} else if (curBrightnessValue <= 255) {
			brighnessvalue = 4;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.brightness_5_36);

		}

		// The setting is read again on click, so the dialog preselects the current level even if
		// it changed since the scan.
		imgbtnscreen_brightness.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				window = getWindow();
				lp = window.getAttributes();

				try {
					curBrightnessValue = android.provider.Settings.System
							.getInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_BRIGHTNESS);
				} catch (SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("SettingNotFoundException", e.toString());
					curBrightnessValue = 25;
					Toast.makeText(
							BT_Optimize_screen.this,
							getResources().getString(
									R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}
				if (curBrightnessValue == 0) {
					// keep the previous selection
				} else if (curBrightnessValue <= 25) {
					brighnessvalue = 0;

				} else if (curBrightnessValue <= 63) {
					brighnessvalue = 1;

				} else if (curBrightnessValue <= 127) {
					brighnessvalue = 2;

				} else if (curBrightnessValue <= 191) {
					brighnessvalue = 3;

				} else if (curBrightnessValue <= 255) {
					brighnessvalue = 4;

				}
				openDialog_for_Screen_Brightness(brighnessvalue);

			}
		});
	}

	/**
	 * Maps the system timeout in milliseconds to a dialog index: 15 s → 0, 30 s → 1, 1 min → 2, 2
	 * min → 3, 10 min → 4, 30 min → 5.
	 */
	private void scan_screen_timeout_data() {
		llscreen_timeout.setVisibility(View.VISIBLE);
		llscreen_timeout.setAnimation(fade_out);

		// Returns 0 when the setting is missing, which falls to the default branch below.
		setTimeout = Settings.System.getInt(this.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);

		if (setTimeout == 15000) {
			setTimeout = 0;
			imgbtnscreen_timeout
					.setBackgroundResource(R.drawable.timeout_15s36);

		}

		else if (setTimeout == 30000) {
			setTimeout = 1;
			imgbtnscreen_timeout
					.setBackgroundResource(R.drawable.timeout_30s_36);
		}

		else if (setTimeout == 60000) {
			setTimeout = 2;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_1m_36);
		} else if (setTimeout == 120000) {
			setTimeout = 3;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_2m_36);

		} else if (setTimeout == 600000) {
			setTimeout = 4;
			imgbtnscreen_timeout
					.setBackgroundResource(R.drawable.timeout_10m_36);

		} else if (setTimeout == 1800000) {
			setTimeout = 5;
			imgbtnscreen_timeout
					.setBackgroundResource(R.drawable.timeout_30m_36);

		}

		else {
			// Any other value, e.g. 300000 (5 min), shows the 15 s icon and preselects index 0.
			setTimeout = 0;
			imgbtnscreen_timeout
					.setBackgroundResource(R.drawable.timeout_15s36);

		}
		// Re-reads the setting on click, so the dialog preselects the timeout in effect now.
		imgbtnscreen_timeout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTimeout = Settings.System.getInt(
						BT_Optimize_screen.this.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 0);

				if (setTimeout == 15000) {
					setTimeout = 0;
				}

				else if (setTimeout == 30000) {
					setTimeout = 1;
				}

				else if (setTimeout == 60000) {
					setTimeout = 2;
				} else if (setTimeout == 120000) {
					setTimeout = 3;
				} else if (setTimeout == 600000) {
					setTimeout = 4;
				} else if (setTimeout == 1800000) {
					setTimeout = 5;
				}

				else {
					setTimeout = 0;

				}
				openDialog_for_Screen_timeout(setTimeout);
			}
		});
	}

	/**
	 * Shows and cycles the sound state. The source depends on devicesize_flag: the music volume at
	 * 3 or more, the ringer mode otherwise.
	 */
	private void scan_silent_mode_data() {

		llsilent_mode.setVisibility(View.VISIBLE);
		llsilent_mode.setAnimation(fade_out);

		sound_mode = audio_mngr.getRingerMode();
		int musicVolume = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
		int notificationVolume = audio_mngr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

		if (devicesize_flag >= 3) {

			sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);

			// Volume buckets: 0 or less → silent icon, 1–2 → sound_1, 7 or more → sound_3, 3–6 →
			// sound_2 via the else branch.
			if (sound_mode <= 0) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);

			} else if (sound_mode <= 2) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_32);

			} else if (!(sound_mode <= 4) && sound_mode >= 7) {
				if (sound_mode >= 7) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);

				}
			} else {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_32);

			}

		} else {

			sound_mode = audio_mngr.getRingerMode();

			if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.vibrate_32);

			} else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);

			}
		}

		imgbtnsilent_mode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (devicesize_flag >= 3) {

					sound_mode = audio_mngr
							.getStreamVolume(AudioManager.STREAM_MUSIC);

					// Cycles 7+ → 0 → 2 → 4 → 7. The icon chosen matches the bucket the new level
					// falls in, e.g. 0 becomes 2 and shows sound_1. Music and notification streams
					// get the same level, with no flags, so no system volume UI appears.
					if (sound_mode >= 7) {
						imgbtnsilent_mode
								.setBackgroundResource(R.drawable.silent_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,
								0, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0,
								0);

					} else if (sound_mode <= 0) {
						imgbtnsilent_mode
								.setBackgroundResource(R.drawable.sound_1_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,
								2, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2,
								0);

					} else if (sound_mode <= 2) {
						imgbtnsilent_mode
								.setBackgroundResource(R.drawable.sound_2_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,
								4, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4,
								0);

					} else if (sound_mode <= 4 || sound_mode < 7) {
						imgbtnsilent_mode
								.setBackgroundResource(R.drawable.sound_3_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,
								7, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7,
								0);

					}

				} else {

					// Cycles normal → silent → vibrate → normal, storing 0, 1 or 2 under
					// "sound_mode" in the default preferences.
					sound_mode = audio_mngr.getRingerMode();

					if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
						imgbtnsilent_mode
								.setBackgroundResource(R.drawable.silent_32);
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						editor.putInt("sound_mode", 0);
						editor.commit();
					} else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
						imgbtnsilent_mode
								.setBackgroundResource(R.drawable.vibrate_32);
						editor.putInt("sound_mode", 1);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
						imgbtnsilent_mode
								.setBackgroundResource(R.drawable.sound_3_32);
						editor.putInt("sound_mode", 2);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}

				}
			}
		});

	}

	/**
	 * Builds dialogs on the parent activity when this one is hosted inside another, and on itself
	 * otherwise.
	 */
	private Context getDialogContext() {

		Context context;

		if (getParent() != null) {
			context = getParent();

		} else {

			context = this;

		}
		return context;
	}

	/**
	 * td preselects one of five levels. Before this is called, the click handler must have set
	 * window and lp, because the choice is applied through them.
	 */
	protected void openDialog_for_Screen_Brightness(int td) {

		try {

			final CharSequence[] items = new CharSequence[] {
					getString(R.string.per_10), getString(R.string.per_25),
					getString(R.string.per_50), getString(R.string.per_75),
					getString(R.string.per_100) };
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getDialogContext());
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Brightness));
			builder.setSingleChoiceItems(items, td,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							brighnessvalue++;
							float brightnessValue = 0.1f;

							// Choices 0–4 map to 0.10, 0.25, 0.5, 0.75 and 1.0 of full brightness.
							if (whichButton == 0) {

								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.brightness_1_36);
								brightnessValue = 0.10f;
								lp.screenBrightness = brightnessValue;

							} else if (whichButton == 1) {
								lp.screenBrightness = brightnessValue = 0.25f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.brightness_2_36);
							} else if (whichButton == 2) {

								lp.screenBrightness = brightnessValue = 0.5f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.brightness_3_36);
							} else if (whichButton == 3) {

								lp.screenBrightness = brightnessValue = 0.75f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.brightness_4_36);
							} else if (whichButton == 4) {
								brighnessvalue = 0;

								lp.screenBrightness = brightnessValue = 1.0f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.brightness_5_36);
							}
							// Applies the level to this window at once; the system setting is
							// written next as a 0–255 value.
							window.setAttributes(lp);
							try {
								// (int)(value * 255) gives 25, 63, 127, 191 or 255. Each lands
								// back in the bucket of the chosen index when scanned again, e.g.
								// 0.5 → 127 → index 2.
								android.provider.Settings.System.putInt(
										getContentResolver(),
										android.provider.Settings.System.SCREEN_BRIGHTNESS,
										(int) (brightnessValue * 255));
							} catch (SecurityException e) {
								// Writing system settings can be refused without that permission.
								Log.e("brightness", e.toString());
							}
						}
					});

			final AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			Log.e("Error playing file:- ", "" + e.toString());
		}
	}

	protected void openDialog_for_Screen_timeout(int td) {

		try {

			final CharSequence[] items = new CharSequence[] {
					getString(R.string.seconds_15),
					getString(R.string.seconds_30),
					getString(R.string.minute_1),
					getString(R.string.minutes_2),
					getString(R.string.minutes_10),
					getString(R.string.minutes_30) };
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getDialogContext());
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Time_out));
			builder.setSingleChoiceItems(items, td,
					new DialogInterface.OnClickListener() {
						// Kept in the listener between clicks and 0 before the first one; every
						// index from 0 to 5 sets it before the write below.
						private int time;

						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();

							// The inverse of the scan mapping: index 0–5 becomes 15 s, 30 s, 1, 2,
							// 10 or 30 minutes in milliseconds, with the matching icon.
							if (whichButton == 0) {
								time = 15000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_15s36);

							} else if (whichButton == 1) {
								time = 30000;

								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_30s_36);
							} else if (whichButton == 2) {
								time = 60000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_1m_36);

							} else if (whichButton == 3) {
								time = 120000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_2m_36);

							} else if (whichButton == 4) {
								time = 600000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_10m_36);

							} else if (whichButton == 5) {

								time = 1800000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_30m_36);

							}

							// Writing a system setting can be refused, for example without
							// permission to modify settings. The icon then goes back to the
							// timeout the system holds.
							try {
								Settings.System
										.putInt(getContentResolver(),
												Settings.System.SCREEN_OFF_TIMEOUT,
												time);
							} catch (Exception e) {
								scan_screen_timeout_data();
							}
						}
					});

			final AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			Log.e("Error playing file:- ", "" + e.toString());
		}

	}
}
