/*
 * Robolectric checks of the app's services and receivers. A boot broadcast and a destroyed hider
 * each lead to a start of WhatsNotContactHider. A saved number ringing starts CallerIdService with
 * that number's name, and the idle state stops it. An unknown number starts nothing, and dragging
 * the caller overlay moves it. Broadcasts are delivered by idling the main looper, and overlays
 * are read from the shadow window manager.
 */
package in.jallaza.whatsnot.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import in.jallaza.whatsnot.R;
import in.jallaza.whatsnot.model.SavedNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.extract;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hiderIsStartedAtBootAndAgainWhenDestroyed() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(WhatsNotContactHider.class.getName(), lastStartedService().getComponent().getClassName());

        // Clearing the started list makes sure the next start comes from the destroy path, not
        // from the boot broadcast.
        shadowOf(app).clearStartedServices();
        // Destroying runs onDestroy, whose broadcast to ServiceKilledReceiver must start the hider
        // again once the looper idles.
        Robolectric.buildService(WhatsNotContactHider.class).create().startCommand(0, 1).destroy();
        shadowOf(getMainLooper()).idle();
        assertEquals(WhatsNotContactHider.class.getName(), lastStartedService().getComponent().getClassName());
    }

    @Test
    public void savedNumberRingingShowsItsNameUntilIdle() {
        SharedPrefService.saveNumber(new SavedNumber("9876543210", "Ann", 1, 2, 3));
        // The incoming number has a country code and spaces yet must match the saved 9876543210,
        // so matching is not plain string equality.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+91 98765 43210");
        Intent callerId = lastStartedService();
        assertEquals(CallerIdService.class.getName(), callerId.getComponent().getClassName());
        assertEquals("Ann", callerId.getStringExtra("displayName"));

        ServiceController<CallerIdService> service = Robolectric.buildService(CallerIdService.class, callerId)
                .create().startCommand(0, 1);
        // Starting the service adds a view to the window manager whose name text comes from the
        // displayName extra.
        View shown = overlays().get(0);
        assertEquals("Ann", ((TextView) shown.findViewById(R.id.textviewCallerName)).getText().toString());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(CallerIdService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The test destroys the service itself and then expects its overlay gone.
        service.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void unknownNumberRingingShowsNothing() {
        // 5550123 was never saved, so no start of CallerIdService may appear.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550123");
        for(Intent started : shadowOf(app).getAllStartedServices())
            assertNotEquals(CallerIdService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void draggingMovesTheOverlayByTheFingersTravel() {
        Intent intent = new Intent(app, CallerIdService.class).putExtra("displayName", "Bob");
        Robolectric.buildService(CallerIdService.class, intent).create().startCommand(0, 1);
        View overlay = overlays().get(0);

        long now = SystemClock.uptimeMillis();
        // The finger travels from (300, 800) to (340, 760), 40 right and 40 up; the test expects
        // the window's x at 40 and y at 60.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 800, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 340, 760, 0));

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(40, params.x);
        assertEquals(60, params.y);
    }

    private void phoneState(String state, String number) {
        // Sends the system phone-state broadcast; idling delivers it to the registered receivers
        // before the test goes on.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(getMainLooper()).idle();
    }

    private Intent lastStartedService() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The newest start is last in the list; this throws if nothing was started.
        return started.get(started.size() - 1);
    }

    private List<View> overlays() {
        WindowManagerImpl windowManager = (WindowManagerImpl) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) extract(windowManager)).getViews();
    }
}
