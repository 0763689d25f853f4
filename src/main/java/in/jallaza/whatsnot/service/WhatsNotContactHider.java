package in.jallaza.whatsnot.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Kept running: a sticky start, and when destroyed it asks ServiceKilledReceiver to start it again.
 */
public class WhatsNotContactHider extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        sendBroadcast(new Intent(this, ServiceKilledReceiver.class));
    }
}
