/*
 * Empty marker through which MainMenuFragment attaches to MenuPresenter.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

public interface MenuView {
}
