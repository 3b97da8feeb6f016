/*
 * Loads a named JSON asset as a JSONObject, reading the whole file into a string and parsing it
 * with json-simple. Read and parse errors are reported to CrashReporter and turned into a null
 * result rather than thrown, so callers get either a parsed object or null.
 */
package com.meldalix.blocksgamelibrary.navigation;

import android.content.Context;

import com.meldalix.app.CrashReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Reads "<name>.json" from assets and parses it into a JSONObject.
 */
public class JsonAssetLoader {

    private Context context;

    public JsonAssetLoader(Context context) {
        this.context = context;
    }

    /**
     * The name is given without extension: "levels" reads "levels.json". Returns null when the
     * asset cannot be read or the text does not parse.
     */
    public JSONObject loadJson(String configName) {
        String fileName = configName + ".json";
        String jsonString = readAsset(context, fileName);

        if (jsonString != null) {
            try {
                JSONParser parser = new JSONParser();
                // The cast fails with ClassCastException when the top-level JSON is not the type
                // JSONObject, for example an array.
                return (JSONObject) parser.parse(jsonString);
            } catch (ParseException e) {
                CrashReporter.reportException(e);
            }
        }
        return null;
    }

    /**
     * Returns the file's lines joined with '\n' and no trailing newline, so "a\r\nb\n" becomes
     * "a\nb". Returns null if opening or reading throws, with the IOException reported.
     */
    private String readAsset(Context context, String fileName) {
        String result = null;

        BufferedReader reader = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(json));
            String str;
            boolean isFirst = true;

            while ((str = reader.readLine()) != null) {
                // Puts a separator before every line except the first, so no newline is added
                // after the last line.
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append('\n');
                }
                buf.append(str);
            }
            result = buf.toString();
        } catch (IOException e) {
            CrashReporter.reportException(e);
        } finally {
            // Closing the reader also closes the asset stream; if open threw, reader is still null
            // and there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    CrashReporter.reportException(e);
                }
            }
        }
        return result;
    }
}
