/*
 * Responses to the rate dialog, each paired with a readable label such as "clicked Ok" returned by
 * getLabel.
 */
package com.meldalix.rating;

public enum RatingResponse {
    DISPLAYED("displayed"), OK("clicked Ok"), NO_THANKS("clicked No thanks"),
    REMIND_ME("clicked Remind me");

    private String label;
    RatingResponse(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }


}
