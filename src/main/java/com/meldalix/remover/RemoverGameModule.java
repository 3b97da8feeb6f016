/*
 * Registers the remover game as a multi-level host. It supplies the singleton game definition, a
 * navigation factory built from the host's deps and definition, and a screen provider. The
 * provider makes a RemoverGameFragment for single play and a BoardFragment for the multi-level
 * board.
 */
package com.meldalix.remover;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.navigation.GameNavigation;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.multilevel.MultiLevelHost;
import com.meldalix.remover.config.RemoverGameConfig;
import com.meldalix.remover.game.RemoverGameFragment;
import com.meldalix.blocksremover.stages.BoardFragment;

public class RemoverGameModule extends MultiLevelHost {

    @Override
    public com.meldalix.blocksgamelibrary.multilevel.MultiLevelScreen createFragmentFactory() {
        // Delegates to createGameProvider, so every call returns a new anonymous provider rather
        // than a cached one.
        return createGameProvider();
    }

    public RemoverGameModule(NavigationDeps navigationDeps) {
        super(navigationDeps);
    }

    @Override
    public GameDefinition createDefinition() {
        // Returns the shared RemoverGameConfig, which is created on the first call using this
        // host's context.
        return RemoverGameConfig.getInstance(getContext());
    }

    public com.meldalix.blocksgamelibrary.multilevel.MultiLevelScreen createGameProvider() {
        return new com.meldalix.blocksgamelibrary.multilevel.MultiLevelScreen() {
            @Override
            public SingleGameFragment createSingleGame() {
                return new RemoverGameFragment();
            }

            @Override
            public MultiLevelScreen createMultiLevelGame() {
                return new BoardFragment();
            }
        };
    }

    @Override
    public GameNavigation createNavigation() {
        return new RemoverGameFactory(getDeps(), getDefinition());
    }
}
