/*
 * Tests the rating prompt through the prompt_dialog_preferences store, where a saved date and a
 * day counter decide whether the prompt appears. startOnTheFifthDay writes an old date and a
 * counter of 4 before AppDriver is built, so the prompt is already showing at launch. The second
 * test calls PromptScheduler directly to show that the counter moves only when the stored date
 * changes, not on each start.
 */
package com.meldalix.blocksgamelibrary.ratethisapp;

import static com.meldalix.app.AppDriver.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksallinonelibrary.R;
import com.meldalix.blocksgamelibrary.navigation.PromptScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rating prompt, which the app shows on the fifth day it is used.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    /**
     * Opens the same preferences file the scheduler writes, so the test can seed and read its
     * keys.
     */
    private static SharedPreferences prompts() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prompt_dialog_preferences", Context.MODE_PRIVATE);
    }

    private static void startOnTheFifthDay() {
        // Must be written before AppDriver is built, because the launch check reads these keys.
        prompts().edit().putString("rate_application_date", "01/01/2020").putInt("rate_application_counter", 4).apply();
    }

    @Test
    public void onTheFifthDayThePromptOffersToReportAndNoThanksEndsIt() {
        startOnTheFifthDay();
        app = new AppDriver();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt carries four buttons in its button container.
        ViewGroup buttons = (ViewGroup) prompt.findViewById(R.id.customDialogButtonsContent);
        assertEquals(4, buttons.getChildCount());

        // The second button starts a chooser; the mail intent is taken from its EXTRA_INTENT and
        // its first recipient is checked.
        buttons.getChildAt(1).performClick();
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The app is restarted with the same seed to show the prompt again; button 3 ends it for
        // good by storing -1 as the counter.
        app.close();
        startOnTheFifthDay();
        app = new AppDriver();
        button(ShadowDialog.getLatestDialog(), 3).performClick();
        assertEquals(-1, prompts().getInt("rate_application_counter", 0));
    }

    @Test
    public void thePromptCountsDaysNotStarts() {
        app = new AppDriver();
        // A first start shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        PromptScheduler scheduler = new PromptScheduler(app.activity);

        // The first check counts this day, taking the counter to 1.
        assertFalse(scheduler.shouldShowRatePrompt());
        assertEquals(1, prompts().getInt("rate_application_counter", 0));

        // With the counter at 4 but the same stored date, nothing is shown, so extra starts on one
        // day do not count.
        prompts().edit().putInt("rate_application_counter", 4).apply();
        assertFalse(scheduler.shouldShowRatePrompt());

        // An old date makes the prompt due and resets the counter to 0; the -5 default shows the 0
        // was stored.
        prompts().edit().putString("rate_application_date", "01/01/2020").apply();
        assertTrue(scheduler.shouldShowRatePrompt());
        assertEquals(0, prompts().getInt("rate_application_counter", -5));

        // After resetRateCounter, a new day alone no longer brings the prompt back.
        scheduler.resetRateCounter();
        prompts().edit().putString("rate_application_date", "01/01/2020").apply();
        assertFalse(scheduler.shouldShowRatePrompt());
    }
}
