// Stand-in for Play services' Status (no Play services here): a result's status code.
package com.google.android.gms.common.api;

public class Status {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** The status code; 0 is success. */
    public int getStatusCode() {
        return statusCode;
    }
}
