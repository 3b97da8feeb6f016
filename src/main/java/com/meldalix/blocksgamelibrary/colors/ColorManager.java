/*
 * Maps a block color name to an ARGB color int. It returns a built-in default per name unless a
 * color has been saved under the key <prefix>_<name> in the private "color_manager_prefs" store.
 * Managers with different prefixes share that one file, so getColor builds the key itself while
 * setColor takes the full key, and clearColors removes only keys with this manager's prefix. A
 * saved color is read back only if the caller of setColor builds its key the same way getColor
 * does.
 */
package com.meldalix.blocksgamelibrary.colors;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Block colors provider for block views
 *
 * Block color settings are saved in private SharedPreferences and every set of BlockView has prefix <game_tag>
 */
public class ColorManager {

    private static final int dreamersColor = Color.rgb(191, 12, 67); // dark red
    private static final int theOtherSideColor = Color.rgb(127, 154, 0); // yellow green
    private static final int halfAsleepColor = Color.rgb(18, 122, 151); // blue
    private static final int propablyMagicColor = Color.rgb(65, 39, 111); // dark purple
    private static final int cleansedColor = Color.rgb(174, 168, 177); // light gray
    private static final int everyWishColor = Color.rgb(249, 186, 21); // orange
    private static final int yellowedColor = Color.rgb(20, 82, 50); //  dark green
    private static final int specialColor = Color.rgb(34, 38, 37); // dark gray

    /**
     * Namespaces every stored key: with prefix "g", the name "dreamers" is read from the key
     * "g_dreamers".
     */
    private String prefix = null;
    private SharedPreferences preferences = null;

    public ColorManager(Context context, String prefix) {
        this.prefix = prefix;
        preferences = context.getSharedPreferences("color_manager_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Unknown names fall to the default branch and return 0, a fully transparent color. "special"
     * always returns its built-in color and ignores any stored value.
     */
    public int getColor(String name) {
        int color = 0;

        String key = prefix + "_" + name;

        switch(name) {
            case "dreamers":
                color = preferences.getInt(key, dreamersColor);
                break;
            case "the_other_side":
                color = preferences.getInt(key, theOtherSideColor);
                break;
            case "half_asleep":
                color = preferences.getInt(key, halfAsleepColor);
                break;
            case "propably_magic":
                color = preferences.getInt(key, propablyMagicColor);
                break;
            case "cleansed":
                color = preferences.getInt(key, cleansedColor);
                break;
            case "every_wish":
                color = preferences.getInt(key, everyWishColor);
                break;
            case "yellowed":
                color = preferences.getInt(key, yellowedColor);
                break;
            case "special":
                color = specialColor;
                break;
            default:
                break;
        }

        return color;
    }

    /**
     * valueName is used as the key unchanged, so the caller must add the prefix and the underscore
     * itself.
     */
    public void setColor(String valueName, int color) {
        preferences.edit().putInt(valueName, color).apply();
    }

    /**
     * Removes only the colors stored under this manager's prefix; other games keep theirs.
     */
    public void clearColors() {
        // Removals are queued on one editor and written together by apply() after the loop.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(prefix + "_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

}
