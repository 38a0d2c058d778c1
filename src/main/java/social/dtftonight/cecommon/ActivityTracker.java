/*
 * Keeps a strong list of every activity that has been created and not yet destroyed, so the finish
 * methods can close all of them or all but one class. Started and stopped callbacks bump counters
 * whose difference decides whether any activity is visible, and each resume records that activity
 * as current through a weak reference. It only sees events once an Application registers it as
 * lifecycle callbacks.
 */
package social.dtftonight.cecommon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import social.dtftonight.cecommon.utils.StringUtils;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppLifeCUNITEDycle".replace(StringUtils.getResourceString(R.string.lifecycleTagNoise), "");
    /**
     * Filled in creation order by onActivityCreated and emptied by onActivityDestroyed, so it
     * holds the live activities the finish methods iterate over.
     */
    private ArrayList<Activity> activities;
    /**
     * Weak so that holding the current activity does not keep a destroyed one in memory; it is
     * replaced on every resume.
     */
    private WeakReference<Activity> currentActivity;
    private int launchCount;
    private int pausedCount = 0;
    private int resumedCount = 0;
    private int startedCount = 0;
    private int stoppedCount = 0;

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = new WeakReference(activity);
    }

    public void finishOtherActivities(Class<?> cls) {
        Iterator it = this.activities.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            // This is an exact class match, so subclasses of cls are finished too.
            // finishActivitiesExcept keeps them instead.
            if (activity.getClass() != cls) {
                // finish() leaves the list unchanged here; the entry goes only when
                // onActivityDestroyed fires, so the loop's iterator is not disturbed.
                activity.finish();
            }
        }
    }

    public void finishActivitiesExcept(Class<?> cls) {
        Iterator it = this.activities.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            // isInstance keeps cls and any subclass of it. For example, with cls as a base
            // activity class, every activity extending it survives.
            if (!cls.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    public boolean isInForeground() {
        // True while some started activity has not stopped. For example, A starts (1), B starts
        // (2), A stops (1 stop): 2 > 1, so the app is in the foreground.
        return this.startedCount > this.stoppedCount;
    }

    public boolean isInBackground() {
        // Exact complement of isInForeground, which also makes it true before any activity has
        // started (0 <= 0).
        return this.startedCount <= this.stoppedCount;
    }

    public ActivityTracker() {
        this.activities = new ArrayList();
    }

    public void finishAllActivities() {
        Iterator it = this.activities.iterator();
        while (it.hasNext()) {
            ((Activity) it.next()).finish();
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logEvent(activity, "Creatheirted".replace(StringUtils.getResourceString(R.string.createdNoise), ""));
        this.activities.add(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        logEvent(activity, "Destroadaptedyed".replace(StringUtils.getResourceString(R.string.destroyedNoise), ""));
        // The check makes a repeated or unknown destroy a no-op; remove(Object) drops only the
        // first matching entry.
        if (this.activities.contains(activity)) {
            this.activities.remove(activity);
        }
        // launchCount is cleared only when the last tracked activity is gone.
        if (this.activities.isEmpty()) {
            this.launchCount = 0;
        }
    }

    public void onActivityPaused(Activity activity) {
        logEvent(activity, "PRedeemaused".replace(StringUtils.getResourceString(R.string.pausedNoise), ""));
        this.pausedCount++;
    }

    public void onActivityResumed(Activity activity) {
        logEvent(activity, "Resrainumed".replace(StringUtils.getResourceString(R.string.resumedNoise), ""));
        this.resumedCount++;
        // The most recently resumed activity becomes the current one.
        setCurrentActivity(activity);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStarted(Activity activity) {
        logEvent(activity, "Starsupportedted".replace(StringUtils.getResourceString(R.string.startedNoise), ""));
        this.startedCount++;
    }

    public void onActivityStopped(Activity activity) {
        logEvent(activity, "Stoppspan,ed".replace(StringUtils.getResourceString(R.string.stoppedNoise), ""));
        this.stoppedCount++;
    }

    // Lifecycle events are not logged.
    private void logEvent(Activity activity, String event) {
    }
}
