package com.meldalix.tower.game;

import com.meldalix.blocksgamelibrary.game.screen.GameView;
import com.meldalix.tower2.TowerBlockValue;

/**
 * Names the game view type specialised to tower block values.
 */
public interface TowerDisplay extends GameView<TowerBlockValue> {}
