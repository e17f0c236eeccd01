/*
 * Static holder set up once from Application.onCreate: init stores the application context and
 * registers lifecycle callbacks that track the front activity. Both getters return null before
 * init, and the activity getter also returns null after the front activity is destroyed until
 * another resumes.
 */
package com.wangjing.utilslibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application context and the activity in front: the one last resumed, until it is
 * destroyed.
 */
public class ApplicationHolder {
    private static Context context;
    private static Activity currentActivity;

    public static void init(Application application) {
        context = application.getApplicationContext();
        // Clears any activity left over from an earlier init.
        currentActivity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Pause and stop do not clear this, so a paused or stopped activity stays current
                // until another resumes or it is destroyed.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears the field; destroying a background activity
                // leaves the front one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
