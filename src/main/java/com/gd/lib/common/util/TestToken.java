package com.gd.lib.common.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

/**
 * This is used to allow installing the TestToken for usage in test driven
 * development but not using the TestToken during normal application development
 * in production.
 */
public class TestToken {

	private static final String TAG = "TestTokenUtil";
	private static final String testTokenPackage = "org.test.token";

	private static Boolean isTest = null;

	private static boolean isTestTokenPackagePresent(Activity activity) {
		try {
			final List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo packageInfo : packages)
				if (packageInfo.packageName.equals(testTokenPackage))
					return true;
		} catch (Exception e) {
		}
		return false;
	}

	public static void preInit(Activity activity) {
		isTest = isTestTokenPackagePresent(activity);
		Log.d(TAG, "TestToken installed on Device: " + isTest);
	}

	public static boolean isTest() {
		return isTest == null ? false : isTest;
	}

	public static boolean isTest(Activity activity) {
		if (isTest == null)
			preInit(activity);
		return isTest();
	}
}
