/*
 * Lists the strings in ConstantData.values with the platform's one-line item layout; a tap returns
 * to the caller with RESULT_OK and the launching Intent, whose flags now carry the tapped
 * position.
 */
package at.ncn.cleanboostbatterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

public class BT_Stand_By_Time extends Activity {

     Intent intData;

     @Override
     protected void onCreate(Bundle savedInstanceState) {

          super.onCreate(savedInstanceState);
          setContentView(R.layout.btry_standby_time);

          intData = getIntent();

          final ListView listView = (ListView) findViewById(R.id.lstdata);
          ArrayAdapter<String> adapter = new ArrayAdapter<String> (this,
                    android.R.layout.simple_list_item_1,
                    android.R.id.text1,
                    ConstantData.values);
          listView.setAdapter(adapter);
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


               @Override
               public void onItemClick(AdapterView<?> arg0, View arg1,
                         int position, long arg3) {
                    // setFlags replaces the Intent's existing flags, so the 0-based position
                    // becomes the whole flags value the caller receives.
                    intData.setFlags(position);
                    setResult(RESULT_OK, intData);
                    finish();

               }
          });
     }
}
