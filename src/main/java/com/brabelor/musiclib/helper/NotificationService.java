/*
 * Polls on a Handler every 200 ms to decide whether the app is still in use, and cancels the
 * notification with NOTIFICATION_ID once it is not. Each pass first checks
 * BaseActivity.mediaPlayer for playback, then asks ActivityManager for tasks whose base activity
 * belongs to this package. Only when both say no does it cancel the notification and set
 * BASE_OPENED to false. The static bIsAppRunning flag holds the latest answer, and onDestroy
 * clears every pending callback on the shared handler, which ends the polling.
 */
package com.brabelor.musiclib.helper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.brabelor.musiclib.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationService extends Service {

    /**
     * Hands bound clients the service instance through its public field, so they can call its
     * methods directly.
     */
    public class NoteBinder extends Binder {
        public final Service service;

        public NoteBinder(Service service) {
            this.service = service;
        }
    }

    Context con;
    /**
     * Static, so any class can read the result of the last poll; it is reset to false at the start
     * of every pass, so it can read false while a pass is still running.
     */
    public static boolean bIsAppRunning = false;

    private final IBinder mBinder = new NoteBinder(this);

    public NotificationService() {
    }

    /**
     * Only this constructor sets con, which PutPreferences needs; an instance the system creates
     * through the no-arg constructor leaves it null.
     */
    public NotificationService(Context con) {
        this.con = con;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    private NotificationManager mNM;
    public static int NOTIFICATION_ID = 888;
    Date uniqueID;

    @Override
    public void onCreate() {

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (handler == null) {
            handler = new Handler(); // one handler for every start, so onDestroy removes all they post
        }
        // The first check waits 200 ms; appRunner then re-posts itself, so each call to
        // onStartCommand starts one more polling chain on the same handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appRunner();
            }
        }, 200);

        // START_STICKY asks the system to recreate the service after it is killed, and the next
        // onStartCommand restarts the polling.
        return START_STICKY;
    }

    public void PutPreferences(String pref, boolean value) {
        SharedPreferences selectPreferences = PreferenceManager
                .getDefaultSharedPreferences(con);
        SharedPreferences.Editor prefsEditor = selectPreferences.edit();

        prefsEditor.putBoolean(pref, value);
        // commit writes synchronously, so the value is stored before this method returns.
        prefsEditor.commit();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending runnable, including each self-reposting
            // appRunner, so all polling chains stop.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    Handler handler;

    // Polls every 200 ms and cancels the notification once the app is neither in a task nor playing
    private void appRunner() {

        try {
            bIsAppRunning = false;

            if (BaseActivity.mediaPlayer != null) {
                if (BaseActivity.mediaPlayer.isPlaying()) {
                    bIsAppRunning = true;
                }
            }

            // The task lookup runs only when nothing is playing; once both checks fail, the cancel
            // and preference reset repeat on every later pass until the app is running again.
            if (!bIsAppRunning && !isApplicationRunning()) {
                mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                mNM.cancel(NOTIFICATION_ID);

                removePreferences();
            }
            // Re-posting happens on every pass, even after cancelling; an exception thrown earlier
            // in the try skips it and ends this chain.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appRunner();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isApplicationRunning() {
        bIsAppRunning = false;

        try {
            String MY_PACKAGE_NAME = getApplicationInfo().packageName;

            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = manager
                    .getRunningTasks(Integer.MAX_VALUE);

            if (task == null) {
                return bIsAppRunning;
            }
            // A task matches when its base activity's package equals this app's package, ignoring
            // case; the empty if branch means only matches change the flag, so one match anywhere
            // in the list leaves it true.
            for (int i = 0; i < task.size(); i++) {

                if (!task.get(i).baseActivity.getPackageName()
                        .toString().equalsIgnoreCase(MY_PACKAGE_NAME.toString()));
                    else
                        bIsAppRunning = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bIsAppRunning;

    }

    protected void removePreferences() {
        try {
            SharedPreferences selectPreferences = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor prefsEditor = selectPreferences.edit();
            // Only BASE_OPENED is touched, and it is set to false rather than removed.
            prefsEditor.putBoolean("BASE_OPENED", false);
            prefsEditor.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void saveAllApps(ArrayList<ApplicationInfo> pkageList) {
        for (int i = 0; i < pkageList.size(); i++) {
            String packageSrcDir = pkageList.get(i).sourceDir;
        }
    }
}
