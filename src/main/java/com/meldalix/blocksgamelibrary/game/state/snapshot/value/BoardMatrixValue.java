/*
 * Stores a board as text: a "rows,cols;" header, then one ";"-terminated row per board row, with
 * each cell written by name or as "null" and followed by a comma. Parsing needs the parser passed
 * to the raw-string constructor.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;

public class BoardMatrixValue<V extends BoardValue> extends ParserBackedValue<V, V[][]> {

    public int rows;
    public int cols;

    public BoardMatrixValue(V[][] board) {
        super(board);
    }

    public BoardMatrixValue(ValueParser parser, String raw) {
        super(parser, raw);
    }

    @Override
    protected V[][] parse(String raw) {
        return parseBoard(raw);
    }

    @Override
    public String serialize() {
        String boardSerialized = "";

        if (value != null) {
            V[][] board = value;
            StringBuilder valuesBuilder = new StringBuilder();
            int rows = board.length;
            // Columns come from the first row, so the board needs at least one row, though each
            // row is written at its own length; a 1x2 board of empty cells gives
            // "1,2;null,null,;".
            int cols = board[0].length;
            valuesBuilder.append(String.valueOf(rows)).append(",").append(String.valueOf(cols)).append(";");
            for (int row = 0; row < rows; row++) {
                V[] values = board[row];
                for (V entry : values) {
                    valuesBuilder.append((entry != null ? entry.name() : "null")).append(",");
                }
                valuesBuilder.append(";");
            }
            boardSerialized = valuesBuilder.toString();
        }

        return boardSerialized;
    }

    protected V[][] parseBoard(String raw) {
        V[][] board = null;

        if (!raw.isEmpty()) {
            String[] rowsStr = raw.split(";");
            String[] dimensions = rowsStr[0].split(",");
            this.rows = Integer.valueOf(dimensions[0]);
            this.cols = Integer.valueOf(dimensions[1]);
            board = parser.createBoard(rows, cols);

            // Piece 0 is the header, so text row r fills board row r-1; split drops trailing empty
            // pieces, so "null,null," yields two cells, each parsed back to null.
            for (int row = 1; row < rowsStr.length; row++) {
                String rowStr = rowsStr[row];
                String[] valuesStr = rowStr.split(",");
                for (int value = 0; value < valuesStr.length; value++) {
                    if (valuesStr[value].length() > 0) {
                        board[row - 1][value] = parser.parse(valuesStr[value]);
                    }
                }
            }
        }

        return board;
    }

}
