/*
 * Callback for the fragment's dialog that, when run, starts a new game through the menu fragment
 * held by the click listener.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

class SingleGameAdCallback implements MainMenuFragment.Callback {
    final SingleGameClickListener clickListener;

    SingleGameAdCallback(SingleGameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.startGame();
    }
}
