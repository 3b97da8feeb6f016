/*
 * Analytics hooks for screen views, sign-in outcome, scores, level attempts and clears, outbound
 * redirects, and the rate dialog, whose source and response come from RatingSource and
 * RatingResponse.
 */
package com.meldalix.rating;

public interface RatingListener {

    void trackScreen(String pageTitle);

    void trackSignInFailed();

    void trackSignedIn();

    void trackScore(String gameId, String scoreId, long score);

    void trackAllInOneRedirect();

    void trackAllAppsRedirect();

    void trackFacebookRedirect();

    void trackGooglePlusRedirect();

    void trackWebsiteRedirect();

    void trackRateDialog(RatingSource source, RatingResponse response);

    void trackLevelCleared(String gameId, int levelNumber);

    void trackLevelAttempt(String gameId, int levelNumber);

}
