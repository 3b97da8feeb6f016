package com.meldalix.blocksservicesweb.analytics;

import com.meldalix.app.Logger;
import com.meldalix.rating.RatingListener;
import com.meldalix.rating.RatingResponse;
import com.meldalix.rating.RatingSource;
import com.google.android.gms.a.f;
import com.google.android.gms.a.i;

import java.util.Date;

/**
 * Sends analytics events for screens, sign-in, scores, redirects, ratings and levels; every event
 * is logged at debug level first.
 */
public class GoogleAnalyticsTracker implements RatingListener {

    i tracker;
    String deviceId;

    public GoogleAnalyticsTracker(i tracker, String deviceId) {
        this.tracker = tracker;
        this.deviceId = deviceId;
    }

    @Override
    public void trackScreen(String pageTitle) {
        Logger.debug("Tracker: Screen - " + pageTitle);
        tracker.a(pageTitle);
        // The screen name must be set on the tracker before the screen-view hit is sent, because
        // the hit uses whatever screen is current.
        tracker.a((new f.d()).a());
    }

    @Override
    public void trackSignInFailed() {
        Logger.debug("Tracker: User Sign In Failed..");
        tracker.a(
                new f.a()
                        .a("UX")
                        .b("User Sign In Failed..")
                        .a());
    }

    @Override
    public void trackSignedIn() {
        Logger.debug("Tracker: User Signed In.");
        tracker.a(
                new f.a()
                        .a("UX")
                        .b("User Signed In")
                        .a());
    }

    @Override
    public void trackScore(String gameId, String scoreId, long score) {
        String game = formatGameName(gameId);

        Logger.debug("Tracker: Game Score - " + scoreId + " : " + score);

        // The label joins device, send time and score, e.g. "dev1-1700000000000-250", so repeated
        // equal scores stay distinct events.
        tracker.a((new f.a()).a(game + "All game scores").b(deviceId + "-" + (new Date()).getTime() + "-" + score).a(score).a());

        // Grouped by device id, with the score again as the event value so totals can be summed
        // per device.
        tracker.a((new f.a()).a(game + "Scores by device").b(deviceId).c(scoreId + "-" + score + "-" + deviceId).a(score).a());
    }

    // Turns a game id into a "[name] " prefix for event categories
    private String formatGameName(String gameId) {
        // A null id gives an empty prefix; "blocks_lines" gives "[lines] ". Every "blocks_" in the
        // id is removed, not just a leading one.
        return gameId != null ? "[" + gameId.replaceAll("blocks_", "") + "] " : "";
    }

    @Override
    public void trackAllInOneRedirect() {
        Logger.debug("Tracker: Show Blocks: All in One in Play Store.");
        tracker.a(
                new f.a()
                        .a("Redirect to Google Play Store")
                        .b("Show Blocks: All In One")
                        .a());
    }

    @Override
    public void trackAllAppsRedirect() {
        Logger.debug("Tracker: Show all Blocks games in Google Store.");
        tracker.a(
                new f.a()
                        .a("Redirect to Google Play Store")
                        .b("Show all Tilecraft Apps")
                        .a());
    }

    @Override
    public void trackFacebookRedirect() {
        Logger.debug("Tracker: Redirect to Facebook.");
        tracker.a(
                new f.a()
                        .a("Facebook")
                        .b("Redirect to Facebook")
                        .a());
    }

    @Override
    public void trackGooglePlusRedirect() {
        Logger.debug("Tracker: Redirect to Google+.");
        tracker.a(
                new f.a()
                        .a("Google+")
                        .b("Redirect to Google+")
                        .a());
    }

    @Override
    public void trackWebsiteRedirect() {
        Logger.debug("Tracker: Redirect to Tilecraft website.");
        // Shares the "Google+" category with trackGooglePlusRedirect and differs only by label.
        tracker.a(
                new f.a()
                        .a("Google+")
                        .b("Redirect to Tilecraft website")
                        .a());
    }

    @Override
    public void trackRateDialog(RatingSource source, RatingResponse response) {
        Logger.debug("Tracker: Rate app dialog.");
        tracker.a(
                new f.a()
                        .a(source.getLabel())
                        .b(response.getLabel())
                        .a());
    }

    @Override
    public void trackLevelCleared(String gameId, int levelNumber) {
        Logger.debug("Tracker: Clear level in MultilevelGame.");
        tracker.a(
                new f.a()
                        .a(formatGameName(gameId) + "MultiLevel - Level cleared")
                        .b("Level: " + levelNumber)
                        .a());
    }

    @Override
    public void trackLevelAttempt(String gameId, int levelNumber) {
        Logger.debug("Tracker: Level not cleared in MultilevelGame.");
        tracker.a(
                new f.a()
                        .a(formatGameName(gameId) + "MultiLevel - Level attempts")
                        .b("Level: " + levelNumber)
                        .a());
    }

}
