// Stand-in for the Play Games Player (no Play services here).
package com.google.android.gms.games;

import android.net.Uri;

/**
 * Class here; real Player is an interface.
 */
public class Player {

    private final String playerId;
    private final String displayName;
    private final Uri iconImageUri;

    public Player(String playerId, String displayName, Uri iconImageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
    }

    /** The player id. */
    public String getPlayerId() {
        return playerId;
    }

    /** The display name. */
    public String getDisplayName() {
        return displayName;
    }

    /** The icon image's uri, or null. */
    public Uri getIconImageUri() {
        return iconImageUri;
    }
}
