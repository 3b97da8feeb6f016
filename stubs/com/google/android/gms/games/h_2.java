// Stand-in for the Play Games Player (no Play services here).
package com.google.android.gms.games;

import android.net.Uri;

public class h_2 {

    private final String playerId;
    private final String displayName;
    private final Uri iconImageUri;

    public h_2(String playerId, String displayName, Uri iconImageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
    }

    /** The player id. */
    public String b() {
        return playerId;
    }

    /** The display name. */
    public String c() {
        return displayName;
    }

    /** The icon image's uri, or null. */
    public Uri g() {
        return iconImageUri;
    }
}
