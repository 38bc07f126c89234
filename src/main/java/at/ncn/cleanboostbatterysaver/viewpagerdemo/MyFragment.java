/*
 * Builds one of two battery pages for a pager. Page 1 shows estimated hours left for standby,
 * talk, internet, music and video. Page 2 shows health, charge capacity, temperature, voltage,
 * technology, charging status and plug source. The pager adapter puts the page number in the
 * arguments, onCreate reads it, and onCreateView inflates and fills the matching layout. Readings
 * come from static data in ConstantData. A JSON record saved in the default shared preferences
 * under battery_details, when present, overrides the per-device figures. Device size flags in
 * ConstantData decide row padding and text size.
 */
package at.ncn.cleanboostbatterysaver.viewpagerdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.R;
import at.ncn.cleanboostbatterysaver.data.Battery_Details;
import at.ncn.cleanboostbatterysaver.data.ConstantData;

import com.google.gson.Gson;

// Fragment's Content
public class MyFragment extends Fragment {
	/**
	 * mCurrentPage picks the layout: 1 is the info page, 2 the status page, and any other value
	 * leaves onCreateView returning null. intLevel holds the current battery level, which the
	 * estimates use as a percentage.
	 */
	private int mCurrentPage, intLevel;
	Activity mainActivity;
	/**
	 * Saved JSON snapshot of the battery details, read once in the Activity constructor. It stays
	 * empty when the no-argument constructor is used, so the saved-details branches are then
	 * skipped.
	 */
	private String strbattery_details = "";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Parsed form of the saved JSON, rebuilt each time a page with saved details is drawn.
	 */
	private Battery_Details get_battery_details;
	/**
	 * Created only in the Activity constructor, which is also the only place the JSON string can
	 * become non-empty, so it is set whenever the saved-details branches use it.
	 */
	private Gson gson;

	/**
	 * Sets none of the preference fields, so a fragment built this way shows only the ConstantData
	 * figures.
	 */
	public MyFragment() {
		// constructor default
	}

