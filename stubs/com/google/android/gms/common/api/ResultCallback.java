// Stand-in for Play services' ResultCallback (no Play services here).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    /** Called with the result. */
    void onResult(R result);
}
