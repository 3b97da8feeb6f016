/*
 * Records every cell value of a board together with a version number and writes them back later.
 * capture clears the set, reads getBoardValues and stores one ValuePoint per cell, giving empty
 * cells no value. apply writes each stored value, so an empty cell clears its target, and then
 * empties the set; a snapshot therefore applies once until it is captured again. reset zeroes the
 * version and drops the cells.
 */
package com.meldalix.blocksgamelibrary.game.history;

import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.screens.ValuePoint;

import java.util.HashSet;
import java.util.Set;

public abstract class BoardSnapshot<V extends BoardValue> {
    private long version = 0;

    private Set<ValuePoint<V>> cells = new HashSet<>();

    protected BoardSnapshot(){}

    protected BoardSnapshot(final long version, final Set<ValuePoint<V>> cells){
        this.version = version;
        this.cells = cells;
    }

    /**
     * Stores the value of every cell of the board.
     * Cells without a value keep a null value.
     */
    public void capture(final long version, final BoardModel<V> board){
        this.version = version;
        cells.clear();
        final V[][] values = board.getBoardValues();
        //run the loops in the same way as GameBoard
        for(int x=0; x< values.length; x++){
            for(int y=0; y< values[x].length; y++){
                final ValuePoint<V> cell = new ValuePoint<V>(x, y);
                // Empty cells still get a ValuePoint, so apply clears those cells.
                if(values[x][y] != null) cell.setValue(values[x][y]);
                cells.add(cell);
            }
        }
    }

    public void apply(final BoardModel<V> board){
        for(final ValuePoint<V> cell: cells){
            board.setValueAt(cell, cell.getValue());
        }
        cells.clear();
    }

    public void reset(){
        version = 0;
        cells.clear();
    }

    public boolean isEmpty() {
        return cells.isEmpty();
    }

    public Set<ValuePoint<V>> getCells() {return cells;}

    public long getVersion(){
        return version;
    }
}
