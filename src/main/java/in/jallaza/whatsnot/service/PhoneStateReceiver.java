/*
 * Reacts to phone state broadcasts. When the phone rings it makes sure WhatsNotContactHider is
 * running and looks the incoming number up among the numbers kept by SharedPrefService. On a match
 * it starts CallerIdService with the saved display name. When the call is answered or the line
 * goes idle it stops that service.
 */
package in.jallaza.whatsnot.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import in.jallaza.whatsnot.MainActivity;
import in.jallaza.whatsnot.model.SavedNumber;

import java.util.List;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Static so the intent built when the phone rang is still available to the later onReceive
     * call that stops the service.
     */
    private static Intent callerIdService;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        if(state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {

            if(!MainActivity.isMyServiceRunning(WhatsNotContactHider.class, context)) {
                context.startService(new Intent(context, WhatsNotContactHider.class));
            }

            String name = getNameOfNumber(incomingNumber);
            if(name!=null) {
                callerIdService = new Intent(context, CallerIdService.class);
                callerIdService.putExtra("displayName", name);
                context.startService(callerIdService);
            }
        }

        if(state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {


            if(callerIdService != null)
                context.stopService(callerIdService);
        }
    }

    /**
     * Returns the name of the first saved number that PhoneNumberUtils.compare treats as the same
     * number, or null when none matches.
     */
    private String getNameOfNumber(String number) {
       List<SavedNumber> savedNumbers = SharedPrefService.getSavedNumbers();
        for(SavedNumber savedNumber: savedNumbers) {

            if(PhoneNumberUtils.compare(savedNumber.getNumber(), number)) {
                return savedNumber.getDisplayName();
            }
        }

        return null;
    }
}
