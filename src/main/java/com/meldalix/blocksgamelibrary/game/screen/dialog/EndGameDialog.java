/*
 * Wraps an AnimatedDialog for the end of a game, forwarding show, dismiss and isShowing to it and
 * rewriting its message once the final score is known.
 */
package com.meldalix.blocksgamelibrary.game.screen.dialog;

import com.meldalix.blocksgamelibrary.R;
import android.content.res.Resources;

import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;

public class EndGameDialog {

    AnimatedDialog dialog;

    public EndGameDialog(AnimatedDialog dialog) {
        this.dialog = dialog;
    }

    public void showFinalScore(Resources resources, boolean scored, long lastScore) {
        StringBuilder message = new StringBuilder();
        // When the game did not score, the message starts with the score line; for example 1200
        // gives the score text, a space, "1200. " and a newline before the play-again question.
        if (!scored) {
            message.append(resources.getText(R.string.bl_end_game_dialog_your_score))
                    .append(" ")
                    .append(lastScore)
                    .append(". \n");
        }

        message.append(resources.getText(R.string.bl_end_game_dialog_do_you_want_play_again));

        // Replaces the default message set by EndGameDialogFactory.
        dialog.setMessage(message.toString());
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }


}
