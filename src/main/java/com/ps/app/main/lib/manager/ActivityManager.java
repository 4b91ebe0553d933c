package com.ps.app.main.lib.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first (the application adds and removes them as they are created
 * and destroyed).
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The screen on top, or null when none is open.
     */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * The open screens, oldest first (a copy).
     */
    public List<Activity> activities() {
        return new ArrayList<>(mActivities);
    }

    public void finishActivity(Class<?> activityClass) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(activityClass)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    /**
     * Closes every screen above the first one, the main screen.
     */
    public void returnToMainActivity() {
        for (int i = mActivities.size() - 1; i > 0; i--) {
            mActivities.get(i).finish();
        }
    }
}
