/*
 * Runs a floating navigation panel drawn over other apps as a system overlay window, showing a
 * turn icon, a direction text and a distance. Updates come either from the static lastUpdate
 * intent, read once at creation, or from local broadcasts with the window_update action, and both
 * paths go through parseIntent into updateWindow. Touching the panel drags it: a quick tap
 * launches the app's activity, while a drag starts ExitService, and dropping the panel's centre in
 * its exit zone stops this service. onDestroy unregisters the receiver and removes the window.
 */
package com.lorvetec.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvetec.Application;
import com.lorvetec.R;

import java.util.Date;

public class NavigationOverlayWindowService extends Service {
    private static String CHANNEL = "default";
    public final static String INTENT_DIRECTION = "direction";
    public final static String INTENT_DISTANCE = "distance";
    public final static String INTENT_DIR_ICON = "dir_icon";
    public static int FOREGROUND_SERVICE_ID = 102;
    static public Intent lastUpdate; //intent should be set before the service is started; it is consumed in onCreate.
    public final static String TAG = "updateWindow";
    public final static String INTENT_FILTER = "window_update";
    public RelativeLayout mLayout;
    public ImageView mImageDirection;
    public TextView mDirectionText;
    public TextView mDirectionDistance;
    public ImageView mCloseButton;
    private View mNavigationHeadView;
    private WindowManager mWindowManager;
    /**
     * Set during a drag when the panel centre lies in ExitService's exit zone; reset on each new
     * touch and read on release.
     */
    private boolean wasExit = false;
    /**
     * Click radius in pixels, loaded from a dimension resource in onCreate; it stays 0 until then.
     */
    private int clickDistanceTolerance = 0;
    private float timeClickTolerance = 0.5f; //seconds;

