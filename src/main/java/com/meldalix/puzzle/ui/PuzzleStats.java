package com.meldalix.puzzle.ui;

import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;

/**
 * The shooter's main menu page.
 */
public class PuzzleStats extends MainMenuFragment {
}
