/*
 * Global ads switch checked by the ad wrappers; always true here.
 */
package com.meldalix.app;

public class AdsConfig {

	private static boolean adsEnabled = true;
	
	public static boolean isAdsEnabled() {
		return adsEnabled;
	}
}
