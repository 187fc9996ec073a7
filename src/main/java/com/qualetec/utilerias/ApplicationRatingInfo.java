/*
 * Captures the running app's label, version code and version name in one object, which is built
 * only through createApplicationInfo.
 */
package com.qualetec.utilerias;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ApplicationRatingInfo {

	public String getApplicationName() {
		return applicationName;
	}

	public int getApplicationVersionCode() {
		return applicationVersionCode;
	}

	public String getApplicationVersionName() {
		return applicationVersionName;
	}

	/**
	 * The constructor is private, so instances come only from createApplicationInfo; with no
	 * setters, the values stay fixed after it returns.
	 */
	private ApplicationRatingInfo() {
		super();
	}

	private String applicationName;
	private int applicationVersionCode;
	private String applicationVersionName;

	public static ApplicationRatingInfo createApplicationInfo(Context context) {

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		ApplicationInfo applicationInfo = null;

		try {
			// Both lookups use the app's own package name with flags 0, so no extra metadata is
			// requested.
			applicationInfo = packageManager.getApplicationInfo(
					context.getApplicationInfo().packageName, 0);
			packageInfo = packageManager.getPackageInfo(
					context.getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}

		final ApplicationRatingInfo ai = new ApplicationRatingInfo();
		// The label is turned into a String here, so callers get plain text instead of a
		// CharSequence.
		ai.applicationName = packageManager.getApplicationLabel(
				applicationInfo).toString();
		ai.applicationVersionCode = packageInfo.versionCode;
		ai.applicationVersionName = packageInfo.versionName;

		return ai;
	}
}
