/*
 * Calls the presenter makes on the screen: a timer given the remaining and total milliseconds, a
 * rectangle preview between two corners, an animated colour change for one block, and line
 * highlights with their clearing.
 */
package com.meldalix.rectangles;

import com.meldalix.blocksgamelibrary.game.screen.GameView;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.rectangles.view.BlockColor;

interface RectanglesView extends GameView<BlockColor> {

    void updateTimer(long remaining, int total);

    void setBlockValue(Point cornerStart, Point cornerEnd);

    void setBlockValue(Point point, BlockColor color);

    void highlightCell(Point pointModel);

    void clearHighlights();
}
