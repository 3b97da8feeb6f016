// Stand-in for the ad SDK's AdRequest (no ad service here): a request that no server receives.
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    /** The error a load reports: the stand-in never reaches an ad server. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        /** Names a test device; with no ad server there are only test requests. */
        public Builder addTestDevice(String deviceId) {
            // The device id is dropped here, while the SDK's builder keeps it.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
