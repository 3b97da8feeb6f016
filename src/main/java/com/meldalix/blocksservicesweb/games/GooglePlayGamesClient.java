/*
 * Implements the app's leaderboard service on Google Play Games. Sign-in state and sign-in actions
 * are delegated to the GamesHostActivity, while scores, achievements and player data go through
 * the Games APIs using the GoogleApiClient taken from the host once, in the constructor, so the
 * host must create that client before this object is built. Asynchronous loads register
 * ResultCallbacks that treat status code 0 as success and copy Play Games objects into the app's
 * Player and ScoreEntry before calling the given listener. Score submits and loads first tell an
 * optional ActionListener through report.
 */
package com.meldalix.blocksservicesweb.games;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.meldalix.app.Logger;
import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.leaderboard.callback.ConnectionListener;
import com.meldalix.leaderboard.callback.IconListener;
import com.meldalix.leaderboard.callback.PositionListener;
import com.meldalix.leaderboard.callback.RankListener;
import com.meldalix.leaderboard.callback.ScoresLoadedListener;
import com.meldalix.leaderboard.model.Player;
import com.meldalix.leaderboard.model.ScoreEntry;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GooglePlayGamesClient implements LeaderboardService {

    /**
     * Gets one call per score submit or load; for SEND_SCORE the params are the leaderboard id and
     * the score as a string, and for LOAD_SCORE only the leaderboard id.
     */
    public interface ActionListener {
        void onAction(ScoreAction action, String ... params);
    }

    public static enum ScoreAction {SEND_SCORE, LOAD_SCORE;}

    /**
     * May be null; report then does nothing, so submits and loads don't depend on it.
     */
    private ActionListener listener;

    private GamesHostActivity host;
    /**
     * Taken from the host once; later calls use this reference, not a fresh one from the host.
     */
    private GoogleApiClient apiClient;

    public GooglePlayGamesClient(GamesHostActivity host) {
        this.host = host;
        this.apiClient = host.getApiClient();
    }

    @Override
    public boolean isSignedIn() {
        return host.isSignedIn();
    }

    @Override
    public boolean isSigningIn() {
        return host.isSigningIn();
    }

    @Override
    public void connect() {
        host.connect();
    }

    @Override
    public void showAchievements() {
        // Only acts while the player is signed in; otherwise the call does nothing.
        if(isSignedIn()) {
            Intent intent = Games.Achievements.getAchievementsIntent(apiClient);
            // Uses request code 5001, the same code showLeaderboard uses.
            host.activity.startActivityForResult(intent, 5001);
        }
    }

    @Override
    public void showLeaderboard(final String leaderboardId) {
        // Same signed-in guard as showAchievements: when signed out, no intent is started and the
        // caller gets no signal.
        if(isSignedIn()) {
            Intent intent = Games.Leaderboards.getLeaderboardIntent(apiClient,
                    leaderboardId);
            host.activity.startActivityForResult(intent, 5001);
        }
    }

    @Override
    public void reportScore(String leaderboardId, long score) {

        // The listener is told before the submit; submitScore here returns no result, so the
        // caller can't learn whether it succeeded. A score of 1500 reports params ("<id>",
        // "1500").
        report(ScoreAction.SEND_SCORE, leaderboardId, String.valueOf(score));

        Games.Leaderboards.submitScore(apiClient,
                leaderboardId,
                score);
    }

    @Override
    public void submitScore(final ConnectionListener connectionListener, String leaderboardId, long score) {

        report(ScoreAction.SEND_SCORE, leaderboardId, String.valueOf(score));

        // submitScoreImmediate returns a pending result; the callback runs later and turns it into
        // exactly one onSuccess or onFailure on the given listener.
        Games.Leaderboards.submitScoreImmediate(apiClient, leaderboardId, score).setResultCallback(
                new ResultCallback<Leaderboards.SubmitScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.SubmitScoreResult result) {
                        if(isSuccessful(result)) {
                            connectionListener.onSuccess();
                        } else {
                            connectionListener.onFailure();
                        }
                    }
                    protected boolean isSuccessful(Leaderboards.SubmitScoreResult result) {
                        // A null result or any non-zero status code counts as failure.
                        return (result != null && result.getStatus().getStatusCode() == 0);
                    }
                });
    }

    @Override
    public void loadPlayerRank(final RankListener rankListener, final String leaderboardId) {

        // Reports only the leaderboard id, as no score is known yet.
        report(ScoreAction.LOAD_SCORE, leaderboardId);

        // all-time span, public collection
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(apiClient,
                            leaderboardId,
                            2,
                            0).setResultCallback(
                    new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

                        @Override
                        public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                            // isSuccessful needs both status 0 and a score, so the else-if below
                            // sees only status 0 with no score, and every other outcome ends in
                            // onRankLoading.
                            if(isSuccessful(result)) {
                                // Rank, raw score and holder are all read from the same
                                // LeaderboardScore and packed into one ScoreEntry for the
                                // listener.
                                long rank = result.getScore().getRank();
                                long score = result.getScore().getRawScore();
                                String playerName = result.getScore().getScoreHolder().getDisplayName();
                                String playerId = result.getScore().getScoreHolder().getPlayerId();
                                Player player = new Player(playerId, playerName);
                                ScoreEntry entry = new ScoreEntry(player, rank, score);
                                rankListener.onRankLoaded(entry);
                            } else if (result != null && result.getStatus().getStatusCode() == 0) {
                                // A player with no score on the leaderboard yet has no entry.
                                rankListener.onRankLoaded(null);
                            } else {
                                // Any failure is reported as still loading rather than as an error.
                                rankListener.onRankLoading();
                            }
                        }

                        protected boolean isSuccessful(Leaderboards.LoadPlayerScoreResult result) {
                            return (result != null && result.getStatus().getStatusCode() == 0) &&
                                    (result.getScore() != null);
                        }
                    });
    }

    @Override
    public void loadScores(
            final ScoresLoadedListener scoresListener,
            String leaderboardId,
            final int numberOfSocialScores,
            boolean forceReload) {

        // Declared with a raw ResultCallback type; the generic anonymous class keeps the typed
        // onResult.
        final ResultCallback callback = new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(Leaderboards.LoadScoresResult result) {
                // On a null result or a non-zero status the listener gets onLoadStarted, not an
                // error.
                if(isSuccessful(result)) {
                    List<ScoreEntry> scores = new ArrayList<>();
                    // Each LeaderboardScore is copied into a ScoreEntry in buffer order; an empty
                    // buffer gives an empty list.
                    for(LeaderboardScore entry : result.getScores()) {
                        long score = entry.getRawScore();
                        long rank = entry.getRank();
                        String playerId = entry.getScoreHolder().getPlayerId();
                        String displayName = entry.getScoreHolder().getDisplayName();
                        scores.add(
                                new ScoreEntry(new Player(playerId, displayName), rank, score));
                    }
                    // Released only after all values are copied out, because the buffer's entries
                    // are no longer valid after release; on the failure path it is not released
                    // here.
                    result.release();

                    // The listener gets the plain list built above, which stays valid after the
                    // release.
                    scoresListener.onScoresLoaded(scores);
                } else {
                    scoresListener.onLoadStarted();
                }
            }

            protected boolean isSuccessful(Leaderboards.LoadScoresResult result) {
                return (result != null && result.getStatus().getStatusCode() == 0);
            }
        };

        // all-time span, social collection
        Games.Leaderboards.loadTopScores(apiClient,
            leaderboardId,
            2,
            1,
            numberOfSocialScores,
            forceReload).setResultCallback(callback);
    }

    /**
     * Forwards to the listener only when one is set; params pass through unchanged.
     */
    private void report(ScoreAction action, String ... params) {
        if(listener != null) {
            listener.onAction(action, params);
        }
    }

    @Override
    public Player getPlayer() {
        // Read straight from the connected client, with no callback; only id and display name are
        // copied into the app's Player.
        com.google.android.gms.games.Player currentPlayer = Games.Players.getCurrentPlayer(apiClient);

        return new Player(
                currentPlayer.getPlayerId(),
                currentPlayer.getDisplayName());
    }

    @Override
    public void signIn() {

        // this is responsible for triggering the user initiated sign in
        Logger.debug("GoogleGamesClientImpl:beginUserInitiatedSignIn");
        // Sign-in is started by the host; this class keeps no sign-in state of its own.
        host.beginUserInitiatedSignIn();
    }

    @Override
    public void signOut() {
        host.signOut();
    }

    @Override
    public void unlockAchievement(String achievementId) {
        // Sent without a result callback, so the outcome isn't reported.
        Games.Achievements.unlock(apiClient, achievementId);
    }

    @Override
    public void incrementAchievement(String achievementId) {
        // Each call increments by exactly one step.
        Games.Achievements.increment(apiClient, achievementId, 1);
    }

    @Override
    public void loadAchievementCounts(final PositionListener positionListener) {
        // Only a successful result calls the listener; on failure positionListener gets nothing.
        final ResultCallback callback = new ResultCallback<Achievements.LoadAchievementsResult>() {

            @Override
            public void onResult(Achievements.LoadAchievementsResult result) {
                if(isSuccessful(result)) {
                    AchievementBuffer achievements = result.getAchievements();
                    // count is every achievement in the buffer, total only the unlocked ones; 10
                    // achievements with 3 unlocked give onRangeChanged(3, 10).
                    int count = achievements.getCount();
                    int total = 0;
                    for(Achievement achievement : achievements) {
                        if(achievement.getState() == Achievement.STATE_UNLOCKED) {
                            total++;
                        }
                    }
                    // The buffer and then the result are released once counting is done, before
                    // the listener runs, since only the two ints are passed on.
                    achievements.release();
                    result.release();
                    positionListener.onRangeChanged(total, count);
                }
            }

            protected boolean isSuccessful(Achievements.LoadAchievementsResult result) {
                return (result != null && result.getStatus().getStatusCode() == 0);
            }
        };

        // The second argument forces a reload from the server rather than using cached data.
        Games.Achievements.load(apiClient, true).setResultCallback(callback);
    }

    @Override
    public void loadPlayerIcon(final IconListener iconListener) {
        // With no icon URI the method returns without calling the listener.
        Uri icon = Games.Players.getCurrentPlayer(apiClient).getIconImageUri();

        if(icon != null) {

            ImageManager
                    .create(host.context)
                    .loadImage(new ImageManager.OnImageLoadedListener() {
                        @Override
                        public void onImageLoaded(Uri uri,
                                      Drawable drawable,
                                      boolean b) {
                             // A null drawable also leaves the listener uncalled.
                             if(drawable != null) {
                                 // The cast needs the loaded drawable to be a BitmapDrawable.
                                 Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                 ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                 bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                 // The listener gets the bitmap taken from the drawable, inside
                                 // the image manager's callback.
                                 iconListener.onIconLoaded(bitmap);
                             }
                        }
                    }, icon);
        }
    }
}
