/*
 * Builds the dialogs a multi-level game shows for a cleared level, a completed stage, the last
 * level, game over and exit confirmation. Each method reads its strings from resources and builds
 * the dialog with DialogBuilder, giving every dialog the same dialogStyle as its title icon. Each
 * button forwards to one method of a listener interface that the caller passes in. The methods
 * return the AnimatedDialog from create(), so reacting to the choices is left to the listener.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.meldalix.blocksgamelibrary.R;
import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.dialog.DialogBuilder;

import java.util.Random;

public class MultiLevelDialogs {

    private final Context context;
    /**
     * Passed to setTitleIcon on every dialog, so all of these dialogs share one title icon.
     */
    private final int dialogStyle;


    public MultiLevelDialogs(Context context,int dialogStyle) {
        this.context = context;
        this.dialogStyle = dialogStyle;
    }

    /**
     * Used by both showLevelCleared and showStageCompleted, which offer the same exit and
     * next-level choices.
     */
    public interface LevelClearedListener {
        void onExit();
        void onNextLevel();
    }

    public interface GameOverListener {
        void onExit();
        void onPlayAgain();
    }

    /**
     * The last level offers no further level, so exit is the only choice.
     */
    public interface LastLevelListener {
        void onExit();
    }

    public interface ExitDialogListener {
        void onExit();
        void onRestartLevel();
        void onBackToGame();
    }

    /**
     * time fills the message placeholder and levelCleared fills the title placeholder. The exit
     * button is added before the next-level button.
     */
    public AnimatedDialog showLevelCleared(final LevelClearedListener listener, int levelCleared, long time) {

        String message  = context.getString(R.string.bl_dialog_multi_level_cleared_message, time);
        String title    = context.getString(R.string.bl_dialog_multi_level_cleared_title,levelCleared);
        String nextLevel= context.getString(R.string.bl_dialog_multi_level_cleared_button_next_level);

        return  new DialogBuilder(context)
                .setTitleIcon(dialogStyle)
                .setTitle(title)
                .addButton(R.string.bl_menu_button_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                },true,true)
                .addButton(nextLevel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNextLevel();
                    }
                })
                .setMessage(message, Gravity.CENTER)
                .create();

    }

    public AnimatedDialog showStageCompleted(final LevelClearedListener listener, int levelCleared, long time) {
        String message  = context.getString(R.string.bl_dialog_multi_level_cleared_message, time);
        // The plural form is chosen by the quantity levelCleared under the locale's rules, and the
        // same value fills the placeholder. For example, 1 and 5 can pick different wordings.
        String title    = context.getResources().getQuantityString(R.plurals.bl_dialog_multi_stage_completed_title,levelCleared,levelCleared);
        String nextLevel= context.getString(R.string.bl_dialog_multi_level_cleared_button_next_level);

        return  new DialogBuilder(context)
                .setTitleIcon(dialogStyle)
                .setTitle(title)
                .setImage(R.drawable.multilevel_win_cup, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {  }
                },false)
                .addButton(R.string.bl_menu_button_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                },true,true)
                .addButton(nextLevel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNextLevel();
                    }
                })
                .setMessage(message, Gravity.CENTER)
                .create();

    }




    public AnimatedDialog showLastLevelCleared(final LastLevelListener listener, long time) {
        // Puts the last-level text and the usual time message on separate lines of one message.
        String message  = context.getString(R.string.bl_dialog_multi_level_last_cleared_message) + "\n" +
                context.getString(R.string.bl_dialog_multi_level_cleared_message, time);
        return new DialogBuilder(context)
                .setTitleIcon(dialogStyle)
                .setTitleRes(R.string.bl_dialog_multi_level_last_cleared_title)
                .addButton(R.string.bl_menu_button_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                },true,true)
                .setMessage(message, Gravity.CENTER)
                .create();

    }


    public AnimatedDialog showGameOver(final GameOverListener listener,boolean solvable) {

        int messageRes;

        // A solvable board gets one of two encouraging messages, picked at random on each call. An
        // unsolvable board always gets the plain game-over message.
        if(solvable) {
            messageRes = new Random().nextBoolean() ? R.string.bl_dialog_multi_level_game_over_message_you_can_do_it : R.string.bl_dialog_multi_level_game_over_message_definitely_has_a_solution;
        }
        else {
            messageRes= R.string.bl_dialog_multi_level_game_over_message;
        }

        return new DialogBuilder(context)
                .setTitleIcon(dialogStyle)
                .setTitleRes(R.string.bl_dialog_multi_level_game_over_title)
                .setMessageResGravity(messageRes, Gravity.CENTER)
                /* exit */
                .addButton(R.string.bl_menu_button_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                },true,true)
                /* play again */
                .addButton(R.string.bl_common_play_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPlayAgain();
                    }
                })
                .setOutsideTouchDismiss(true)
                .create();

    }


    /**
     * Offers three choices, each sent to the matching ExitDialogListener method: exit, restart the
     * level or go back to the game.
     */
    public AnimatedDialog showExitConfirm(final ExitDialogListener listener) {
        return new DialogBuilder(context)
                .setTitleIcon(dialogStyle)
                .setTitleRes(R.string.bl_dialog_multi_level_exit_game_title)
                .setMessageRes(R.string.bl_dialog_multi_level_exit_game_message)
                /* exit */
                .addButton(R.string.bl_menu_button_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                },true,true)
                /* restart level */
                .addButton(R.string.bl_dialog_multi_level_exit_game_button_restart_level, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRestartLevel();
                    }
                })
                /* back to game */
                .addButton(R.string.bl_dialog_multi_level_exit_game_button_back_to_game, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBackToGame();
                    }
                })
                .create();
    }


}
