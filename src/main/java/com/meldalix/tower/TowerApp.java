/*
 * Wires the tower game into the multi-level host by supplying its game definition, a screen
 * factory and its navigation object. The factory hands out either a single-game screen or a
 * multi-level fragment when asked. Navigation is built from the host's dependencies and
 * definition.
 */
package com.meldalix.tower;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.navigation.GameNavigation;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.multilevel.MultiLevelHost;
import com.meldalix.tower.config.TowerConfig;
import com.meldalix.tower.game.TowerGameScreen;
import com.meldalix.tower3.TowerFragment;

public class TowerApp extends MultiLevelHost {
    @Override
    public com.meldalix.blocksgamelibrary.multilevel.MultiLevelScreen createFragmentFactory() {
        return gameFactory();
    }

    public TowerApp(NavigationDeps richInjector) {
        super(richInjector);
    }

    @Override
    public GameDefinition createDefinition() {
        return TowerConfig.getInstance(getContext());
    }

    /**
     * Each call builds a fresh anonymous factory, and every create method on it returns a new
     * fragment.
     */
    public com.meldalix.blocksgamelibrary.multilevel.MultiLevelScreen gameFactory() {
        return new com.meldalix.blocksgamelibrary.multilevel.MultiLevelScreen() {
            @Override
            public SingleGameFragment createSingleGame() {
                return new TowerGameScreen();
            }

            @Override
            public MultiLevelScreen createMultiLevelGame() {
                return new TowerFragment();
            }
        };
    }

    @Override
    public GameNavigation createNavigation() {
        // The game definition comes from the host, not from createDefinition above.
        return new TowerGameProvider(getDeps(), getDefinition());
    }
}
