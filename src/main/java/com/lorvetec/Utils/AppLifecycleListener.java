/*
 * Logs app lifecycle transitions for debugging through an androidx lifecycle observer, whose
 * annotated methods run when the observed lifecycle stops, starts or pauses. It also offers a
 * static check for whether a given service class appears among the running services reported by
 * ActivityManager.
 */
package com.lorvetec.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvetec.Application;

public class AppLifecycleListener implements LifecycleObserver {

    private static final String TAG = "AppLifecycleListener";

    public AppLifecycleListener() {
        Log.d(TAG, "create");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackgrounded() {
        Log.d(TAG, "onAppBackgrounded");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForegrounded() {
        Log.d(TAG, "onAppForegrounded");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onAppPaused() {
        Log.d(TAG, "onAppPaused");
    }

    /**
     * Application.mContext must be set before this is called.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) Application.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every service the system will report. The method returns true
        // on the first entry whose class name matches, and false if none match or the list is
        // empty.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
