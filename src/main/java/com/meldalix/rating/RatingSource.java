/*
 * Where a rating request came from, prompt or button, each with a readable label.
 */
package com.meldalix.rating;

public enum RatingSource {
    PROMPT("Rate App by Prompt"), BY_BUTTON("Rate App by Button");

    private String label;
    RatingSource(String s) {
        label = s;
    }

    public String getLabel() {
        return label;
    }

}
