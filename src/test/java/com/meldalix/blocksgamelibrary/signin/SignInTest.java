package com.meldalix.blocksgamelibrary.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksallinonelibrary.R;
import com.meldalix.blocksgamelibrary.leaderboard.ChooseLeaderboardFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void signingInShowsThePlayerAndTheAchievementsAndSigningOutHidesThem() {
        assertEquals(View.VISIBLE, app.find(R.id.sign_in_bar).getVisibility());
        assertEquals(View.GONE, app.find(R.id.gameMenuHighScoresGoogleButton).getVisibility());

        app.click(R.id.sign_in_button);

        assertEquals(View.VISIBLE, app.find(R.id.sign_out_bar).getVisibility());
        assertEquals("Player", app.text(R.id.userNameTextView));
        assertEquals(app.activity.getString(R.string.bl_login_box_your_achievements_short) + " 1/1",
                app.text(R.id.achievementsStatsTextView));
        assertEquals(View.VISIBLE, app.find(R.id.gameMenuHighScoresGoogleButton).getVisibility());

        app.click(R.id.signOutButton);

        assertEquals(View.VISIBLE, app.find(R.id.sign_in_bar).getVisibility());
        assertEquals(View.GONE, app.find(R.id.gameMenuHighScoresGoogleButton).getVisibility());
    }

    @Test
    public void theLeaderboardsOpenForTheGameOrForTheChosenDifficulty() {
        app.click(R.id.sign_in_button);

        app.click(R.id.gameMenuHighScoresGoogleButton);
        // getNextStartedActivity returns started intents in order, so this is the one the button
        // just started. A game without difficulties opens its leaderboard straight away.
        Intent leaderboard = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(app.activity.getString(R.string.leaderboard_blocks_levels),
                leaderboard.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

        // blocks_tower has difficulties, so the same button first shows ChooseLeaderboardFragment,
        // and the medium button then opens that difficulty's leaderboard.
        app.selectTab("blocks_tower");
        app.click(R.id.gameMenuHighScoresGoogleButton);
        assertTrue(app.screen() instanceof ChooseLeaderboardFragment);
        app.click(R.id.chooseSimpleLeaderboardLevelMediumButton);
        assertEquals(app.activity.getString(R.string.leaderboard_blocks_tower__medium),
                shadowOf(app.activity).getNextStartedActivity().getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }
}
