/*
 * Shows the incoming caller's name in a small floating window drawn over other apps.
 * PhoneStateReceiver starts it with a "displayName" extra while the phone rings and stops it when
 * the call is answered or ends. onStartCommand inflates the layout, sets the name and adds the
 * window, and onDestroy removes the view held in floatingView. The window can be dragged: the
 * touch listener writes new offsets into the shared params and pushes them to the window manager.
 */
package in.jallaza.whatsnot.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.jallaza.whatsnot.R;

public class CallerIdService extends Service {

    private WindowManager windowManager;
    private View floatingView;
    private TextView textViewCallerName;
    private LinearLayout linearLayoutCallerId;
    /**
     * Layout of the floating window; built by setParams and also changed by the drag listener,
     * which does nothing while it is null.
     */
    private WindowManager.LayoutParams params;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Drags the window: ACTION_DOWN records the window offset and the raw touch point, and each
     * ACTION_MOVE sets the offset to the start offset plus the finger's travel. Starting at y =
     * 100 with a touch at raw y 500, a move to 560 gives y = 160. Returning true for DOWN keeps
     * the later MOVE events coming to this listener.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if(CallerIdService.this.params == null)
                return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialX = CallerIdService.this.params.x;
                    initialY = CallerIdService.this.params.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int newX = initialX + (int) (event.getRawX() - initialTouchX);
                    int newY = initialY + (int) (event.getRawY() - initialTouchY);

                    CallerIdService.this.params.x = newX;
                    CallerIdService.this.params.y = newY;

                    windowManager.updateViewLayout(floatingView, CallerIdService.this.params);
                    return true;
            }

            return false;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY lets the system restart the service with a null intent, and that case, like
        // a start without a name, adds no window.
        if(intent == null || !intent.hasExtra("displayName"))
            return START_STICKY;
        Log.e("CallerIDService", intent.getStringExtra("displayName"));

        floatingView = LayoutInflater.from(this).inflate(R.layout.caller_id, null);
        textViewCallerName = (TextView) floatingView.findViewById(R.id.textviewCallerName);
        textViewCallerName.setText(intent.getStringExtra("displayName"));
        linearLayoutCallerId = (LinearLayout) floatingView.findViewById(R.id.linearLayoutCallerId);
        linearLayoutCallerId.setOnTouchListener(onTouchListener);

        setParams();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);

        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("CallerIDService", "created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(floatingView != null && windowManager != null) {
            windowManager.removeView(floatingView);
        }

        Log.e("CallerIDService", "destroyed");
    }

    private void setParams() {
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                PixelFormat.TRANSLUCENT
        );

        // x and y are offsets from the screen center, so y = 100 puts the window 100 px below it.
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 100;
    }
}
