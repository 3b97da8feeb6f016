package com.meldalix.blocksgamelibrary.game;

/**
 * A game was asked to move between two states that its state rules do not join; the message
 * holds both states and the game's recent transition log.
 */
public class NotSupportedStateTransitionDetected extends Exception {

    /**
     * Checked exception, so callers must catch or declare it; both states appear through their
     * toString.
     */
    public NotSupportedStateTransitionDetected(GameState from, GameState to, String log) {
        super("Not supported state transition: " + from + " -> " + to + " (" + log + ")");
    }
}
