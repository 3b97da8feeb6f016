package com.meldalix.rating;

/**
 * Callbacks for the app-rating prompt: button choices, prompt lifecycle, and analytics tracking
 * hooks.
 */
public interface RatingListener {

    void onRateNow();

    void onNoThanks();

    void onOk();

    void onRemindLater();

    void onPromptShown();

    void onPromptDismissed();

    /**
     * Reports which entry point the rating came from and what the user chose.
     */
    void onRatingResponse(RatingSource source, RatingResponse response);

    void resetPrompt();

    void trackTimed(String category, String action, long time);

    void trackEvent(String action);

    void trackCount(String action, int count);

    void setCounter(String action, int count);

}
