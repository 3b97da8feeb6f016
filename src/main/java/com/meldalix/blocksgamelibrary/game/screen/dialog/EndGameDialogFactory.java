/*
 * Builds the end-of-game dialog and routes each button press to an EndGameListener. Buttons are
 * added in a fixed order: exit, then change level only when asked for, then play again. The dialog
 * starts with the play-again question as its message, which EndGameDialog.showFinalScore later
 * replaces.
 */
package com.meldalix.blocksgamelibrary.game.screen.dialog;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meldalix.blocksgamelibrary.dialog.DialogBuilder;

public class EndGameDialogFactory {

    private Context context;
    /**
     * Resource id used as the title icon of each dialog built here.
     */
    private int themeResId;

    public EndGameDialogFactory(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public EndGameDialog createEndGameDialog(View view,
                                             final EndGameListener listener,
                                             boolean changeBoardEnabled) {

        // Each button forwards to exactly one listener method; the listener is final so the
        // anonymous click handlers can capture it.
        DialogBuilder builder = new DialogBuilder(context)
                .setTitleIcon(themeResId)
                .setTitleRes(R.string.bl_end_game_dialog_end_game_title)
                .addButton(R.string.bl_end_game_dialog_exit_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                listener.onExit();
                            }
                        }, true, true);
        // Only level-based screens pass true here, so other callers get a two-button dialog with
        // no onChangeLevel calls.
        if (changeBoardEnabled) {
            builder.addButton(R.string.bl_end_game_dialog_change_level_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            listener.onChangeLevel();
                        }
                    }, true, true);
        }
        builder.addButton(R.string.bl_common_play_again,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onPlayAgain();
                    }
                }, true, true);
        // Tapping outside closes the dialog without any listener method being called by this code.
        builder.setOutsideTouchDismiss(true);
        builder.setMessageRes(R.string.bl_end_game_dialog_do_you_want_play_again);
        return new EndGameDialog(builder.create());
    }

    /**
     * Callbacks for the three end-game buttons; onChangeLevel is reached only when the dialog was
     * built with the change-level button.
     */
    public interface EndGameListener {
        void onPlayAgain();

        void onExit();

        void onChangeLevel();
    }

}
