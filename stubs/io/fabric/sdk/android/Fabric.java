// Stand-in for Fabric (no crash service here): starting its kits only logs.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        // Starts no kit, only logs.
        Log.i("Fabric", "crash reporting started with " + kits.length + " kit(s), reports are logged");
    }
}
