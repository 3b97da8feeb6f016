package com.meldalix.rectangles.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.GameView;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView2;
import com.meldalix.blocksgamelibrary.screens.Point;

/**
 * Board view whose blocks are BlockView and whose overlay is RectanglesDrawer.
 */
@SuppressLint("ViewConstructor")
public class RectanglesBoardView extends BoardView2 {

    public RectanglesBoardView(Context context, GameDefinition appInfo) {
        super(context, appInfo);
    }

    @Override protected boolean hasBoardShadow() {
        return true;
    }

    @Override public boolean hasBackground() {
        return true;
    }

    /*
        Creates a new block view for the given cell and returns it.
     */
    protected BlockView createBlock(ColorManager colorStore, int xCell, int yCell) {
        return createBlockView(colorStore, xCell, yCell);
    }

    @Override protected GameView createDrawer() {
        final GameView drawer = new RectanglesDrawer(getContext());
        return drawer;
    }

    @Override public Class<? extends BoardValue> getBlockValueClass() {
        return BlockColor.class;
    }

    @Override public Class<BlockView> getBlockViewClass() {
        return BlockView.class;
    }

    protected BlockView createBlockView(ColorManager colorStore, int xCell, int yCell) {
        return new BlockView(getContext(), colorStore, xCell, yCell);
    }

    public void setBlockValue(Point cornerStart, Point cornerEnd) {
        ((RectanglesDrawer) getDrawer()).drawRectangle(cornerStart, cornerEnd, getBlockWidth());
    }

    public void highlightCell(Point pointModel) {
        ((RectanglesDrawer) getDrawer()).drawLineHighlight(pointModel, getBlockWidth());
    }

    /**
     * runPendingAnimation in RectanglesDrawer resets both overlay flags.
     */
    public void clearHighlights() { getDrawer().runPendingAnimation();}

    /**
     * The value changes through setValueAnimate, so getValue returns the new color at once.
     */
    public void setBlockValue(Point point, BlockColor value) {
        ((BlockView[][]) getBoard())[point.x][point.y].setValueAnimate(value);
    }
}
