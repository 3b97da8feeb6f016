package com.meldalix.merger.logic;

import android.os.Build;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameState;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.merger.logic.board.LevelValue;
import com.meldalix.merger.logic.board.MergeMove;
import com.meldalix.merger.logic.board.MergerBoard;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * Game rules for the merger: a 4x4 board where equal tiles merge on a swipe, with scoring,
 * achievements and the game-over check.
 */
public class MergerGameLogic extends AbstractGameScreen<LevelValue, MergerGameView> implements MergerBoard.MergeListener {

    MergerGameLogic(GameDefinition def, NavigationDeps deps, GameConfig config) {
        super(def, deps, config);
    }

    @Override
    protected void onPause() {
        // do nothing
    }

    @Override
    protected void onStateChanged(com.meldalix.blocksgamelibrary.game.GameState state) {
        // do nothing
    }

    @Override
    protected void onNewGame() {
        // initialize the board
        getBoard().resize(4, 4);

        // initialize the game state
        addStartTiles();

        // set the score
        setScore(0L);
    }

    @Override
    protected void onLoadGame() {
        // nothing to do here
    }

    @Override
    protected void onSave(GameState outState) {
    }

    @Override
    protected void onRestore(GameState savedState) {
    }

    /**
     * Initializes a new game's state
     */
    private void addStartTiles(){
        // A new game always starts with two start-level tiles, which go on two distinct free
        // fields when available.
        for (int i = 0; i < 2; i++) {
            addRandomTile();
        }
    }

    /**
     * Adds a single random tile
     */
    private void addRandomTile() {
        // Nothing happens on a full board. Otherwise one free field is picked uniformly at random.
        Random random = new Random();
        List<Point> points = new ArrayList<>();
        points.addAll(getBoard().getFreeFields());
        int size = points.size();
        if (size > 0) {
            Point point = points.remove(random.nextInt(size));
            getBoard().setValueAnimated(point, LevelValue.pickStartLevel(), true);
        }
    }

    @Override
    public void onSwipe(BoardView.SwipeDirection direction) {
        List<MergeMove> moves = collectMoves(direction);
        // Moves are applied only when the list has entries, but achievements are checked on the
        // same list afterwards. That call needs a non-null list, because a null list would throw
        // in the for-each loop.
        if (moves != null && !moves.isEmpty()) {
            getBoard().applyMoves(moves, this);
        }
        unlockMergeAchievements(moves);

    }

    /**
     * Unlock achievements for special merging
     *
     * @param moves all registered merges
     */
    private void unlockMergeAchievements(Iterable<MergeMove> moves) {
        // A move unlocks an achievement only when its resulting value's label is one of these
        // three. The label itself is used as the achievement id.
        Collection<String> labels = new ArrayList<>();
        labels.add("dreamers");
        labels.add("half_asleep");
        labels.add("every_wish");
        for(MergeMove move : moves){
            if(labels.contains(move.getLevel().getLabel())){
                if(getDeps().getServices().isSignedIn()){
                    getDeps().getGameCatalog().unlockPainterAchievements(move.getLevel().getLabel());
                }
            }
        }
    }
    /**
     * Returns a list of moves based on a swipe direction the user has performed
     *
     * @param direction a {@link com.meldalix.blocksgamelibrary.game.board.BoardView.SwipeDirection} to resolve the moves
     * @return {@link java.util.List} of {@link com.meldalix.merger.logic.board.MergeMove} elements
     */
    private List<MergeMove> collectMoves(BoardView.SwipeDirection direction) {
        // The merge flags array has the same shape as the board. A cell set to true has already
        // merged during this swipe, so it cannot merge again.
        int[] size = new int[]{getBoard().getSizeX(), getBoard().getSizeY()};
        boolean[][] mergeStorage = (boolean[][]) Array.newInstance(Boolean.TYPE, size);
        // The working copy is changed as moves are collected, so later tiles see the updated
        // positions.
        LevelValue[][] values = getBoard().getBoardValues(); // save the board to a local value
        List<MergeMove> moves = null;
        switch (direction) {
            case SWIPE_LEFT:
                moves = collectLeftMoves(values, mergeStorage);
                break;
            case SWIPE_RIGHT:
                moves = collectRightMoves(values, mergeStorage);
                break;
            case SWIPE_UP:
                moves = collectUpMoves(values, mergeStorage);
                break;
            case SWIPE_DOWN:
                moves = collectDownMoves(values, mergeStorage);
                break;
        }
        return moves;
    }

