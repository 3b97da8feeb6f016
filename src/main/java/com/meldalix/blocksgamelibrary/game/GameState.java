/*
 * Lifecycle states of a game and the moves allowed between them. BLANK, PAUSED or GAME_SAVED can
 * go to NEW_GAME_REQUESTED, and PAUSED can go to LOAD_GAME_REQUESTED. Either request state can go
 * to PLAYING, PLAYING can go to PAUSED or GAME_OVER, and GAME_OVER can go to GAME_SAVED. Any state
 * can go to BLANK. There is no direct move from PAUSED to PLAYING; a paused game resumes through
 * LOAD_GAME_REQUESTED.
 */
package com.meldalix.blocksgamelibrary.game;

public enum GameState {
    BLANK,
    LOAD_GAME_REQUESTED,
    NEW_GAME_REQUESTED,
    PAUSED,
    PLAYING,
    GAME_OVER,
    GAME_SAVED;

    public boolean canTransitionTo(GameState state) {
        // Moving to the same state is rejected except BLANK to BLANK, which is why callers check
        // isSameAs first.
        switch(state) {
            case PLAYING: {
                return this.equals(LOAD_GAME_REQUESTED) || this.equals(NEW_GAME_REQUESTED);
            }
            case PAUSED: {
                return this.equals(PLAYING);
            }
            case GAME_OVER: {
                return this.equals(PLAYING);
            }
            case GAME_SAVED: {
                return this.equals(GAME_OVER);
            }
            case LOAD_GAME_REQUESTED: {
                return this.equals(PAUSED);
            }
            case NEW_GAME_REQUESTED: {
                return this.equals(PAUSED) || this.equals(GAME_SAVED) || this.equals(BLANK);
            }
            case BLANK: {
                return true;
            }
        }
        return false;
    }

    public boolean isSameAs(GameState state) {
        return this.equals(state);
    }

}
