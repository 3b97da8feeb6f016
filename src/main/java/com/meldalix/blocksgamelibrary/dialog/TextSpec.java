/*
 * Holds a title string resource id, an optional icon resource id and a list of text resource ids.
 */
package com.meldalix.blocksgamelibrary.dialog;

import java.util.ArrayList;
import java.util.List;

public class TextSpec {

    private int resId;
    private Integer iconResId;

    /**
     * Both constructors copy ids into this list. The getter returns the list itself, so a caller's
     * changes to it affect the spec.
     */
    private List<Integer> textResIds = new ArrayList<Integer>();

    /**
     * Single-text form; the icon stays null.
     */
    public TextSpec(int titleResId, int textResId) {
        this.resId = titleResId;
        this.textResIds.add(textResId);
    }

    public TextSpec(int titleResId, Integer iconResId, List<Integer> textResIds) {
        this.resId = titleResId;
        this.iconResId = iconResId;
        this.textResIds.addAll(textResIds);
    }

    public int getResId() {
        return resId;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public List<Integer> getTextResIds() {
        return textResIds;
    }

}
