// Stand-in for the AppBrain ad service, which is not rebuilt: nothing is fetched, no ad is shown.
package com.appbrain;

import android.content.Context;

public final class AppBrain {
	private static final AdService ADS = new AdService();

	public static void init(Context context) {
	}

	public static AdService getAds() {
		return ADS;
	}

	public static final class AdService {
		/** Shows no ad, and says so. */
		public boolean showInterstitial(Context context) {
			return false;
		}
	}
}
