/*
 * Answers the delete-saved-game prompt: Yes continues starting the new game through the listener's
 * proceed(), and No clears the menu's click lock.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.dialog.YesNoDialogContent;

class DeleteConfirmCallback extends YesNoDialogContent {
    final SingleGameClickListener clickListener;

    DeleteConfirmCallback(SingleGameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onYes() {
        clickListener.proceed();
    }

    @Override
    public void onNo() {
        clickListener.fragment.clickLocked = false;
    }
}
