package com.example.yhbj.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that registered themselves so that exit() can close them all.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // contains() uses equals, so an activity added twice is held once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every activity held and forgets them; the process itself is left running.
     */
    public void exit() {
        // Iterates a copy, so the list may change while activities finish.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities already finishing are not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared, so later addActivity calls start from empty.
        activities.clear();
    }
}
