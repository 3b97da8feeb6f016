/*
 * Gives existing blocks a second colour. Each round picks a block, draws a different colour from a
 * shuffled bag, and stores it as the colour or the direction depending on move-count parity.
 * Picking favours blocks with the fewest same-coloured neighbours among their eight, with a random
 * fallback.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.placement;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Board;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support.ShuffledBag;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BlockRecolorer {
    private Board board;
    private ShuffledBag colorSource;

    public BlockRecolorer(Board board, byte blocksColorCount) {
        this.board = board;
        this.colorSource = new ShuffledBag(blocksColorCount);
    }

    public void recolor(int count) {
        while (count > 0) {
            count--;
            Point blockCell = pickCell();
            byte lastColor = -1;
            // Starting at -1 forces at least one draw, and drawing repeats until the bag gives a
            // colour that is neither -1 nor the cell's current colour.
            while (lastColor == -1 || lastColor == board.getCell(blockCell.x, blockCell.y).getColor()) {
                lastColor = colorSource.next();
            }

            // Colour 2 drawing 4: an even move count keeps colour 2 and sets direction 4, while an
            // odd count moves 2 into direction and makes 4 the colour.
            if (board.getCell(blockCell.x, blockCell.y).getMoveCount() % 2 == 0) {
                board.getCell(blockCell.x, blockCell.y).setDirection(lastColor);
            } else {
                board.getCell(blockCell.x, blockCell.y).setDirection(board.
                        getCell(blockCell.x, blockCell.y).getColor());
                board.getCell(blockCell.x, blockCell.y).setColor(lastColor);
            }
        }
    }

    private Point pickCell() {
        List<Point> blocks = new ArrayList<>();
        byte limit = 0;

        // Prefer cells with as few same-coloured neighbours as possible
        while (blocks.isEmpty() && limit < 5) {
            // Limits 0 to 4 are tried in turn and the first non-empty pass wins, so a block with
            // one matching neighbour is accepted only when none has zero.
            collectCandidates(blocks, limit++);
        }

        if (blocks.isEmpty()) {
            Random random = new Random();
            Point cell = null;
            // This fallback runs when no block qualifies and picks a random cell whose direction
            // is still -1, excluding column 0, with no move-count or neighbour test.
            while (cell == null || board.getCell(cell.x, cell.y).getDirection() != -1) {
                cell = new Point(random.nextInt(board.getRows()),
                        random.nextInt(board.getColumns() - 1) + 1);
            }
            return cell;
        } else {
            Collections.shuffle(blocks);
            return blocks.get(0);
        }
    }

    private void collectCandidates(List<Point> blocks, byte neighbourCount) {
        for (int row = 0; row < board.getRows(); row++) {
            for (int column = 1; column < board.getColumns(); column++) {
                // Candidates must exist, have no direction yet and have moved at least once;
                // column 0 is skipped.
                if (board.getCell(row, column) != null
                        && board.getCell(row, column).getDirection() == -1
                        && board.getCell(row, column).getMoveCount() > 0
                        && countMatchingNeighbors(row, column) <= neighbourCount) {
                    blocks.add(new Point(row, column));
                }
            }
        }
    }

    private byte countMatchingNeighbors(int xPosition, int yPosition) {
        byte count = 0;
        for (byte row = -1; row < 2; row++) {
            for (byte column = -1; column < 2; column++) {
                if (row != 0 || column != 0) {
                    if (board.isInBounds(xPosition + row, yPosition + column)
                            && board.getCell(xPosition + row, yPosition + column) != null
                            && board.getCell(xPosition + row, yPosition + column).getColor()
                            == board.getCell(xPosition, yPosition).getColor()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
