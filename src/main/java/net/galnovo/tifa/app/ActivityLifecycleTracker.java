/*
 * Keeps the activity manager's two collections in step with the activity lifecycle: created
 * activities are added to activities and removed again on destroy, while started activities are
 * tracked by their toString() text in activityClassNames. When activityClassNames goes from empty
 * to non-empty on start, the app is reported as going to the foreground, and when it goes back to
 * empty on stop, as going to the background. On resume, the activity is recorded as the current
 * one.
 */
package net.galnovo.tifa.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.galnovo.tifa.util.LOG;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks{

	final TIFAActivityManager activityManager;

	ActivityLifecycleTracker(TIFAActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	@Override
	public void onActivityCreated(Activity act, Bundle savedInstanceState) {
		LOG.d(TIFAActivityManager.TAG, "onActivityCreated:" + act);

		activityManager.activities.add(act);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// 维护activity以用于监测程序前后台切换
		LOG.d(TIFAActivityManager.TAG, "onActivityStarted " + activity + ", " + activityManager.activityClassNames.size());
		// Checked before the add, so only the first activity started while none are visible
		// triggers onGoForeground.
		if (activityManager.activityClassNames.size() == 0) {
			LOG.e(TIFAActivityManager.TAG, "程序切换到前台。。。");
			TIFAAppStatusMoniter.getInstance().onGoForeground();
		}
		activityManager.activityClassNames.add(activity.toString());
	}

	@Override
	public void onActivityResumed(Activity activity) {
		activityManager.setCurrentActivity(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Removed before the size check, so the last stopped activity sees zero and triggers
		// onGoBackground.
		activityManager.activityClassNames.remove(activity.toString());
		LOG.d(TIFAActivityManager.TAG, "onActivityStopped " + activity + activityManager.activityClassNames.size());
		if (activityManager.activityClassNames.size() == 0) {
			LOG.e(TIFAActivityManager.TAG, "程序切换到后台。。。。");
			TIFAAppStatusMoniter.getInstance().onGoBackground();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity act) {
		activityManager.activities.remove(act);
		LOG.d(TIFAActivityManager.TAG, "onActivityDestroyed " + act);
	}

}
