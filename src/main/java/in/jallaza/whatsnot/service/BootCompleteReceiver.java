/*
 * Starts WhatsNotContactHider each time this receiver gets a broadcast; the intent's action is not
 * checked, so every broadcast routed here starts it.
 */
package in.jallaza.whatsnot.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context, WhatsNotContactHider.class);
        context.startService(i);
        Log.e("BootCompleteReceiver", "Boot Completed");
    }
}
