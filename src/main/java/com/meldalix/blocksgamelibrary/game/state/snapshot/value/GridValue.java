/*
 * Stores a tile grid as text: a "rows,cols;" header, then one ";"-terminated row per grid row with
 * cells separated by commas. The class is built only from a raw string, so serialize goes through
 * getValue and re-parses that string on each call.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Tile;

public class GridValue extends StateValue<Tile[][]> {

    public int rows;
    public int cols;

    public GridValue(String raw) {
        super(raw);
    }

    @Override
    protected Tile[][] parse(String raw) {
        return parseGrid(raw);
    }

    @Override
    public String serialize() {
        String boardSerialized = "";

        Tile[][] board = getValue();
        if (board != null) {
            StringBuilder valuesBuilder = new StringBuilder();
            int rows = board.length;
            // Columns come from row 0 for the header, but each row is written at its own length.
            int cols = board[0].length;
            valuesBuilder.append(String.valueOf(rows)).append(",").append(String.valueOf(cols)).append(";");
            for (int row = 0; row < rows; row++) {
                Tile[] values = board[row];
                for (int col = 0; col < values.length; col++) {
                    Tile entry = values[col];
                    if (entry != null) {
                        valuesBuilder.append(entry.getColor());
                        // A direction is written only when it is positive, after a "¤" separator;
                        // colour 5 with direction 2 beside an empty cell gives the row
                        // "5¤2,null;".
                        if (entry.getDirection() > 0) {
                            valuesBuilder.append("\u00a4" + (int) entry.getDirection());
                        }
                    } else {
                        // Written as "null", which parseGrid reads back as an empty cell.
                        valuesBuilder.append("null");
                    }
                    // No comma follows a row's last cell, so split yields exactly one piece per
                    // cell.
                    if (col < values.length - 1) {
                        valuesBuilder.append(",");
                    }
                }
                valuesBuilder.append(";");
            }
            boardSerialized = valuesBuilder.toString();
        }

        return boardSerialized;
    }

    protected Tile[][] parseGrid(String raw) {
        Tile[][] board = null;

        if (!raw.isEmpty()) {
            String[] rowsStr = raw.split(";");
            String[] dimensions = rowsStr[0].split(",");
            this.rows = Integer.valueOf(dimensions[0]);
            this.cols = Integer.valueOf(dimensions[1]);
            board = new Tile[rows][cols];

            for (int row = 1; row < rowsStr.length; row++) {
                String rowStr = rowsStr[row];
                String[] valuesStr = rowStr.split(",");
                for (int value = 0; value < valuesStr.length; value++) {
                    // Empty and "null" cells stay null; colour and direction both go through
                    // Byte.valueOf, so each must be a whole number from -128 to 127 or parsing
                    // throws NumberFormatException.
                    if (valuesStr[value].length() > 0 && !"null".equals(valuesStr[value])) {
                        String[] parts = valuesStr[value].split("\u00a4");
                        Tile tile = new Tile(Byte.valueOf(parts[0]));
                        // A cell without the separator leaves the tile's direction as the Tile
                        // constructor set it.
                        if (parts.length > 1) {
                            tile.setDirection(Byte.valueOf(parts[1]));
                        }
                        board[row - 1][value] = tile;
                    }
                }
            }
        }

        return board;
    }

}
