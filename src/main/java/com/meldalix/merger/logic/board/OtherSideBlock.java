/*
 * Draws one merge-game cell from its LevelValue. With no value it returns no style. Otherwise the
 * fill colour is looked up by the level's theme label, the scale comes from blockChance and the
 * corner index from colorIndex.
 */
package com.meldalix.merger.logic.board;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.board.BlockView;

@SuppressLint("ViewConstructor")
public class OtherSideBlock extends BlockView<LevelValue> {

    public OtherSideBlock(Context context, ColorManager colors, int x,
                          int y) {
        super(context, colors, x, y);
    }

    @Override
    public BlockStyle getDefaultBlockStyle() {

        if(getValue() == null) {
            return  null;
        }

        return new BlockStyle.BlockStyleBuilder()
                .withFillColor(getColorManager().getColor(getValue().getLabel()))
                .withScale(getValue().blockChance)
                .withCornerIndex(getValue().colorIndex)
                .build();

    }
}