	/**
	 * Reads the saved record at construction time, so a record saved later is only seen by a
	 * fragment built after it.
	 */
	@SuppressLint("ValidFragment")
	public MyFragment(Activity mainActivity) {
		this.mainActivity = mainActivity;
		preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
		editor = preferences.edit();
		// An empty default means no saved record, which is what the later empty-string checks test
		// for.
		strbattery_details = preferences.getString("battery_details", "");
		gson = new Gson();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing page number defaults to 1, the info page.
		mCurrentPage = getArguments().getInt("current_page", 1);
		// A fragment the system restores is built with the no-argument constructor, so the
		// activity that sizes the tablet text is taken from the host.
		mainActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null unless the page number is 1 or 2.
		View view = null;

		// Manage Data Of betteryinfo Page
		if (mCurrentPage == 1) {
			// Inflated without attaching, since the fragment framework attaches the returned view
			// itself.
			view = inflater.inflate(R.layout.betteryinfo, container,
					false);
			
			// Row containers, used only to change padding on larger devices.
			LinearLayout llstandby=(LinearLayout) view.findViewById(R.id.llstandby);
			LinearLayout llphone=(LinearLayout) view.findViewById(R.id.llphone);
			LinearLayout llnetwork=(LinearLayout) view.findViewById(R.id.llnetwork);
			LinearLayout llmusic=(LinearLayout) view.findViewById(R.id.llmusic);
			LinearLayout llvideo=(LinearLayout) view.findViewById(R.id.llvideo);
			
			TextView lblstandby = (TextView) view.findViewById(R.id.lblstandby);
			TextView lblphoneview = (TextView) view.findViewById(R.id.lblphone);
			TextView lblnetworkview = (TextView) view.findViewById(R.id.lblNetwork);
			TextView lblmusicview = (TextView) view.findViewById(R.id.lblmusic);
			TextView lblvideoview = (TextView) view.findViewById(R.id.lblvideo);
			
			TextView txtstandbyview = (TextView) view.findViewById(R.id.txtstandby);
			TextView txtphoneview = (TextView) view.findViewById(R.id.txtphone);
			TextView txtnetworkview = (TextView) view.findViewById(R.id.txtNetwork);
			TextView txtmusicview = (TextView) view.findViewById(R.id.txtMusic);
			TextView txtvideoview = (TextView) view.findViewById(R.id.txtVideo);
			

			// Every label and value on this page gets the same font from ConstantData.
			lblstandby.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtstandbyview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lblphoneview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtphoneview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lblnetworkview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtnetworkview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lblmusicview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtmusicview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lblvideoview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtvideoview.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
						
			//Lets Other Device
			if (ConstantData.devicesize_flag > 2) {
				// A flag above 2 adds 10 px of top and bottom padding to each row, and a flag
				// above 3 also sets all ten texts to the text18size dimension, so a tablet gets
				// both changes.
				llstandby.setPadding(0, 10, 0, 10);
				llphone.setPadding(0, 10, 0, 10);
				llnetwork.setPadding(0, 10, 0, 10);
				llmusic.setPadding(0, 10, 0, 10);
				llvideo.setPadding(0, 10, 0, 10);
				
				// lets Tablet device
				if (ConstantData.devicesize_flag > 3) {
						lblstandby.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						lblphoneview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						lblnetworkview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						lblmusicview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						lblvideoview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						
						txtstandbyview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						txtphoneview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						txtnetworkview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						txtmusicview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
						txtvideoview.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
				}
			}
			// Only standbytime is tested, yet all five ConstantData strings are parsed inside this
			// block.
			if (ConstantData.standbytime!=null) {
				
				 // Each estimate scales the stored full-charge hours by the level as a percent,
				 // with integer division. For example, standbytime "20" at level 75 gives
				 // 20*75/100 = 15 h, and "10" at level 33 gives 330/100 = 3 h, with the fraction
				 // dropped.
				 intLevel = ConstantData.btInfo_Data.getLevel();
				// Standby Battery time (In Constant Data)
				txtstandbyview.setText((Integer.parseInt(ConstantData.standbytime)*intLevel)/100+" h");
				// Talk Battery time (In Constant Data)
				txtphoneview.setText((Integer.parseInt(ConstantData.talktime)*intLevel)/100+" h");
				// internet Battery time (In Constant Data)
				txtnetworkview.setText((Integer.parseInt(ConstantData.internet)*intLevel)/100+" h");
				// music Battery time (In Constant Data)
				txtmusicview.setText((Integer.parseInt(ConstantData.music)*intLevel)/100+" h");
				// Video Battery time (In Constant Data)
				txtvideoview.setText((Integer.parseInt(ConstantData.video)*intLevel)/100+" h");
				
			}
			// For Update value
			if (!strbattery_details.equalsIgnoreCase("")) {
				// Runs after the ConstantData block, so the saved figures overwrite whatever text
				// it set, using the same level-percent arithmetic.
				get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);
			 // The level is read again here because this branch can run when the ConstantData
			 // block above was skipped.
			 intLevel = ConstantData.btInfo_Data.getLevel();
			// Standby Battery time (From saved battery details)
			txtstandbyview.setText((Integer.parseInt(get_battery_details.getStandbytime())*intLevel)/100+" h");
			// Talk Battery time (From saved battery details)
			txtphoneview.setText((Integer.parseInt(get_battery_details.getTalktime())*intLevel)/100+" h");
			// internet Battery time (From saved battery details)
			int get_internet_time=(Integer.parseInt(get_battery_details.getInternet())*intLevel)/100;
			txtnetworkview.setText(get_internet_time+" h");
			// music Battery time (From saved battery details)
			txtmusicview.setText((Integer.parseInt(get_battery_details.getMusic())*intLevel)/100+" h");
			// Video Battery time (From saved battery details)
			txtvideoview.setText((Integer.parseInt(get_battery_details.getVideo())*intLevel)/100+" h");
			}
						
		}

		/*********************************************************************************************************************/
		// Manage Data Of Status Page
	
