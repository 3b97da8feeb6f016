// Stand-in for Play services' PendingResult (no Play services here): the stand-in answers at once,
// so the result is ready when the callback is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Sets the callback, which gets the result. */
    public void setResultCallback(ResultCallback<R> callback) {
        // Calls back at once, synchronously.
        callback.onResult(result);
    }
}
