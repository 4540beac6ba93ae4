package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Keeps the view that shows the stream profile of the current player activity. The view is
 * dropped when that activity is destroyed.
 */
public final class ProfileHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak references, so the helper, which lives for the whole process, keeps neither the
     * activity nor the view alive.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private WeakReference<TextView> view = new WeakReference<>(null);

    private ProfileHelper() {
    }

    public static final class Holder {
        private static final ProfileHelper INSTANCE = new ProfileHelper();

        public static ProfileHelper getInstance() {
            return INSTANCE;
        }
    }

    public void register(Activity activity) {
        // Only the latest registered activity is tracked.
        this.activity.clear();
        this.activity = new WeakReference<>(activity);
        // Unregistering first keeps the helper registered once, so it does not hear each event
        // twice.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void bindView(TextView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Only the end of the tracked activity drops the view; other activities are ignored.
        if (destroyed == activity.get()) {
            activity.clear();
            view.clear();
            destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