		if (mCurrentPage == 2) {
			// Same flow as the info page: inflate, find views, apply fonts and size rules, then
			// fill in the readings.
			view = inflater.inflate(R.layout.betterystatus, container,
					false);
			//Layout Object
			LinearLayout llhealth=(LinearLayout) view.findViewById(R.id.llhealth);
			LinearLayout llcurrentbattery=(LinearLayout) view.findViewById(R.id.llcurrentbattery);
			LinearLayout lltemperature=(LinearLayout) view.findViewById(R.id.lltempture);
			LinearLayout llvoltage=(LinearLayout) view.findViewById(R.id.llvoltage);
			LinearLayout lltechnology=(LinearLayout) view.findViewById(R.id.lltechnology);
			final LinearLayout llstatus=(LinearLayout) view.findViewById(R.id.llstatus);
			LinearLayout llplugged=(LinearLayout) view.findViewById(R.id.llplugged);
			
			final ImageView imgstatus=(ImageView) view.findViewById(R.id.imgstatus);
			
			//Lable Object
			TextView lblhealth = (TextView) view.findViewById(R.id.lblhealth);
			TextView lblcurrentbattery = (TextView) view.findViewById(R.id.lblcurrentbattery);
			TextView lbltemperature = (TextView) view.findViewById(R.id.lbltemperature);
			TextView lblvoltage = (TextView) view.findViewById(R.id.lblvoltage);
			TextView lbltechonlogy = (TextView) view.findViewById(R.id.lbltechonlogy);
			TextView lblstatus = (TextView) view.findViewById(R.id.lblstatus);
			TextView lblplugged = (TextView) view.findViewById(R.id.lblplugged);
			
			//Text Field Object
			TextView txthealth = (TextView) view.findViewById(R.id.txthealth);
			TextView txtcrntbattery = (TextView) view.findViewById(R.id.txtcrntbattery);
			TextView txttemperature = (TextView) view.findViewById(R.id.txttemperature);
			TextView txtvoltage = (TextView) view.findViewById(R.id.txtvoltage);
			TextView txttechonlogy = (TextView) view.findViewById(R.id.txttechonlogy);
			TextView txtstatus = (TextView) view.findViewById(R.id.txtstatus);
			TextView txtplugged = (TextView) view.findViewById(R.id.txtplugged);
			

			
			lblhealth.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txthealth.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lblcurrentbattery.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtcrntbattery.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lbltemperature.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txttemperature.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lblvoltage.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtvoltage.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lbltechonlogy.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txttechonlogy.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lblstatus.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtstatus.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			
			lblplugged.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			txtplugged.setTypeface(ConstantData.font_style(getActivity(),ConstantData.font_COPRGTB));
			//Margin For Other Devices
			//Lets Other
			if (ConstantData.devicesize_flag > 2) {
				// Same size rules as the info page, applied to seven rows and fourteen texts.
				llhealth.setPadding(0, 10, 0, 10);
				llcurrentbattery.setPadding(0, 10, 0, 10);
				lltemperature.setPadding(0, 10, 0, 10);
				llvoltage.setPadding(0, 10, 0, 10);
				lltechnology.setPadding(0, 10, 0, 10);
				llstatus.setPadding(0, 10, 0, 10);
				llplugged.setPadding(0, 10, 0, 10);
				//Lets Tablet
				if (ConstantData.devicesize_flag > 3) {
					lblhealth.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					lblcurrentbattery.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					lbltemperature.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					lblvoltage.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					lbltechonlogy.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					lblstatus.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					lblplugged.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					
					txthealth.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					txtcrntbattery.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					txttemperature.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					txtvoltage.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					txttechonlogy.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					txtstatus.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
					txtplugged.setTextSize(mainActivity.getResources().getDimension(R.dimen.text18size));
				}
			}
						
			//Data belongs To Battery 
			int get_health = ConstantData.btInfo_Data.getHealth();
			// Health, status and plug codes are turned into text by looking up their decimal
			// string form in ConstantData tables.
			String health = ConstantData.bat_health_hashTable.get(get_health + "");
			float get_temperature = ConstantData.btInfo_Data.getTemperature();
			
			// Divides the raw reading by 10 as a float, so a reading of 305 shows as 30.5℃.
			get_temperature = get_temperature / 10;
			String temperature = get_temperature + "\u2103"; // degree Celsius sign
			int get_voltage = ConstantData.btInfo_Data.getVoltage();
			String voltage = get_voltage + "mV";
			String technology = ConstantData.btInfo_Data.getTechnology();
			// The current battery level, used below as the percent for the capacity figure.
			int level = ConstantData.btInfo_Data
					.getLevel();
			
			int get_status = ConstantData.btInfo_Data.getStatus();
			String status = ConstantData.bat_status_hashTable.get(get_status
					+ "");
			// Shows the charge icon when the status text is CHARGING or FULL, in any letter case,
			// and the uncharge icon otherwise.
			if (status.equalsIgnoreCase("CHARGING") || status.equalsIgnoreCase("FULL")) {
				imgstatus.setImageResource(R.drawable.status_charge_icon);
			}else {
				imgstatus.setImageResource(R.drawable.status_uncharge_icon);
			}
			int get_plugged = ConstantData.btInfo_Data.getPlugged();
			String plugged = ConstantData.bat_plugged_hashTable.get(get_plugged + "");
			// Default battery mAH
			txtcrntbattery.setText("Unknown mAH");
			//Battery Mh to value in constant data
			if (ConstantData.batterymAH!=null) {
				// Capacity is scaled by level the same integer way: batterymAH "3000" at level 40
				// gives 3000*40/100 = 1200mAH. Without this figure the Unknown text stays.
				txtcrntbattery.setText((Integer.parseInt(ConstantData.batterymAH)*level)/100+"mAH");
			}
			//For Update Purpose
			if (!strbattery_details.equalsIgnoreCase("")) {
				// The saved capacity, when present, replaces both the default and the ConstantData
				// value because it is set last.
				get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);	
				txtcrntbattery.setText((level*Integer.parseInt(get_battery_details.getBatterymAH()))/100+"mAH");			
			}
			
		
			// Setting Data Of Text label
		
			txthealth.setText(health);
			txttemperature.setText(temperature);
			txtvoltage.setText(voltage);
			txttechonlogy.setText(technology);
			txtstatus.setText(status);
			txtplugged.setText(plugged);
			
			
			
		}
		
		return view;
	}
}
