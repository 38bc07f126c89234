/*
 * Hands every broadcast it receives to ConstantData.connectToBatteryService with the receiving
 * context, ignoring the intent.
 */
package at.ncn.cleanboostbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import at.ncn.cleanboostbatterysaver.data.ConstantData;

public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
       ConstantData.connectToBatteryService(context);
    }
}
