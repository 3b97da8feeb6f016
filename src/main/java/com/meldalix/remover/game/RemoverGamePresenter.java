/*
 * Presenter for single remover games. Its createGame hook supplies a new RemoverGameLogic built
 * from the definition, deps and config the base class holds, passed in the order that constructor
 * expects.
 */
package com.meldalix.remover.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.screen.ScoredLevelState;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class RemoverGamePresenter extends ScoredLevelState<RemoverGameScreen> {

	public RemoverGamePresenter(GameDefinition conf, GameConfig config, NavigationDeps deps) {
		super(conf, config, deps);
	}

	@Override
	protected AbstractGameScreen createGame() {
		return new RemoverGameLogic(getDefinition(), getDeps(), getConfig());
	}
}