    /**
     * Generates all combinations to move left
     *
     * @param values all values on the board
     * @param mergeStorage content for already set moves
     * @return {@link List} of {@link com.meldalix.merger.logic.board.MergeMove} for the merging
     */
    private List<MergeMove> collectLeftMoves(LevelValue[][] values, boolean[][] mergeStorage) {
        List<MergeMove> moves = new ArrayList<>();
        // moving left only makes sense in columns from x=1 to x=end, x=0 is always only the destination of a move, not a source.
        for (int posX = 0; posX < values[0].length; posX++) {
            // The first index is fixed at the destination edge and is never a source. Tiles are
            // walked from that edge outward so that nearer tiles settle first.
            for (int posY = 1; posY < values.length; posY++) {
                // where is there anything to move?
                if (values[posY][posX] != null) {
                    // search for nearer fields, which are free
                    int yTarget = posY;
                    while (yTarget > 0 && values[yTarget - 1][posX] == null){
                        yTarget--;
                    }
                    // The traversal vector points toward the edge. tryMerge checks one step past
                    // the slide target for an equal tile.
                    MergeMove move = tryMerge(new Point(posY, posX), new Point(yTarget, posX), new Point(-1, 0), values, mergeStorage);
                    if (move != null) {
                        moves.add(move);
                    }
                }
            }
        }
        return moves;
    }

    /**
     * Generates all combinations to move right
     *
     * @param values all values on the board
     * @param mergeStorage content for already set moves
     * @return {@link List} of {@link com.meldalix.merger.logic.board.MergeMove} for the merging
     */
    private List<MergeMove> collectRightMoves(LevelValue[][] values, boolean[][] mergeStorage) {
        List<MergeMove> moves = new ArrayList<>();
        for (int posX = 0; posX < values[0].length; posX++) {
            // The scan starts one before the far edge and goes backward, so tiles nearest the
            // right edge move first.
            for (int posY = values.length - 2; posY >= 0; posY--) {
                if (values[posY][posX] != null) {
                    int targetX = posY;
                    while (targetX < values.length - 1 && values[targetX + 1][posX] == null) {
                        targetX++;
                    }
                    MergeMove move = tryMerge(new Point(posY, posX), new Point(targetX, posX), new Point(1, 0), values, mergeStorage);
                    if (move != null) {
                        moves.add(move);
                    }
                }
            }
        }
        return moves;
    }

    /**
     * Generates all combinations to move up
     *
     * @param values all values on the board
     * @param mergeStorage content for already set moves
     * @return {@link List} of {@link com.meldalix.merger.logic.board.MergeMove} for the merging
     */
    private List<MergeMove> collectUpMoves(LevelValue[][] values, boolean[][] mergeStorage) {
        List<MergeMove> moves = new ArrayList<>();
        for (int posY = 0; posY < values.length; posY++) {
            // "Up" here moves toward the higher second index. The scan starts next to that edge.
            for (int posX = values[0].length - 2; posX >= 0; posX--) {
                if (values[posY][posX] != null) {
                    int targetY = posX;
                    while (targetY < values[0].length - 1 && values[posY][targetY + 1] == null){
                        targetY++;
                    }
                    MergeMove move = tryMerge(new Point(posY, posX), new Point(posY, targetY), new Point(0, 1), values, mergeStorage);
                    if (move != null) {
                        moves.add(move);
                    }
                }
            }
        }
        return moves;
    }

    /**
     * Generates all combinations to move down
     *
     * @param values all values on the board
     * @param mergeStorage content for already set moves
     * @return {@link List} of {@link com.meldalix.merger.logic.board.MergeMove} for the merging
     */
    private List<MergeMove> collectDownMoves(LevelValue[][] values, boolean[][] mergeStorage) {
        List<MergeMove> moves = new ArrayList<>();
        for (int posY = 0; posY < values.length; posY++) {
            // "Down" moves toward second index 0. The scan starts at 1 because index 0 is only
            // ever a destination.
            for (int posX = 1; posX < values[0].length; posX++) {
                if (values[posY][posX] != null) {
                    int targetY = posX;
                    while (targetY > 0 && values[posY][targetY - 1] == null){
                        targetY--;
                    }
                    MergeMove move = tryMerge(new Point(posY, posX), new Point(posY, targetY), new Point(0, -1), values, mergeStorage);
                    if (move != null) {
                        moves.add(move);
                    }
                }
            }
        }
        return moves;
    }

    /**
     * Merge two numbers
     *
     * @param from            merge from
     * @param target          first destination
     * @param traversalVector incrementation between fields to test
     * @param values          the current board values
     * @param mergeStorage    already set merge  @return a {@link MergeMove} element, which will be applied
     */
    private MergeMove tryMerge(Point from, Point target, Point traversalVector, LevelValue[][] values, boolean[][] mergeStorage) {
        MergeMove move;
        // the destination is next to the source
        Point nextTarget = new Point(target);
        nextTarget.add(traversalVector);

        // A merge needs three things: an occupied neighbour past the slide target, an equal value,
        // and a neighbour that has not already merged this swipe. For example, a row of 2,2,2,2
        // swiped left gives two merges, not one.
        if (getBoard().isInBounds(nextTarget) && values[nextTarget.x][nextTarget.y].equals(values[from.x][from.y]) && !mergeStorage[nextTarget.x][nextTarget.y]) {
            // merge both fields
            mergeStorage[nextTarget.x][nextTarget.y] = true;
            // the highest level is not raised any further
            if(!getBoard().getValueAt(from).equals(LevelValue.LEVEL_12)){
                moveTile(from, nextTarget, values, getBoard().getValueAt(from).next());
                move = new MergeMove(from, nextTarget, getBoard().getValueAt(from).next(), MergeMove.MoveType.CHANGED);
            } else{
                moveTile(from, nextTarget, values, getBoard().getValueAt(from));
                move = new MergeMove(from, nextTarget, getBoard().getValueAt(from), MergeMove.MoveType.THE_HIGHEST);
            }
        } else {
            // When there is no merge and the tile cannot slide, no move is made, which keeps no-op
            // entries out of the list.
            if(!from.equals(target)){
                // every value needs to be moved
                moveTile(from, target, values, getBoard().getValueAt(from));
                move = new MergeMove(from, target, getBoard().getValueAt(from), MergeMove.MoveType.THE_SAME);
            } else{
                move = null;
            }
        }
        return move;
    }

