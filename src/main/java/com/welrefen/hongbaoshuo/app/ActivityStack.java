/*
 * Keeps a process-wide stack of open activities so any code can look one up, close one, or close
 * them all. The list is a static field created lazily on the first push. peek,
 * finishCurrentActivity and the finish methods therefore expect at least one push to have
 * happened; only findActivity checks for null. finishActivity removes an activity from the list
 * before finishing it, while finishAllActivities finishes everything first and then clears the
 * list.
 */
package com.welrefen.hongbaoshuo.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activities;

    private static ActivityStack instance;

    private ActivityStack() { }

    public static ActivityStack getInstance() {
        if(instance == null)
            instance = new ActivityStack();
        return instance;
    }

    public void push(Activity act) {
        if(activities == null)
            activities = new Stack<Activity>();
        activities.add(act);
    }

    /**
     * Returns the most recently pushed activity; lastElement throws NoSuchElementException when
     * the stack is empty.
     */
    public Activity peek() {
        return activities.lastElement();
    }

    public void finishCurrentActivity() {
        finishActivity(activities.lastElement());
    }

    /**
     * Skips null and already-finishing activities, so a second call for the same activity leaves
     * the list unchanged.
     */
    public void finishActivity(Activity act) {
        if(act != null && !act.isFinishing()) {
            activities.remove(act);
            act.finish();
        }
    }

    /**
     * Finishes only the first match in push order; breaking right after the removal stops the
     * for-each from continuing over the changed list.
     */
    public void finishActivityByClass(Class<?> cls) {
        for(Activity act : activities) {
            if(act.getClass().equals(cls)) {
                finishActivity(act);
                break;
            }
        }
    }

    /**
     * Finishes by index instead of through finishActivity, so the list does not shrink during the
     * loop; it is emptied once at the end.
     */
    public void finishAllActivities() {
        int size = activities.size();
        for(int i = 0; i < size; i++) {
            if(activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    public static Activity findActivity(Class<?> cls) {
        if(activities != null) {
            for(Activity act : activities) {
                if(act.getClass().equals(cls)) return act;
            }
        }
        return null;
    }

    /**
     * Finishes every tracked activity, then kills the current process; System.exit runs only if
     * killProcess returns.
     */
    public void exitApp(Context ctx) {
        try {
            finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch(Exception e) { }
    }
}
