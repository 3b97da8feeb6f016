package com.meldalix.ads;

import com.google.android.gms.ads.AdRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds one ad unit id and builds requests that mark the emulator and listed devices as test
 * devices.
 */
class AdUnitConfig {
	private String adUnitId;
	
	private Set<String> testDeviceIds = new HashSet<>();

	/**
	 * Instantiate the model with the adUnitId. A set of test 
	 * device ids is also filled.
	 * @param adUnitId Google AdMobs ad unit ID.
	 */
	AdUnitConfig(String adUnitId) {
		this.adUnitId = adUnitId;
		// The device ids below are fixed; each added id gets test ads instead of live ones.
		testDeviceIds.add("0362FDB7ED1B883F0E0FB92CB133B521");
		testDeviceIds.add("937AC4F182D11719A694E19E2C57C73F");
		testDeviceIds.add("F6F484C0221F31E06F8200F4D7B93B2C");
		testDeviceIds.add("089D6C61E8AF9DD3887D363670743342");
		testDeviceIds.add("DEB75829ECCD0127DD905151ACE55E6B");
		testDeviceIds.add("A2A3DDD949C0C8B94F364AE3216262AE");
		testDeviceIds.add("9CD6D0F77653E54ABFFD364E48C22DC2");
		testDeviceIds.add("A571909B9317267931311D6BD570DC7E");
		testDeviceIds.add("FDE96CC2DCD3E06515AF500C8776B645");
		testDeviceIds.add("54570d6b25ea80ee61899cea9df03501");
	}
	
	/**
	 * Returns the ad unit id used in this configuration.
	 * @return Google AdMobs ad unit id.
	 */
	String getAdUnitId() {
		return adUnitId;
	}
	
	/**
	 * Build an ad request out of this models ad configuration. 
	 * 
	 * @return ad request to be used in an ad view.
	 */
	AdRequest buildRequest() {
		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		// The emulator is always added alongside the listed devices.
		requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		for (String testDevice : testDeviceIds) {
			requestBuilder.addTestDevice(testDevice);
		}

		return requestBuilder.build();
	}
}