    /**
     * Registered in onCreate for window_update local broadcasts, and applies each one to the
     * panel.
     */
    public BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NavigationOverlayWindowService.this.parseIntent(intent);
        }
    };

    private void parseIntent(Intent intent) {
        String distance = intent.getStringExtra(INTENT_DISTANCE);
        String direction = intent.getStringExtra(INTENT_DIRECTION);
        // -1 marks a missing icon extra, which updateWindow then skips.
        int imageDirection = intent.getIntExtra(INTENT_DIR_ICON, -1);
        android.util.Log.d(TAG, "updatedWindow " + distance + " " + direction);
        updateWindow(distance, direction, imageDirection);
    }

    /**
     * Each field changes only when its value is present: null or empty text and icon -1 leave the
     * shown value in place, so a sender can update the distance alone.
     */
    private void updateWindow(String distance, String direction, int imageDirection) {
        if (distance != null && !distance.isEmpty()) {
            mDirectionDistance.setText(distance);
        }
        if (direction != null && !direction.isEmpty()) {
            mDirectionText.setText(direction);
        }
        if (imageDirection != -1) {
            mImageDirection.setImageResource(imageDirection);
        }
    }

    public void initChannels(Context context) {
        // Notification channels exist only from Android O on, so older systems need nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL,
                "Foreground channel",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Channel for foreground service");
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means a service killed by the system is not recreated; all setup
        // happens in onCreate, not here.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNavigationHeadView = LayoutInflater.from(this).inflate(R.layout.layout_navigation_overlay_window, null);


        // The overlay type needs the draw-over-other-apps permission; FLAG_NOT_FOCUSABLE leaves
        // key input to the app underneath while the panel still gets touches.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Anchored top-left so x and y are plain screen offsets, to which the drag code adds raw
        // touch deltas; the panel starts 100 px from the top.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mNavigationHeadView, params);
        mLayout = mNavigationHeadView.findViewById(R.id.navigation_head_context);
        mImageDirection = mNavigationHeadView.findViewById(R.id.navigation_head_imageViewDirection);
        mDirectionText = mNavigationHeadView.findViewById(R.id.navigation_head_textViewDirectionText);
        mDirectionDistance = mNavigationHeadView.findViewById(R.id.navigation_head_textViewDirectionDistance);
        mCloseButton = mNavigationHeadView.findViewById(R.id.navigation_head_context_close_btn);

        // Runs after the views are looked up, because updateWindow writes into them.
        if (lastUpdate != null) {
            parseIntent(lastUpdate);
            lastUpdate = null;
        }

        clickDistanceTolerance = getResources().getDimensionPixelSize(R.dimen.click_tolerance);
        initChannels(this.getApplicationContext());

        // Registered on the application context's LocalBroadcastManager; onDestroy unregisters it
        // from the same instance.
        LocalBroadcastManager.getInstance(Application.mContext).registerReceiver(mUpdateReceiver, new IntentFilter(INTENT_FILTER));


        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });

        //Dragging moves the window; a short tap opens the app, dropping it in the exit zone stops the service
        mLayout.setOnTouchListener(new View.OnTouchListener() {

            // Window position and raw touch point captured at ACTION_DOWN; each move is applied as
            // an offset from these.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private Date initialTime;
            // Previous action seen, used on release to tell a plain tap (DOWN then UP) from a
            // drag.
            private int lastAction;

            private void goToApp() {
                android.util.Log.d(TAG, "widget click");
                Intent intent = new Intent("intent.my.action");
                // Started from the application context, outside an activity, so it needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The toast is built and shown on the main looper, using the custom_toast layout.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        View layout = LayoutInflater.from(Application.mContext).inflate(R.layout.custom_toast, null);
                        Toast toast = new Toast(Application.mContext);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                });
                // Launches the activity for that action, then stops this service, so the panel
                // goes away once the app opens.
                Application.mContext.getApplicationContext().startActivity(intent);
                stop();
            }

            private void stop() {
                // Removes any foreground notification before the service stops itself.
                stopForeground(true);
                stopSelf();
            }

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTime = new Date();
                        wasExit = false;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        lastAction = event.getAction();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Seconds with their fraction: 900 ms gives 0.9, so the check below
                        // against 0.5 passes only for releases under half a second.
                        float timeSpent = (new Date().getTime() - initialTime.getTime()) / 1000f;
                        // Distance is measured between window positions, not touch points: a drag
                        // moving the panel 3 px right and 4 px down gives sqrt(9 + 16) = 5, which
                        // counts as a click only if the tolerance is above 5.
                        double distanceX = Math.abs(initialX - params.x);
                        double distanceY = Math.abs(initialY - params.y);
                        double distanceT = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
                        // A release straight after DOWN is always a click; after moves it is one
                        // only when it is both under half a second and within the pixel tolerance.
                        if (lastAction == MotionEvent.ACTION_DOWN || (timeSpent < timeClickTolerance && lastAction == MotionEvent.ACTION_MOVE && (distanceT < clickDistanceTolerance))) {
                            goToApp();
                        }
                        lastAction = event.getAction();
                        // Any release ends the exit zone that was shown while dragging.
                        if (AppLifecycleListener.isMyServiceRunning(ExitService.class)) {
                            Application.mContext.stopService(new Intent(Application.mContext, ExitService.class));
                        }
                        // wasExit holds the result of the last move before this release.
                        if (wasExit) {
                            stop();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // New position is the start position plus how far the finger has travelled
                        // on screen, cut to whole pixels.
                        params.x = initialX
                                + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY
                                + (int) (event.getRawY() - initialTouchY);

                        // A move only starts ExitService when it is not running; once it is
                        // running, later moves test the panel centre, computed from the current
                        // width and height, against its exit zone.
                        if (!AppLifecycleListener.isMyServiceRunning(ExitService.class)) {
                            Intent intent = new Intent(Application.mContext, ExitService.class);
                            Application.mContext.startService(intent);
                        } else {
                            wasExit = ExitService.isInExitZone(new Point(params.x + mLayout.getWidth() / 2, params.y + mLayout.getHeight() / 2));
                        }
                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mNavigationHeadView, params);
                        lastAction = event.getAction();
                        return true;
                }
                // Other actions, such as a cancel, are not consumed.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(Application.mContext).unregisterReceiver(mUpdateReceiver);
        // Removed synchronously, so the overlay disappears as the service ends.
        if (mNavigationHeadView != null)
            mWindowManager.removeViewImmediate(mNavigationHeadView);
    }
}
