/*
 * Shows the splash layout, records the screen's size class and pixel dimensions in ConstantData
 * statics and the default SharedPreferences, then hands off to MainActivity through a Timer, but
 * only in portrait orientation. When the "splashflag" preference is true, it first starts
 * Device_Data_Loader. The loader stores size-class default battery figures, parses the raw
 * android_devices XML into ConstantData.manufactureDatalist, and overrides the figures from the
 * entry matching Build.MANUFACTURER and Build.MODEL. It saves the figures as Gson JSON under
 * "battery_details" and clears the flags, so later launches skip loading and wait 3 seconds
 * instead of 5. modeltesting repeats the same load synchronously.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.ncn.cleanboostbatterysaver.data.Battery_Details;
import at.ncn.cleanboostbatterysaver.data.ConstantData;
import at.ncn.cleanboostbatterysaver.data.MakedataModel;
import at.ncn.cleanboostbatterysaver.data.Manufacture;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Splash screen that loads the device battery data.
 */
@SuppressWarnings("deprecation")
public class BT_SplashScreen extends Activity {

     private ImageView imgsplashicon;
     private TextView txtbattery,txtsaver;

     /**
      * Read from the "splashflag" and "device_data_flag" preferences, both defaulting to true on a
      * fresh install; splashbooleanflag decides whether the loader runs and which delay is used.
      */
     private boolean splashbooleanflag,device_data_flag;
     private SharedPreferences preferences;
     private SharedPreferences.Editor editor;

     /**
      * Static copy of the size class (1 to 4) from getDeviceSize, also mirrored in ConstantData
      * and stored under "devicesize_flag".
      */
     public static int devicesize_flag;
     /**
      * Set by the parse in doInBackground or modeltesting and read afterwards by the manufacturer
      * walk, so the parse has to come first.
      */
     private Document doc;
     private String responString;
     /**
      * Holds the figures being stored; the loader creates it in doInBackground, and onPostExecute
      * adds manufacturer and model when a device entry matches.
      */
     private Battery_Details bDetails;
     /**
      * Kept so onPostExecute and onBackPressed can cancel it; it stays null when the loader was
      * never started.
      */
     private Device_Data_Loader taskDevice_Data_Loader;
     private Animation fadeInFadeOut;
     /**
      * Default display size in pixels, as reported for the current orientation.
      */
     private int width,height;

     @Override
     protected void onCreate(Bundle savedInstanceState) {

          super.onCreate(savedInstanceState);
          setContentView(R.layout.bt_splashscreen);
          Runtime.getRuntime().gc();
          preferences = PreferenceManager.getDefaultSharedPreferences(this);
          editor = preferences.edit();
          // Defaults of true send a first launch down the loader path.
          splashbooleanflag = preferences.getBoolean("splashflag",true);
          device_data_flag=preferences.getBoolean("device_data_flag", true);
          // Size class from getDeviceSize: 1 small, 2 normal or undefined, 3 large, 4 xlarge.
          ConstantData.devicesize_flag=devicesize_flag=getDeviceSize(this);
          ConstantData.infocounter=0;
          // commit writes synchronously and returns only after the size class is stored.
          editor.putInt("devicesize_flag", devicesize_flag);
          editor.commit();

          // getWidth and getHeight are deprecated display calls, covered by the class-level
          // SuppressWarnings; the results go to ConstantData and to the "screenwidth" and
          // "screenheight" keys.
          Display display =getWindowManager().getDefaultDisplay();
          width=display.getWidth();
          height=display.getHeight();
          ConstantData.screenwidth=width;
          ConstantData.screenheight=height;
          editor.putInt("screenwidth", ConstantData.screenwidth);
          editor.commit();

          editor.putInt("screenheight", ConstantData.screenheight);
          editor.commit();

          // Load the animations
          fadeInFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);

          txtbattery=(TextView)findViewById(R.id.txtbattery);
          txtsaver=(TextView)findViewById(R.id.txtsaver);

