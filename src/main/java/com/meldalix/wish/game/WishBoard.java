/*
 * Board view that fills its grid with WishBlock cells and gives access to each cell's queued next
 * value. The next-value accessors cast getBoard() to WishBlock[][] and index it as [x][y]. Both
 * scans visit every cell, from 0 to getSizeX() and 0 to getSizeY(). hasBackground always returns
 * true, and the class reports WishBlock and WishValue as its view and value types.
 */
package com.meldalix.wish.game;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class WishBoard extends BoardView {

    public WishBoard(Context context, GameDefinition gameDefinition) {
        super(context, gameDefinition);
    }

    @Override
    public boolean hasBackground() {
        return true;
    }

    @Override
    protected BlockView createBlockView(ColorManager colorManager, int i, int j) {
        return createBlock(colorManager, i, j);
    }

    protected WishBlock createBlock(ColorManager colorManager, int i, int j) {
        return new WishBlock(getContext(), colorManager, i, j);
    }

    public WishValue getNextValueAt(int i, int j) {
        return ((WishBlock[][]) getBoard())[i][j].getNextValue();
    }

    public Set<TaggedPoint<WishValue>> getNextPathPointValues() {
        // Collects each cell that has a queued value and tags it with that value. The capacity of
        // 3 is only a starting size, so any number of points can be returned.
        Set<TaggedPoint<WishValue>> taggedPoints = new HashSet<>(3);

        for(int i = 0; i< getSizeX(); i++) {
            for(int j = 0; j< getSizeY(); j++) {
                if(getNextValueAt(i, j) != null) {
                    WishValue wishValue = getNextValueAt(i, j);
                    TaggedPoint<WishValue> taggedPoint = new TaggedPoint<>(i, j);
                    taggedPoint.setExtra(wishValue);
                    taggedPoints.add(taggedPoint);
                }
            }
        }

        return taggedPoints;
    }

    public Set<Point> getNextValues() {
        // Same scan as getNextPathPointValues, but it returns positions only.
        Set<Point> nextPoints = new HashSet<>(3);

        for(int i=0; i<getSizeX(); i++) {
            for(int j=0; j<getSizeY(); j++) {
                if(getNextValueAt(i, j) != null) {
                    nextPoints.add(new Point(i, j));
                }
            }
        }

        return nextPoints;
    }

    public void setNextValueAt(Point point, WishValue value) {
        ((WishBlock[][]) getBoard())[point.x][point.y].setNextValue(value);
    }

    /**
     * Same lookup as getNextValueAt, taking a Point instead of two indices.
     */
    public WishValue nextValueAtCell(Point point) {
        return ((WishBlock[][]) getBoard())[point.x][point.y].getNextValue();
    }

    @Override
    public Class<? extends BlockView<? extends BoardValue>> getBlockViewClass() {
        return WishBlock.class;
    }

    @Override
    public Class<? extends BoardValue> getBlockValueClass() {
        return WishValue.class;
    }
}
