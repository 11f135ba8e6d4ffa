/*
 * Detects which of three tier token apps are installed by checking installed package names against
 * two prefixes per tier, and caches one static flag per tier. The first call to isTokenInstalled
 * runs preInit, which scans the packages and logs each flag. The scan sets initialized only when
 * the package query succeeds, so after a failed scan the next query scans again.
 */
package com.gd.lib.common.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use packageNames to check the installed ProTokens
 */
public class ProToken {

	private static final String TAG = "ProToken";

	/** all supported ProTokens */
	public enum TokenPackage {

		TIER1("tier1"), TIER2("tier2"), TIER3("tier3");

		private static final String P1 = "com.apps.pro.token.";
		private static final String P2 = "org.gdev.pro.token.";
		private String packageName;
		private String packageName2;

		TokenPackage(String tp_package) {
			// Each tier matches under both prefixes, so TIER2 matches "com.apps.pro.token.tier2"
			// or "org.gdev.pro.token.tier2".
			this.packageName = P1 + tp_package;
			this.packageName2 = P2 + tp_package;
		}

		public String getPackageName() {
			return packageName2;
		}

	}

	private static Map<TokenPackage, Boolean> isInstalledFlags = new HashMap<TokenPackage, Boolean>();
	private static boolean initialized = false;

	private static void scanPackages(Activity activity) {
		// init map;
		for (TokenPackage tp : TokenPackage.values())
			isInstalledFlags.put(tp, false);
		try {
			final List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo packageInfo : packages)
				for (TokenPackage tp : TokenPackage.values())
					if (packageInfo.packageName.equals(tp.packageName) || packageInfo.packageName.equals(tp.packageName2))
						isInstalledFlags.put(tp, true);
			initialized = true;
		} catch (Exception e) {
		}
	}

	public static void preInit(Activity activity) {
		scanPackages(activity);
		Log.d(TAG, "ProTokens installed on Device: ");
		for (TokenPackage tp : TokenPackage.values())
			Log.d(TAG, tp.name() + " : " + isInstalledFlags.get(tp));
	}

	public static boolean isTokenInstalled(Activity activity, TokenPackage tp) {
		if (!initialized)
			preInit(activity);
		return isInstalledFlags.get(tp);
	}

}
