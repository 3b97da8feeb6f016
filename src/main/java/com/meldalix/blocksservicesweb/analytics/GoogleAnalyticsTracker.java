/*
 * Turns app events (screen views, sign-in results, game scores, store and social redirects,
 * rating-dialog answers and level outcomes) into analytics hits sent through one Tracker. Each
 * tracking method writes a debug log line, builds a hit with HitBuilders and sends it at once.
 * Game-specific events put a "[name] " prefix from formatGameName in front of their category. The
 * Tracker and the device id come from the constructor and are shared by every method.
 */
package com.meldalix.blocksservicesweb.analytics;

import com.meldalix.app.Logger;
import com.meldalix.rating.RatingListener;
import com.meldalix.rating.RatingResponse;
import com.meldalix.rating.RatingSource;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Date;

public class GoogleAnalyticsTracker implements RatingListener {

    /**
     * Package-private and set only in the constructor; every tracking method sends through this
     * one instance.
     */
    Tracker tracker;
    /**
     * Read only by trackScore, which puts it into both the action and the label of its score
     * events.
     */
    String deviceId;

    public GoogleAnalyticsTracker(Tracker tracker, String deviceId) {
        this.tracker = tracker;
        this.deviceId = deviceId;
    }

    @Override
    public void trackScreen(String pageTitle) {
        Logger.debug("Tracker: Screen - " + pageTitle);
        // The screen name is set on the tracker before the screen-view hit is built, because the
        // hit takes its screen from the tracker; the name stays set for later hits on the same
        // tracker.
        tracker.setScreenName(pageTitle);
        tracker.send((new HitBuilders.ScreenViewBuilder()).build());
    }

    @Override
    public void trackSignInFailed() {
        Logger.debug("Tracker: User Sign In Failed..");
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("User Sign In Failed..")
                        .build());
    }

    @Override
    public void trackSignedIn() {
        Logger.debug("Tracker: User Signed In.");
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("User Signed In")
                        .build());
    }

    @Override
    public void trackScore(String gameId, String scoreId, long score) {
        String game = formatGameName(gameId);

        Logger.debug("Tracker: Game Score - " + scoreId + " : " + score);

        // This first event records every score separately: the action joins device id, current
        // epoch milliseconds and score, so two scores never share an action string. For gameId
        // "blocks_lines", device "d1" and score 120 the category is "[lines] All game scores" and
        // the action is "d1-<millis>-120", with value 120.
        tracker.send((new HitBuilders.EventBuilder()).setCategory(game + "All game scores").setAction(deviceId + "-" + (new Date()).getTime() + "-" + score).setValue(score).build());

        // This second event groups scores per device: the action is just the device id, and the
        // label is "scoreId-score-deviceId", so for scoreId "best" it reads "best-120-d1".
        tracker.send((new HitBuilders.EventBuilder()).setCategory(game + "Scores by device").setAction(deviceId).setLabel(scoreId + "-" + score + "-" + deviceId).setValue(score).build());
    }

    // Turns a game id into a "[name] " prefix for event categories
    private String formatGameName(String gameId) {
        // replaceAll takes a regular expression, but "blocks_" has no special characters, so every
        // literal occurrence is removed; "blocks_lines" becomes "[lines] ". A null id gives "", so
        // the category has no prefix.
        return gameId != null ? "[" + gameId.replaceAll("blocks_", "") + "] " : "";
    }

    @Override
    public void trackAllInOneRedirect() {
        Logger.debug("Tracker: Show Blocks: All in One in Play Store.");
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory("Redirect to Google Play Store")
                        .setAction("Show Blocks: All In One")
                        .build());
    }

    @Override
    public void trackAllAppsRedirect() {
        Logger.debug("Tracker: Show all Blocks games in Google Store.");
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory("Redirect to Google Play Store")
                        .setAction("Show all Tilecraft Apps")
                        .build());
    }

    @Override
    public void trackFacebookRedirect() {
        Logger.debug("Tracker: Redirect to Facebook.");
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory("Facebook")
                        .setAction("Redirect to Facebook")
                        .build());
    }

    @Override
    public void trackGooglePlusRedirect() {
        Logger.debug("Tracker: Redirect to Google+.");
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory("Google+")
                        .setAction("Redirect to Google+")
                        .build());
    }

    @Override
    public void trackWebsiteRedirect() {
        Logger.debug("Tracker: Redirect to Tilecraft website.");
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory("Google+")
                        .setAction("Redirect to Tilecraft website")
                        .build());
    }

    @Override
    public void trackRateDialog(RatingSource source, RatingResponse response) {
        Logger.debug("Tracker: Rate app dialog.");
        // Both category and action come from the labels of the given source and response, so the
        // hit's text is decided entirely by those two objects.
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory(source.getLabel())
                        .setAction(response.getLabel())
                        .build());
    }

    @Override
    public void trackLevelCleared(String gameId, int levelNumber) {
        Logger.debug("Tracker: Clear level in MultilevelGame.");
        // Cleared levels and attempts use the same action text, "Level: n", and differ only in
        // category; with a null gameId and level 3 this sends category "MultiLevel - Level
        // cleared" and action "Level: 3".
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory(formatGameName(gameId) + "MultiLevel - Level cleared")
                        .setAction("Level: " + levelNumber)
                        .build());
    }

    @Override
    public void trackLevelAttempt(String gameId, int levelNumber) {
        Logger.debug("Tracker: Level not cleared in MultilevelGame.");
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory(formatGameName(gameId) + "MultiLevel - Level attempts")
                        .setAction("Level: " + levelNumber)
                        .build());
    }

}
