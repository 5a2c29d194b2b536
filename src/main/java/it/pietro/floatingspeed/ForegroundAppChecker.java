/*
 * Periodic check that scans the running processes for a foreground process whose name matches one
 * of three hard-coded package names, one of them this app's own. Each match posts a
 * ShowRequestTask to the floating view. With no match it sends FloatingSpeed a REQUEST_HIDE_WINDOW
 * request. It then posts speed.hideInfoRunnable on alertHandler to run after 1000 ms.
 */
package it.pietro.floatingspeed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

class ForegroundAppChecker implements Runnable {
	final FloatingSpeed speed;

	ForegroundAppChecker(FloatingSpeed speed) {
		this.speed = speed;
	}

	@Override
	public void run() {
		try {
			ActivityManager activityManager = (ActivityManager) speed.getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);

			boolean runningMaps = false;
			List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager
					.getRunningAppProcesses();
			for (int i = 0; i < appProcessInfoList.size(); i++) {
				String packageName = appProcessInfoList.get(i).processName;
				// Both the name and foreground importance must match, so a listed app running only
				// in the background counts as absent.
				boolean foreground = appProcessInfoList.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				if ((packageName.equals("com.google.android.apps.maps") || packageName.equals("com.waze")
						|| packageName.equals("it.pietro.floatingspeed")) && foreground) {
					// One ShowRequestTask is posted per matching process, so two matches post
					// two tasks.
					speed.postToRootView(new ShowRequestTask(this));
					runningMaps = true;
				}
			}
			if (!runningMaps) {
				FloatingSpeed.sendData(speed.getApplicationContext(), FloatingSpeed.class, -2, FloatingSpeed.REQUEST_HIDE_WINDOW, null,
						null, -2);
			}
			// This line is skipped when anything above throws, because the catch only logs.
			speed.alertHandler.postDelayed(speed.hideInfoRunnable, 1000);
		} catch (Exception e) {
			FileLogger.error("FloatingSpeed", "mTaskCheckApp(): " + e.getMessage());
		}
	}
}
