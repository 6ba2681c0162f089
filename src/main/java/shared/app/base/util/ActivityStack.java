/*
 * Tracks every live Activity through the application's lifecycle callbacks, adding on create and
 * removing on destroy. init must run once with the Application, and before that getInstance
 * returns null. containsMainActivity scans the list for a MainTabActivity.
 */
package shared.app.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selnevex.forum.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的 Activity
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack instance;
    /**
     * Holds each activity from creation until destruction, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static void init(Application application) {
        instance = new ActivityStack();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public boolean containsMainActivity() {
        for (Activity activity : activities) {
            if (activity instanceof MainTabActivity) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
