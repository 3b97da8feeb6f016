/*
 * Board view for this game: it fills its cells with GoldBlockView instances holding Level values
 * and asks for a background.
 */
package com.meldalix.dreamers;

import android.content.Context;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;

public class LevelGame extends BoardView {

    public LevelGame(Context context, GameDefinition gameDefinition)

    {
        super(context, gameDefinition);
    }

    @Override
    public boolean hasBackground() { return true; }

    /**
     * createBlockView and getBlockViewClass must name the same view class, and getBlockValueClass
     * must name the value type that view renders.
     */
    @Override
    public GoldBlockView createBlockView(ColorManager colorManager, int xPos, int yPos)
    {
        return new GoldBlockView(getContext(), colorManager, xPos, yPos);
    }

    @Override
    public Class<? extends BlockView<? extends BoardValue>> getBlockViewClass() {
        return GoldBlockView.class;
    }

    @Override
    public Class<? extends BoardValue> getBlockValueClass() {
        return Level.class;
    }
}
