/*
 * Stores one MultiLevelGameState per game tag in a private SharedPreferences file named after the
 * tag, as Base64 text under the key "state_data". save writes the state's "level:score" text, and
 * load decodes and parses it. Below API 23, load first moves an older "state" entry into
 * "state_data", decrypting it through SaveFile.GAME_STATE when that save file is persistent. Both
 * methods build the same preferences file name, so they must agree on it.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meldalix.blocksgamelibrary.screens.SaveFile;
import com.meldalix.util.encoding.Base64;

public class MultiLevelGameStateDao {

    /**
     * Prefix of the preferences file name, so each game tag keeps its own saved state.
     */
    private String tag;
    private Context context;

    public MultiLevelGameStateDao(Context context,String gameTag) {
        this.context  = context;
        this.tag      = gameTag;
    }

    /**
     * Returns level 1 with score 0 when no "state_data" exists. It returns null when stored data
     * fails to parse, because parse's result replaces that default.
     */
    public MultiLevelGameState load() {
        Log.d("MultiLevelGameStateDao","load game state with tag: " + tag);
        SharedPreferences gameStatePref = context.getSharedPreferences(tag + "_multi_level_game_state", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String gsd = gameStatePref.getString("state", "");
            if (!TextUtils.isEmpty(gsd)) {
               
                if(SaveFile.GAME_STATE.isPersistent())
                    gsd = SaveFile.GAME_STATE.decrypt(gsd);

                // Parsing here only checks the old entry: a readable entry is copied in Base64
                // form, and an unreadable one is dropped.
                MultiLevelGameState gameOverData = MultiLevelGameState.parse(gsd);
                // migrate the old "state" entry to "state_data"
                SharedPreferences.Editor sped = gameStatePref.edit();
                if (gameOverData != null)
                    sped.putString("state_data", Base64.encodeData(gsd));
                // The old key is removed even when parsing failed, so migration runs at most once
                // per stored entry.
                sped.remove("state");
                sped.apply();
            }
        }

        MultiLevelGameState data = new MultiLevelGameState(1,0);
        // Read after the migration block, so on older devices a just-migrated entry is loaded in
        // this same call.
        String generatedGameState = gameStatePref.getString("state_data", "");
        if (!TextUtils.isEmpty(generatedGameState)) {
            generatedGameState = Base64.decodeData(generatedGameState);
            data = (MultiLevelGameState.parse(generatedGameState));
        }
        return data;
    }


    public void save(MultiLevelGameState multiLevelGameState) {

            Log.d("MultiLevelGameStateDao","save game state with tag: " + tag);
            // Must match the file name used by load.
            SharedPreferences gameStatePref = context.getSharedPreferences(tag + "_multi_level_game_state", Context.MODE_PRIVATE);
            SharedPreferences.Editor sped = gameStatePref.edit();
            // Overwrites any earlier save for this tag; apply updates memory at once and writes to
            // disk in the background.
            sped.putString("state_data", Base64.encodeData(multiLevelGameState.toString()));
            sped.apply();
    }

}