          txtbattery.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
          txtsaver.setTypeface(ConstantData.font_style(this, ConstantData.font_COPRGTB));
          imgsplashicon=(ImageView)findViewById(R.id.imgsplashicon);

          // Only the xlarge class (4) gets the larger text size; every other class keeps the
          // layout's size.
          if(devicesize_flag==4){
               txtbattery.setTextSize(getResources().getDimension(R.dimen.texttripleextralargesize));
               txtsaver.setTextSize(getResources().getDimension(R.dimen.texttripleextralargesize));
          }

          // splashbooleanflag was already read above, so this write only affects the next launch:
          // while device_data_flag is still true, "splashflag" stays true for it.
          if(device_data_flag){
               editor.putBoolean("splashflag",true);
               editor.commit();
          }
          // A first launch, or any launch before the loader has stored battery data, loads data
          // and waits 5 seconds before leaving.
          if(splashbooleanflag){

               // The string argument reaches doInBackground but is not read there.
               taskDevice_Data_Loader = new Device_Data_Loader(devicesize_flag);
               taskDevice_Data_Loader.execute("Asyntask Calling taskDevice_Data_Loader ");

               // No timer is scheduled here in landscape; the hand-off to MainActivity only
               // happens from portrait.
               if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                    // Cancels any timer still held in this field before it is replaced.
                    if (timer != null) {
                         timer.cancel();
                    }
                    // run executes on the Timer's own thread, not the main thread, and cancels the
                    // timer first, so the task runs once and the 100 ms period never repeats.
                    timerTask = new TimerTask() {
                         public void run() {
                              if (timer != null) {
                                   timer.cancel();
                              }
                              Intent intent=new Intent(BT_SplashScreen.this, MainActivity.class);
                              startActivity(intent);
                              finish();
                         }
                    };
                    timer = new Timer();
                    // The first run comes after 5000 ms; the loader runs at the same time and is
                    // not waited for.
                    timer.schedule(timerTask, 5000, 100);
               }
          }
          else{
               if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                    if (timer != null) {
                         timer.cancel();
                    }
                    timerTask = new TimerTask() {
                         public void run() {
                              if (timer != null) {
                                   timer.cancel();
                              }
                              Intent intent=new Intent(BT_SplashScreen.this, MainActivity.class);
                              startActivity(intent);
                              finish();
                         }
                    };
                    timer = new Timer();
                    // Returning launches skip the loader and wait 3000 ms, again firing once
                    // because run cancels the timer.
                    timer.schedule(timerTask, 3000, 100);
               }
          }
     }

     /**
      * Reads the battery capacity by reflection from the platform's internal PowerProfile class,
      * built with this Context, and shows it in a long Toast with a " mah" suffix. Each step
      * catches every exception and only prints the stack trace. If construction fails,
      * mPowerProfile_ stays null, the instance-method invoke then throws into the second catch,
      * and nothing is shown.
      */
     @SuppressWarnings("unchecked")
     public void getBatteryCapacity() {
          Object mPowerProfile_ = null;

          final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

          try {
               mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                         .getConstructor(Context.class).newInstance(this);
          } catch (Exception e) {
               e.printStackTrace();
          }

          try {
               // invoke returns the boxed Double from getAveragePower, hence the cast; any other
               // result type throws into the catch below.
               double batteryCapacity = (Double) Class
                         .forName(POWER_PROFILE_CLASS)
                         .getMethod("getAveragePower", java.lang.String.class)
                         .invoke(mPowerProfile_, "battery.capacity");
               Toast.makeText(this, batteryCapacity + " mah", Toast.LENGTH_LONG).show();
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     /**
      * Maps the SCREENLAYOUT_SIZE bits of screenLayout to 1 small, 2 normal, 3 large or 4 xlarge.
      * Masking leaves a single size value, so at most one boolean is true. For example, a large
      * screen sets only large and returns 3.
      */
     public int getDeviceSize(Context context)
     {
          boolean xlarge=(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
          boolean large=((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
          boolean normal=((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
          boolean small=((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
          
          // The default of 2 covers the undefined size, where none of the four booleans is true.
          int i=2;
          if(small){
               i=1;
          }
          // This chain only overrides i for xlarge, large or normal, so a small screen keeps the 1
          // set just above.
          if(xlarge){
               i=4;
          }
          else if(large){
               i=3;
          }
          else if(normal){
               i=2;
          }
          
          return i;
     }
     /**
      * Shared by onCreate, onDestroy and onBackPressed; cancelling it is what stops the pending
      * start of MainActivity.
      */
     private Timer timer;
     private TimerTask timerTask;

     /**
      * Fills battery data in two phases. doInBackground stores size-class defaults and parses the
      * device XML off the main thread; onPostExecute then runs on the main thread, walks the
      * parsed tree, applies a per-model match if one exists, and clears the first-run flags. Both
      * phases write to the outer activity's bDetails, doc and editor fields.
      */
     private class Device_Data_Loader extends AsyncTask<String, Void, String>{

          /**
           * Size class from onCreate; a value outside 1 to 4 would leave no defaults stored.
           */
          private int deviceSizeFlag;
          /**
           * Filled in onPostExecute with the stored JSON, to decide whether the first-run flags
           * can be cleared.
           */
          private String batteryDetails;
          public Device_Data_Loader(int deviceSize) {
               deviceSizeFlag=deviceSize;
          }
          @Override
          protected void onPreExecute() {
          }

          /**
           * Runs on a background thread and writes the shared ConstantData statics and the outer
           * editor from there.
           */
          @Override
          protected String doInBackground(String... arg0) {
               // A fresh Battery_Details on each run, so fields set by an earlier run do not carry
               // over.
               bDetails=new Battery_Details();
               // Exactly one of the four branches matches a class from getDeviceSize. Each sets
               // the same six figures in ConstantData and bDetails and commits bDetails as JSON,
               // so "battery_details" holds defaults before the XML lookup.
               if(deviceSizeFlag==1){

                    ConstantData.batterymAH="1500";
                    bDetails.setBatterymAH("1500");

                    ConstantData.standbytime="700";
                    bDetails.setStandbytime("700");

                    ConstantData.talktime="8";
                    bDetails.setTalktime("8");

                    ConstantData.internet="10";
                    bDetails.setInternet("10");

                    ConstantData.music="27";
                    bDetails.setMusic("27");

                    ConstantData.video="16";
                    bDetails.setVideo("16");

                    // Gson serialises the current bDetails fields; this JSON is overwritten in
                    // onPostExecute if a model matches.
                    Gson gson = new Gson();
                    String json = gson.toJson(bDetails);
                    editor.putString("battery_details",json);
                    editor.commit();
               }
               if(deviceSizeFlag==2){
                    ConstantData.batterymAH="1750";
                    bDetails.setBatterymAH("1750");

                    ConstantData.standbytime="607";
                    bDetails.setStandbytime("607");

                    ConstantData.talktime="8";
                    bDetails.setTalktime("8");

                    ConstantData.internet="10";
                    bDetails.setInternet("10");

                    ConstantData.music="35";
                    bDetails.setMusic("35");

                    ConstantData.video="25";
                    bDetails.setVideo("25");

                    Gson gson = new Gson();
                    String json = gson.toJson(bDetails);
                    editor.putString("battery_details",json);
                    editor.commit();
               }
               if(deviceSizeFlag==3){
                    ConstantData.batterymAH="4000";
                    bDetails.setBatterymAH("4000");

                    ConstantData.standbytime="216";
                    bDetails.setStandbytime("216");

                    ConstantData.talktime="28";
                    bDetails.setTalktime("28");

                    ConstantData.internet="20";
                    bDetails.setInternet("20");

                    ConstantData.music="45";
                    bDetails.setMusic("45");

                    ConstantData.video="35";
                    bDetails.setVideo("35");

                    Gson gson = new Gson();
                    String json = gson.toJson(bDetails);
                    editor.putString("battery_details",json);
                    editor.commit();
               }
               if(deviceSizeFlag==4){
                    ConstantData.batterymAH="6000";
                    bDetails.setBatterymAH("6000");

                    ConstantData.standbytime="1230";
                    bDetails.setStandbytime("1230");

                    ConstantData.talktime="28";
                    bDetails.setTalktime("28");

                    ConstantData.internet="80";
                    bDetails.setInternet("80");

                    ConstantData.music="110";
                    bDetails.setMusic("110");

                    ConstantData.video="90";
                    bDetails.setVideo("90");

                    Gson gson = new Gson();
                    String json = gson.toJson(bDetails);
                    editor.putString("battery_details",json);
                    editor.commit();
               }
               // The raw android_devices resource is parsed whole into the outer doc field; any
               // failure is only logged, and doc keeps its previous value.
               try{
                    InputStream source = getResources().openRawResource(R.raw.android_devices);

                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    doc = db.parse(source);
                    // normalize merges adjacent text nodes, so the first child of each data
                    // element carries its whole text for onPostExecute.
                    doc.getDocumentElement().normalize();

                    source.close();

               }catch (Throwable e) { Log.e("Exception :",e.toString());}

               return responString;
          }
          /**
           * Runs on the main thread after doInBackground. It builds one Manufacture per
           * Manufacturer element, with one MakedataModel per nested Model holding the text of its
           * data elements, and appends these to ConstantData.manufactureDatalist. It then searches
           * that list for the current device.
           */
          @Override
          protected void onPostExecute(String result) {

               // Expected shape: Manufacturer elements with a "comapny" attribute, each holding
               // Model elements with a "make" attribute and data children.
               NodeList nodelist_company = doc.getElementsByTagName("Manufacturer");

               for (int k=0 ; k < nodelist_company.getLength(); k++) {
                    Element elmntCompanyEntry = (Element) nodelist_company.item(k);
                    // getAttribute returns an empty string, not null, when the attribute is
                    // absent.
                    String companyName=elmntCompanyEntry.getAttribute("comapny");

                    Manufacture manufacture=new Manufacture();
                    manufacture.setCompanyname(companyName);


                    ArrayList<MakedataModel> makedatalist=new ArrayList<MakedataModel>();
                    // getElementsByTagName searches all descendants, not just direct children.
                    NodeList nodelist_model=elmntCompanyEntry.getElementsByTagName("Model");
                    for (int j=0 ; j < nodelist_model.getLength(); j++) {
                         Element elmntModelEntry = (Element) nodelist_model.item(j);
                         String modelName=elmntModelEntry.getAttribute("make");
                         MakedataModel makedataModel=new MakedataModel();
                         makedataModel.setModelname(modelName);

                         NodeList nodelist_data = elmntModelEntry.getElementsByTagName("data");
                         // Values keep document order, so positions in this array are the field
                         // positions the lookup below relies on.
                         String[] textlist = new String[nodelist_data.getLength()];
                         for (int i = 0; i < nodelist_data.getLength(); i++) {
                              Element source = (Element) nodelist_data.item(i);
                              // Each data element needs a child node here; that node's value is
                              // the element's text.
                              textlist[i] = source.getFirstChild().getNodeValue();
                         }
                         makedataModel.setData(textlist);
                         makedatalist.add(makedataModel);
                    }
                    manufacture.setModel(makedatalist);
                    // Appends to the static list, which nothing in this class clears.
                    ConstantData.manufactureDatalist.add(manufacture);                    
               }
               // Compared against the list's company names, ignoring case, after the same
               // aliasing as modeltesting: LGE matches "LG" and Sony Ericsson matches "Sony".
               String currentManufacturer = android.os.Build.MANUFACTURER;
               if(currentManufacturer.equalsIgnoreCase("LGE")){
                    currentManufacturer="LG";
               }
               if(currentManufacturer.equalsIgnoreCase("Sony Ericsson")){
                    currentManufacturer="Sony";
               }
               // The model is compared in full, ignoring case, against each entry's "make"
               // attribute.
               String currentModel=android.os.Build.MODEL;

               // On a company match every model is checked; the break below leaves only the model
               // loop, so a later entry with the same company name can still match and overwrite
               // the result.
               for (int i = 0; i < ConstantData.manufactureDatalist.size(); i++) {
                    String company=ConstantData.manufactureDatalist.get(i).getCompanyname();
                    if(currentManufacturer.equalsIgnoreCase(company)){

                         for (int j = 0; j < ConstantData.manufactureDatalist.get(i).getModel().size(); j++) {

                              String modelName=ConstantData.manufactureDatalist.get(i).getModel().get(j).getModelname();

                              if(modelName.equalsIgnoreCase(currentModel)){

                                   bDetails.setManufacture(company);
                                   bDetails.setModel(modelName);

                                   // Fields are taken by position: 0 mAh, 1 standby, 2 talk, 3
                                   // internet, 5 music and 6 video. A matched model therefore
                                   // needs at least seven data entries, and entry 4 is not read.
                                   ConstantData.display_data = ConstantData.manufactureDatalist.get(i).getModel().get(j).getData();

                                   ConstantData.batterymAH=ConstantData.display_data[0];
                                   bDetails.setBatterymAH(ConstantData.batterymAH);

                                   ConstantData.standbytime=ConstantData.display_data[1];
                                   bDetails.setStandbytime(ConstantData.standbytime);

                                   ConstantData.talktime = ConstantData.display_data[2];
                                   bDetails.setTalktime(ConstantData.talktime);

                                   ConstantData.internet=ConstantData.display_data[3];
                                   bDetails.setInternet(ConstantData.internet);    

                                   ConstantData.music=ConstantData.display_data[5];
                                   bDetails.setMusic(ConstantData.music);

                                   ConstantData.video=ConstantData.display_data[6];
                                   bDetails.setVideo(ConstantData.video);

                                   // This JSON replaces the size-class defaults stored in
                                   // doInBackground.
                                   Gson gson = new Gson();
                                   String json = gson.toJson(bDetails);
                                   editor.putString("battery_details",json);
                                   editor.commit();

                                   break;
                              }
                         }

                    }
               }
               // Falls back to an empty string when the key is absent.
               batteryDetails=preferences.getString("battery_details", "");

               // Once battery data is stored, both flags go false, so the next launch takes the
               // 3-second path without the loader.
               if(!batteryDetails.equalsIgnoreCase("")&&batteryDetails!=null){
                    editor.putBoolean("splashflag",false);
                    editor.commit();
                    editor.putBoolean("device_data_flag",false);
                    editor.commit();
               }
               taskDevice_Data_Loader.cancel(true);
          }
     }

     /**
      * Runs the same load as Device_Data_Loader on the calling thread: defaults, then the XML
      * parse, then the device lookup, with the caller blocked for the whole parse. deviceSize
      * picks the defaults the same way, and results land in the same ConstantData statics,
      * manufactureDatalist and "battery_details" key.
      */
     public void modeltesting(int deviceSize) {
          bDetails=new Battery_Details();

          if(deviceSize==1){

               ConstantData.batterymAH="1500";
               bDetails.setBatterymAH("1500");

               ConstantData.standbytime="700";
               bDetails.setStandbytime("700");

               ConstantData.talktime="8";
               bDetails.setTalktime("8");

               ConstantData.internet="10";
               bDetails.setInternet("10");

               ConstantData.music="27";
               bDetails.setMusic("27");

               ConstantData.video="16";
               bDetails.setVideo("16");

               Gson gson = new Gson();
               String json = gson.toJson(bDetails);
               editor.putString("battery_details",json);
               editor.commit();
          }
          if(deviceSize==2){
               ConstantData.batterymAH="1750";
               bDetails.setBatterymAH("1750");

               ConstantData.standbytime="607";
               bDetails.setStandbytime("607");

               ConstantData.talktime="8";
               bDetails.setTalktime("8");

               ConstantData.internet="10";
               bDetails.setInternet("10");

               ConstantData.music="35";
               bDetails.setMusic("35");

               ConstantData.video="25";
               bDetails.setVideo("25");

               Gson gson = new Gson();
               String json = gson.toJson(bDetails);
               editor.putString("battery_details",json);
               editor.commit();
          }
          if(deviceSize==3){
               ConstantData.batterymAH="4000";
               bDetails.setBatterymAH("4000");

               ConstantData.standbytime="216";
               bDetails.setStandbytime("216");

               ConstantData.talktime="28";
               bDetails.setTalktime("28");

               ConstantData.internet="20";
               bDetails.setInternet("20");

               ConstantData.music="45";
               bDetails.setMusic("45");

               ConstantData.video="35";
               bDetails.setVideo("35");

               Gson gson = new Gson();
               String json = gson.toJson(bDetails);
               editor.putString("battery_details",json);
               editor.commit();
          }
          if(deviceSize==4){
               ConstantData.batterymAH="6000";
               bDetails.setBatterymAH("6000");

               ConstantData.standbytime="1230";
               bDetails.setStandbytime("1230");

               ConstantData.talktime="28";
               bDetails.setTalktime("28");

               ConstantData.internet="80";
               bDetails.setInternet("80");

               ConstantData.music="110";
               bDetails.setMusic("110");

               ConstantData.video="90";
               bDetails.setVideo("90");

               Gson gson = new Gson();
               String json = gson.toJson(bDetails);
               editor.putString("battery_details",json);
               editor.commit();
          }

          // A failure here is only logged, and the walk below then reads whatever doc already
          // holds.
          try{
               InputStream source = getResources().openRawResource(R.raw.android_devices);

               DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
               doc = db.parse(source);
               doc.getDocumentElement().normalize();

               source.close();

          }catch (Throwable e) { Log.e("Exception :",e.toString());}

          NodeList nodelist_company = doc.getElementsByTagName("Manufacturer");

          // Each call appends a fresh set of Manufacture entries to the shared list.
          for (int k=0 ; k < nodelist_company.getLength(); k++) {
               Element elmntCompanyEntry = (Element) nodelist_company.item(k);
               String companyName=elmntCompanyEntry.getAttribute("comapny");

               Manufacture manufacture=new Manufacture();
               manufacture.setCompanyname(companyName);


               ArrayList<MakedataModel> makedatalist=new ArrayList<MakedataModel>();
               NodeList nodelist_model=elmntCompanyEntry.getElementsByTagName("Model");
               for (int j=0 ; j < nodelist_model.getLength(); j++) {
                    Element elmntModelEntry = (Element) nodelist_model.item(j);
                    String modelName=elmntModelEntry.getAttribute("make");
                    MakedataModel makedataModel=new MakedataModel();
                    makedataModel.setModelname(modelName);

                    NodeList nodelist_data = elmntModelEntry.getElementsByTagName("data");
                    String[] textlist = new String[nodelist_data.getLength()];
                    for (int i = 0; i < nodelist_data.getLength(); i++) {
                         Element source = (Element) nodelist_data.item(i);
                         textlist[i] = source.getFirstChild().getNodeValue();
                    }
                    makedataModel.setData(textlist);
                    makedatalist.add(makedataModel);
               }
               manufacture.setModel(makedatalist);
               ConstantData.manufactureDatalist.add(manufacture);                    
          }

          // Normalize manufacturer names to the ones used in the device list
          String currentManufacturer=Build.MANUFACTURER;
          // Accepting "LG" and "Sony" as well as the longer names gives the same result as the
          // loader, since the comparison below ignores case anyway.
          if(currentManufacturer.equalsIgnoreCase("LG")||currentManufacturer.equalsIgnoreCase("LGE")){
               currentManufacturer="LG";
          }
          if(currentManufacturer.equalsIgnoreCase("Sony")||currentManufacturer.equalsIgnoreCase("Sony Ericsson")){
               currentManufacturer="Sony";
          }

          String currentModel = Build.MODEL; 

          for (int i = 0; i < ConstantData.manufactureDatalist.size(); i++) {
               String company=ConstantData.manufactureDatalist.get(i).getCompanyname();
               if(currentManufacturer.equalsIgnoreCase(company)){   

                    // Unlike onPostExecute, the manufacturer is set as soon as the company
                    // matches, before any model match.
                    bDetails.setManufacture(company);

                    for (int j = 0; j < ConstantData.manufactureDatalist.get(i).getModel().size(); j++) {
                         String modelName=ConstantData.manufactureDatalist.get(i).getModel().get(j).getModelname();

                         // Set for each candidate, so at the break it holds the matched name;
                         // without a match nothing is committed after this point.
                         bDetails.setModel(modelName);

                         if(modelName.equalsIgnoreCase(currentModel)){

                              ConstantData.display_data = ConstantData.manufactureDatalist.get(i).getModel().get(j).getData();

                              ConstantData.batterymAH=ConstantData.display_data[0];
                              bDetails.setBatterymAH(ConstantData.display_data[0]);

                              ConstantData.standbytime=ConstantData.display_data[1];
                              bDetails.setStandbytime(ConstantData.display_data[1]);

                              ConstantData.talktime = ConstantData.display_data[2];
                              bDetails.setTalktime(ConstantData.display_data[2]);

                              ConstantData.internet=ConstantData.display_data[3];
                              bDetails.setInternet(ConstantData.display_data[3]);    

                              ConstantData.music=ConstantData.display_data[5];
                              bDetails.setMusic(ConstantData.display_data[5]);

                              ConstantData.video=ConstantData.display_data[6];
                              bDetails.setVideo(ConstantData.display_data[6]);

                              Gson gson = new Gson();
                              String json = gson.toJson(bDetails);
                              editor.putString("battery_details",json);
                              editor.commit();

                              // Ends only the model loop; the remaining companies are still
                              // scanned.
                              break;
                         }
                    }

               }
          }         

     }
     /**
     * Releases the screen's drawables when it is destroyed, and cancels a pending hand-off so a
     * destroyed splash starts nothing.
     */
     @Override
     protected void onDestroy() {
          if (timer != null) {
               timer.cancel();
          }

          // Both calls only request a collection, which the runtime may ignore.
          System.gc();
          Runtime r = Runtime.getRuntime();
          r.gc();
          super.onDestroy();
          try{
               // Runs after super.onDestroy; if llspashscreen is not found, the null view fails
               // inside unbindDrawables and is caught and logged here.
               unbindDrawables(findViewById(R.id.llspashscreen));
          }
          catch(Exception e){
               Log.e("splash scren Error in onDestroy",e.toString());
          }
     }
     /**
      * Walks the view tree depth first. It clears each background drawable's callback and then
      * removes every child of each ViewGroup, so the drawables no longer hold references back to
      * the views.
      */
     private void unbindDrawables(View view) 
     {
          if (view.getBackground() != null) 
          {
               view.getBackground().setCallback(null);
          }
          if (view instanceof ViewGroup) 
          {
               // Children are visited before removeAllViews, which would otherwise empty the group
               // before the loop reached them.
               for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
               {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
               }
               ((ViewGroup) view).removeAllViews();
          }
     }
     /**
      * super.onBackPressed finishes the activity by default; cancelling the loader and timer here
      * stops the timer thread from starting MainActivity later.
      */
     @Override
     public void onBackPressed() {
          super.onBackPressed();
          // cancel(true) may interrupt the background parse, and a cancelled AsyncTask does not
          // run onPostExecute.
          if(taskDevice_Data_Loader!=null && !taskDevice_Data_Loader.isCancelled()){
               taskDevice_Data_Loader.cancel(true);
          }
          if (timer != null) {
               timer.cancel();
          }
          finish();
     }
}
