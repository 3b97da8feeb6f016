/*
 * Extends Game with the GameDefinition it was built for, kept beside the config and dependencies
 * and exposed to subclasses through getDefinition.
 */
package com.meldalix.blocksgamelibrary.navigation;

import com.meldalix.blocksgamelibrary.config.GameDefinition;

public class DefinedGame extends Game {

    private GameDefinition definition;

    protected DefinedGame(GameDefinition definition, GameConfig config, NavigationDeps deps) {
        super(config, deps);
        this.definition = definition;
    }

    protected GameDefinition getDefinition() {
        return definition;
    }
}
