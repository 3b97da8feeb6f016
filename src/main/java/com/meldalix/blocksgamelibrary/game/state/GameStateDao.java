/*
 * Persists one game's snapshot per tag in a private SharedPreferences file. Save encrypts the JSON
 * from GameState.serialize with StringCipher, and load decrypts and parses it. Below API 23, load
 * first moves a state kept under the older "state" key to the current key before reading. A static
 * map, shared by every instance, caches each tag's paused flag: save and clear set it, and
 * isPaused trusts only a cached true and falls back to load for anything else.
 */
package com.meldalix.blocksgamelibrary.game.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameState;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.GameStatusValue;
import com.meldalix.blocksgamelibrary.screens.SaveFile;
import com.meldalix.util.crypto.StringCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.parser.ParseException;

// Data Access Object that is responsible for saving/loading/clearing game state.
public class GameStateDao {

    // Caches paused flags for all game states.
    private static Map<String, Boolean> pausedStates = new HashMap<>();

    private final Context context;
    private final String tag;

    public GameStateDao(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public GameState load() {
        Log.d("GameStateDao", "load game state with tag: " + tag);

        // Each tag gets its own preferences file named tag plus "_game_state"; save and clear
        // build the same name, so instances with equal tags share one stored state.
        final SharedPreferences settings = context.getSharedPreferences(tag + "_game_state", Context.MODE_PRIVATE);

        // The older "state" key is checked and moved only below API 23; on newer levels this
        // method leaves it alone, and only clear removes it.
        if (Build.VERSION.SDK_INT < 23) {
            // Migrates game state stored in the older format.
            String oldState = settings.getString("state", "");
            if (!TextUtils.isEmpty(oldState)) {
                // The old value is decrypted through SaveFile only when that save file is marked
                // persistent; otherwise the stored string is parsed as it is.
                if (SaveFile.GAME_STATE.isPersistent()) {
                    oldState = SaveFile.GAME_STATE.decrypt(oldState);
                }
                final SharedPreferences.Editor editor = settings.edit();
                // The old key is removed on both the success path and the parse-failure path,
                // since both call apply, so a value that fails to parse is dropped rather than
                // retried on the next load.
                editor.remove("state");
                try {
                    GameState oldGameState = new GameState(oldState);
                    editor.putString("state_data_v15_2", StringCipher.encrypt(oldGameState.serialize()));
                    editor.apply();
                } catch (ParseException e) {
                    CrashReporter.reportException(e);
                    Logger.error("Error parsing GameState from old decrypted string.");
                    editor.apply();
                }
            }
        }

        // apply updates the in-memory preferences at once, so a state migrated above is already
        // visible to this read.
        String state = settings.getString("state_data_v15_2", "");

        if (!TextUtils.isEmpty(state)) {
            state = StringCipher.decrypt(state);

            try {
                return new GameState(state);
            } catch (ParseException e) {
                CrashReporter.reportException(e);
                Logger.error("Error parsing GameState from new decrypted string.");
            }
        }

        // Null means there is no saved state for this tag or it failed to parse; isPaused treats
        // it as not paused.
        return null;
    }

    public void save(GameState state) {
        Log.d("GameStateDao", "save game state with tag: " + tag);

        final SharedPreferences settings = context.getSharedPreferences(tag + "_game_state", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString("state_data_v15_2", StringCipher.encrypt(state.serialize()));
        editor.apply();
        // Refreshing the cache after writing keeps isPaused from returning a stale true after a
        // non-paused state is saved.
        updatePausedFlag(state);
    }

    // Updates paused flag of the game state.
    private void updatePausedFlag(GameState state) {
        com.meldalix.blocksgamelibrary.game.GameState gameState = null;
        try {
            // The status is rebuilt from the in-memory value's string form, which a snapshot made
            // by the saving constructor holds under "game_state".
            gameState = com.meldalix.blocksgamelibrary.game.GameState.valueOf(state.getValue("game_state").serialize());
        } catch (Exception e) {
            // a missing or unknown status counts as not paused
        }
        if (com.meldalix.blocksgamelibrary.game.GameState.PAUSED.equals(gameState)) {
            pausedStates.put(tag, true);
        } else {
            pausedStates.put(tag, false);
        }
    }

    public boolean isPaused() {
        // A cached true returns at once, but a cached false or a missing entry falls through to
        // storage, so each call for an unpaused tag costs a load and a decrypt.
        final Boolean paused = pausedStates.get(tag);
        if (paused != null && paused) {
            return true;
        } else {
            // Read the paused flag from persistent storage and cache it.
            final GameState state = load();
            if (state != null) {
                // Loaded snapshots hold only raw strings, so the status is parsed here from the
                // raw "game_state" text instead of through getValue.
                GameStatusValue value = new GameStatusValue(state.getRaw("game_state"));
                com.meldalix.blocksgamelibrary.game.GameState gameState = value.getValue();
                if (com.meldalix.blocksgamelibrary.game.GameState.PAUSED.equals(gameState)) {
                    pausedStates.put(tag, true);
                    return true;
                }
            }
        }
        return false;
    }

    public void clear() {
        Log.d("GameStateDao", "remove game state with tag: " + tag);

        final SharedPreferences settings = context.getSharedPreferences(tag + "_game_state", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.remove("state");
        editor.remove("state_data_v15_2");
        editor.apply();
        // The flag is set to false rather than removed; isPaused still rechecks storage, finds it
        // empty and returns false.
        pausedStates.put(tag, false);
    }
}
