/*
 * Ties the board to this game's types: RectanglesBlockView blocks, BlockColor values and a
 * RectanglesDrawer overlay. The two-point setBlockValue and highlightCell draw on the overlay at
 * the current block width, and clearHighlights wipes it. The one-point setBlockValue starts a
 * block's animated colour change.
 */
package com.meldalix.rectangles.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.GameView;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.screens.Point;

/**
 * Board view whose blocks are RectanglesBlockView and whose overlay is RectanglesDrawer.
 */
@SuppressLint("ViewConstructor")
public class RectanglesBoardView extends BoardView {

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
    protected RectanglesBlockView createBlock(ColorManager colorStore, int xCell, int yCell) {
        // Delegates to createBlockView, so overriding that one method changes both.
        return createBlockView(colorStore, xCell, yCell);
    }

    @Override protected GameView createDrawer() {
        return new RectanglesDrawer(getContext());
    }

    @Override public Class<? extends BoardValue> getBlockValueClass() {
        return BlockColor.class;
    }

    @Override public Class<RectanglesBlockView> getBlockViewClass() {
        return RectanglesBlockView.class;
    }

    protected RectanglesBlockView createBlockView(ColorManager colorStore, int xCell, int yCell) {
        return new RectanglesBlockView(getContext(), colorStore, xCell, yCell);
    }

    public void setBlockValue(Point cornerStart, Point cornerEnd) {
        ((RectanglesDrawer) getDrawer()).drawRectangle(cornerStart, cornerEnd, getBlockWidth());
    }

    public void highlightCell(Point pointModel) {
        ((RectanglesDrawer) getDrawer()).drawLineHighlight(pointModel, getBlockWidth());
    }

    /**
     * RectanglesDrawer overrides runPendingAnimation to drop both the rectangle and the line
     * highlight.
     */
    public void clearHighlights() { getDrawer().runPendingAnimation();}

    /**
     * Points index the array as [x][y]; a point outside the board throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setBlockValue(Point point, BlockColor value) {
        ((RectanglesBlockView[][]) getBoard())[point.x][point.y].setValueAnimate(value);
    }
}
