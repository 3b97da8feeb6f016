/*
 * Base holder for the GameConfig and NavigationDeps a game is created from, exposed to subclasses
 * through protected getters.
 */
package com.meldalix.blocksgamelibrary.navigation;

public class Game {

    private GameConfig config;
    private NavigationDeps deps;

    protected Game(GameConfig config, NavigationDeps deps) {
        this.config = config;
        this.deps = deps;
    }

    protected GameConfig getConfig() {
        return config;
    }

    protected NavigationDeps getDeps() {
        return deps;
    }
}
