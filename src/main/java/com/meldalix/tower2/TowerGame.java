/*
 * Adapts the library board view to the tower game by supplying tower block views, the tower value
 * class and a TowerDrawer. Its three public helpers cast getDrawer() to TowerDrawer, which holds
 * because createDrawer returns one. The counter and overlay effects run only when
 * AppConfig.isShareEnabled() is true.
 */
package com.meldalix.tower2;

import android.content.Context;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.screens.Point;

public class TowerGame extends com.meldalix.blocksgamelibrary.game.board.BoardView {
    /**
     * Routes through createBlockView, so a subclass that overrides that one method changes every
     * block view built here.
     */
    protected BlockView buildBlockView(ColorManager colorManager, int xPos, int yPos) {
        return createBlockView(colorManager, xPos, yPos);
    }

    public TowerGame(Context context,
                     GameDefinition gameDefinition) {
        super(context, gameDefinition);
    }

    @Override
    public boolean hasBackground() {
        return true;
    }

    protected TowerBlockView createBlockView(ColorManager colorManager, int xPos, int yPos) {
        return new TowerBlockView(getContext(), colorManager, xPos, yPos);
    }

    protected boolean usesCustomDrawer() {
        return true;
    }

    @Override
    protected com.meldalix.blocksgamelibrary.game.board.GameView createDrawer() {
        return new TowerDrawer(getContext());
    }

    /**
     * Running the drawer's pending animation also hides a visible block counter.
     */
    public void hideCountdown() {
        ((TowerDrawer) getDrawer()).runPendingAnimation();
    }

    /**
     * The block width serves as the cell size for placing the counter.
     */
    public void showBlockValue(Point cell, int value) {
        if (AppConfig.isShareEnabled()) {
            ((TowerDrawer) getDrawer()).showCounterValue(cell, value, getBlockWidth());
        }
    }

    public void updateOverlay() {
        if (AppConfig.isShareEnabled()) {
            ((TowerDrawer) getDrawer()).redrawOverlay();
        }
    }

    /**
     * Both classes must match what createBlockView and TowerBlockValue produce.
     */
    @Override
    public Class<? extends BlockView<? extends BoardValue>> getBlockViewClass() {
        return TowerBlockView.class;
    }

    @Override
    public Class<? extends BoardValue> getBlockValueClass() {
        return TowerBlockValue.class;
    }
}
