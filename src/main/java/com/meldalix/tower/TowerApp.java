package com.meldalix.tower;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.navigation.FragmentFactory;
import com.meldalix.blocksgamelibrary.navigation.GameProvider;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.host.HostFragmentFactory;
import com.meldalix.blocksgamelibrary.multilevel.MultiLevelHost;
import com.meldalix.tower.config.TowerConfig;
import com.meldalix.tower.game.TowerGameScreen;
import com.meldalix.tower3.TowerFragment;

/**
 * Host for the tower app: provides its configuration, screen factory and game provider.
 */
public class TowerApp extends MultiLevelHost {
    @Override
    public FragmentFactory createFragmentFactory() {
        return gameFactory();
    }

    public TowerApp(NavigationDeps richInjector) {
        super(richInjector);
    }

    @Override
    public GameDefinition getGameProperties() {
        // The score box is passed as the Context, but only the first call reaches the constructor,
        // so later contexts are ignored.
        return TowerConfig.getInstance(getScoreBox());
    }

    /**
     * Each call builds fresh fragments, so no screen instance is shared between navigations.
     */
    public HostFragmentFactory gameFactory() {
        return new HostFragmentFactory() {
            @Override
            public SingleGameFragment getGameFragment() {
                return new TowerGameScreen();
            }

            @Override
            public MultiLevelScreen getLevelFragment() {
                return new TowerFragment();
            }
        };
    }

    @Override
    public GameProvider createGameProvider() {
        // The game definition comes from the host, not from getGameProperties above.
        return new TowerGameProvider(getNavigationPack(), getGameDefinition());
    }
}