    /**
     * Move a source merge value to the destination one.
     *
     * @param creator source tile
     * @param receiver destination tile
     * @param values boards values
     * @param value a {@link LevelValue} to move and save
     */
    private void moveTile(Point creator, Point receiver, LevelValue[][] values, LevelValue value){
            // The source is cleared before the destination is written, so a move onto its own cell
            // would leave the value in place.
            values[creator.x][creator.y] = null;
            values[receiver.x][receiver.y] = value;
    }

    @Override
    public void onMovesFinished(List<MergeMove> moves) {
        for (MergeMove move : moves) {
            // Each move clears its source and writes its destination on the real board after the
            // animation.
            getBoard().setValueAt(move.getFrom(), null);
            getBoard().setValueAt(move.getTo(), move.getLevel());
            getBoard().clearAnimationAt(move.getFrom());
            if(!move.getResult().equals(MergeMove.MoveType.THE_SAME)) { // don't calculate the same values
                // get the next level points or the same level points, if a tile has got the highest position on the board
                int points = move.getResult().equals(MergeMove.MoveType.CHANGED) ? move.getLevel().getMaxValue() : move.getLevel().getMaxValue() * 2;
                addScore(points);
                // always report the score
                reportScore();
                // The floating "+points" message is shown only on API level 11 and above.
                if (Build.VERSION.SDK_INT >= 11) {
                    getBoard().showMessage(move.getTo(), "+" + points);
                }
            }
        }
        // A new tile is added after every applied swipe, and only if a field is free.
        if (!getBoard().getFreeFields().isEmpty()) {
            addRandomTile();
        }

        // This check must run after the new tile is placed, because that tile may fill the last
        // free field.
        if (!hasPossibleMerge()) {
            gameOver();
        }
    }

    /**
     * Reports the current score, once it has reached 1000 points.
     */
    private void reportScore(){
        long currentScore = getScore();
        // Submission needs both a score of at least 1000 and a signed-in player. It is called
        // after each scoring move.
        if(currentScore >= 1000L  && getDeps().getServices().isSignedIn()){
            getDeps().getGameCatalog().unlockConnectorAchievements(currentScore);
        }
    }

    /**
     * Checks, if there are possible combinations for merging left
     *
     * @return <code>true</code>, if there are possible combinations left
     */
    private boolean hasPossibleMerge() {
        // A free field always allows a move. Only a full board needs the neighbour scan.
        if (getBoard().getFreeFields().isEmpty()) {
            LevelValue[][] values = getBoard().getBoardValues();
            // no fields are free, check matching neighbours
            for (int i = 0; i < values.length; i++) { // check rows
                // Only adjacent equal pairs along each axis are checked, because a full board
                // cannot slide.
                for(int j = 0; j < values[i].length - 1; j++){
                    if(values[i][j] != null && values[i][j].equals(values[i][j + 1])){
                        return true;
                    }
                }
            }
            for (int i = 0; i < values[0].length; i++) { // and columns
                for(int j = 0; j < values.length -1; j++){
                    if(values[j][i] != null && values[j][i].equals(values[j + 1][i])){
                        return true;
                    }
                }
            }

            return false;
        } else{
            return true;
        }
    }


    @Override
    public ValueParser getBoardSerializer() {
        return new ValueParser(){

            @Override
            public BoardValue defaultValue() {
                return defaultLevel();
            }

            @Override
            protected BoardValue parseValue(String value) {
                return toLevel(value);
            }

            @Override
            public BoardValue[][] createBoard(int sizeX, int sizeY) {
                return newBoard(sizeX, sizeY);
            }

            protected LevelValue toLevel(String value){
                // This maps a stored enum name back to its value. An unknown name throws
                // IllegalArgumentException.
                return LevelValue.valueOf(value);
            }

            public LevelValue[][] newBoard(int sizeX, int sizeY){
                return new LevelValue[sizeX][sizeY];
            }

            public LevelValue defaultLevel(){
                return LevelValue.pickStartLevel();
            }

        };
    }
}
