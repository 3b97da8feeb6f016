package com.meldalix.blocksgamelibrary.game.state.snapshot;

import com.meldalix.app.CrashReporter;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.BoardMatrixValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.GameStatusValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.StateValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

// Represents game state component values: key - value pairs.
public class GameState {

    /**
     * Typed values are filled only by the saving constructor and putValue; the parsing constructor
     * fills rawValues alone.
     */
    private Map<String, StateValue> values = new HashMap<>();
    private Map<String, String> rawValues = new HashMap<>();

    // used when creating game state for saving (serialization)
    public GameState(com.meldalix.blocksgamelibrary.game.GameState gs, BoardValue[][] board, long score) {
        putValue("game_state", new GameStatusValue(gs));
        putValue("board_values", new BoardMatrixValue(board));
        putValue("game_score", new LongValue(score));
    }

    // when loading can parse the state strings into raw GameState values
    public GameState(String gameStateJson) throws ParseException {
        try {
            JSONParser parser = new JSONParser();
            JSONArray components = (JSONArray) parser.parse(gameStateJson);

            for (int j = 0; j < components.size(); j++) {
                JSONObject component = (JSONObject) components.get(j);
                Set<String> keys = component.keySet();
                for (String key : keys) {
                    rawValues.put(key, (String) component.get(key));
                }
            }
        } catch (Exception e) {
            CrashReporter.reportException(e);
            // Any failure, including a cast error or a null input, is rethrown as a ParseException
            // at position 0.
            throw new ParseException(0, e.getMessage());
        }
    }

    // get raw game state value by key
    public String getRaw(String key) {
        // Returns null for a state built for saving, since only parsed states have raw values.
        return rawValues.get(key);
    }

    // get game state value by key
    public StateValue getValue(String key) {
        return values.get(key);
    }

    // put game state value by key
    public void putValue(String key, StateValue value) {
        values.put(key, value);
    }

    // convert game state to json string
    public String serialize() {
        // Each value becomes its own one-key object; HashMap order means the array order is not
        // fixed.
        JSONArray components = new JSONArray();
        for (String key : values.keySet()) {
            JSONObject component = new JSONObject();
            component.put(key, values.get(key).serialize());
            components.add(component);
        }

        return components.toJSONString();
    }

}
