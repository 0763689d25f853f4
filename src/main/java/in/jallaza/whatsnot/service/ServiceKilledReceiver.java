/*
 * Starts WhatsNotContactHider again whenever this receiver gets a broadcast, whatever the intent
 * holds.
 */
package in.jallaza.whatsnot.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceKilledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        context.startService(new Intent(context, WhatsNotContactHider.class));
    }
}
