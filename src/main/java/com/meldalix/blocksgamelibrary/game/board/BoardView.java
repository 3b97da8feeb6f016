package com.meldalix.blocksgamelibrary.game.board;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.meldalix.app.Logger;
import com.meldalix.ads.AdHeight;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * GameBoard contains the BlockView's.
 * BlockView's can't be created here but extending classes.
 * 1. GameBoard delegates upwards to GameView the drawing of
 * decoration effects and sliding animations.
 * 2. GameBoard delegates upwards to TouchListener the HANDLING of all gesture-events.
 */
public abstract class BoardView<T extends BoardValue, V extends BlockView<T>> extends ViewGroup {
    private TouchHandler touchListener = new TouchHandler();

    private ColorManager colorManager;
    private Class<? extends BoardValue> blockValueClass;
    final Class<? extends BlockView<? extends BoardValue>> blockViewClass;

    //Block matrix and dimension
    V[][] board;
    int sizeX, sizeY;

    //Layout - All pixel values are converted to int. Rounding down!
    int boardStartX, boardStartY;
    private int allBlocksWidth, boardPixelHeight;
    private int blockWidth, blockHeight;

    private GameView drawer;

    public enum SwipeDirection{
        SWIPE_LEFT("swipeLeft"), SWIPE_RIGHT("swipeRight"), SWIPE_UP("swipeUp"), SWIPE_DOWN("swipeDown"), SWIPE_NOT_DETECTED("swipeNotDetected");

        private String text;
        SwipeDirection(String text){
            this.text = text;
        }
    }

    public BoardView(Context context, GameDefinition gameDefinition){
        super(context);
        setVisibility(View.GONE);
        this.colorManager = new ColorManager(getContext(), gameDefinition.getGameTag());
        this.blockValueClass = getBlockValueClass();
        this.blockViewClass = getBlockViewClass();

        setWillNotDraw(!hasBackground());
    }

    //BOARD
    protected final V[][] getBoard(){
        // Built lazily from the current sizeX and sizeY, which must be positive or createBlocks
        // throws.
        if(board == null){
            board = buildBoard(sizeX, sizeY);
        }
        return board;
    }

    public void setBoardValues(T values[][]){
        // Only row 0 is checked; the board is sized from it, so shorter rows would throw
        // ArrayIndexOutOfBoundsException below.
        if(values == null || values.length == 0 || values[0].length == 0)
            throw new IllegalArgumentException("Values array not initialized.");
        board = buildBoard(values.length, values[0].length);

        for(int x=0; x<board.length; x++){
            for(int y=0; y<board[x].length; y++){
                board[x][y].setValue(values[x][y]);
            }
        }
    }

    public void resize(int sizeX, int sizeY){
        // Same size: the existing blocks are reused and only their values and highlights reset,
        // which needs board to be non-null already.
        if(this.sizeX == sizeX && this.sizeY == sizeY) { //clean boardValues and highlight
            for(BlockView[] blocks : board){
                for(BlockView block : blocks){
                    block.setValue(null);
                    block.setHighlight(false);
                }
            }
        }else{ //resize
            board = buildBoard(sizeX, sizeY);
            // A new size makes cached block styles stale, so the cache keyed by the block class
            // name is emptied.
            BlockStyleCache.getInstance(board[0][0].getClass().getSimpleName()).clear();
            if(getVisibility() == View.GONE) setVisibility(View.VISIBLE);
        }
    }

    private V[][] buildBoard(int sizeX, int sizeY){
        // Sizes are set before computeLayout because it divides by them.
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        // Before the first layout getWidth and getHeight are 0, so block sizes stay 0 until
        // onSizeChanged runs.
        computeLayout(getWidth(), getHeight());

        removeAllViews();

        //Create BlockContainer array
        final V[][] board = createBlocks(sizeX, sizeY);

        //The x loop iterates first from top to bottom because of ZOrder
        for (int y = board[0].length-1; y >= 0; y--) {
            for (final V[] blocks : board) {
                addView(blocks[y]);
            }
        }

        //Drawer is added after the blocks
        drawer = createDrawer();
        // The drawer is added last so it sits above all blocks and onLayout's index math for
        // blocks is not shifted.
        if(drawer != null) addView(drawer);

        invalidate();

        return board;
    }

    protected GameView createDrawer(){
        return new GameView(getContext());
    }

    //LAYOUT
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout(w, h);
    }

    private void computeLayout(int width, int height) {
        //calculate the size of each block, blockSize == blockHeight == blockWidth
        int blockWidth = width / sizeX;
        int blockHeight = height / sizeY;

        // Blocks are kept square using the smaller of the two fits, e.g. 1080x1500 with 4x5 cells
        // gives 270 and 300, so both become 270.
        if(blockWidth >= blockHeight) blockWidth = blockHeight;
        else  blockHeight = blockWidth;

        // left/top position of rectangular game board in pixels
        // Note: when board sizeY x sizeX != height / width the board will have extra colored space
        int boardStartX = (width-(blockWidth*sizeX)) /2;
        int boardStartY = 0;

        this.blockWidth = blockWidth;
        this.blockHeight = blockHeight;
        this.boardStartX = boardStartX;
        this.boardStartY = boardStartY;
        this.allBlocksWidth = width - boardStartX*2; //right edge is at width - boardStartX
        this.boardPixelHeight = height - boardStartY*2;//bottom is at height - boardStartY
    }

    //VALUES
    public T[][] getBoardValues() {
        final int sizeX = getSizeX();
        final int sizeY = getSizeY();

        if(board == null || board.length == 0 || board[0].length == 0){
            throw new IllegalStateException("GameBoard not initialized");
        }
        // Sized from sizeX and sizeY, which buildBoard keeps equal to the board dimensions.
        final T[][] values = (T[][]) Array.newInstance(blockValueClass, sizeX, sizeY);
        for(int x=0; x<board.length; x++){
            for(int y=0; y<board[0].length; y++){
                values[x][y] = (T) board[x][y].getValue();
            }
        }
        return values;
    }

    /**
     * Creates the Block array, each block is based on BlockView
     * @param sizeX
     * @param sizeY
     * @return Blocks ready to draw
     */
    protected V[][] createBlocks(int sizeX, int sizeY){
        // Both dimensions must be at least 1; zero or negative sizes throw before any array is
        // built.
        if((sizeX > 0) == false || (sizeY > 0) == false) {
            Logger.error("sizeX and sizeY not initialized! GameBoard dimensions must be greater than (1,1)");
            throw new IllegalArgumentException("sizeX and sizeY not initialized! GameBoard dimensions must be greater than (1,1)");
        }

        //Create array
        BlockView<T>[][] board = (BlockView<T>[][]) Array.newInstance(blockViewClass, sizeX, sizeY);

        //Fill array - Only game blocks ready to show
        for (int x = 0; x < board.length; x++) {
            for (int y = 0; y < board[x].length; y++) {
                //factory
                board[x][y] = createBlockView(colorManager, x, y);
                // The content description carries the grid position so each block can be told
                // apart.
                board[x][y].setContentDescription("x:"+x+" y:"+y);
            }
        }

        // One shared TouchHandler is set on the whole board, not on each block.
        setOnTouchListener(touchListener);

        return (V[][]) board;
    }

    /**
     * Creates the block shown at the given position.
     * Blocks are used to draw on screen the model values!
     */
    protected abstract V createBlockView(final ColorManager colors, int xPos, int yPos);

    /**
     * Make this board measure itself
     * based on the GameBoard size of the device.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First, we calculate the maximum possible width and height for our board.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Room for the banner ad is taken off the height before blocks are sized.
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() - AdHeight.getBannerHeight(getContext());

        final int sizeY, sizeX;
        sizeY = getSizeY();
        sizeX = getSizeX();

        // Before any board is set, the view simply takes all available space.
        if(sizeX == 0 || sizeY == 0){
            setMeasuredDimension(maxWidth, maxHeight);
        }else{
            final int includedHeight;

            //Calculate block width and block height, and then use the lower one for the board height
            final int blockWidth = (int) Math.floor(maxWidth / sizeX);
            final int blockHeight = (int) Math.floor(maxHeight / sizeY);
            if (blockHeight < blockWidth) {
                includedHeight = blockHeight * sizeY;
            }else{
                includedHeight = sizeY * blockWidth;
            }

            GameView drawer = getDrawer();
            // The measure specs passed are raw pixel sizes, not values built with
            // MeasureSpec.makeMeasureSpec.
            drawer.measure(maxWidth, includedHeight);
            setMeasuredDimension(maxWidth, includedHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int sizeX = getSizeX();
        final int sizeY = getSizeY();

        if(sizeX != 0 && sizeY != 0) {
            final int boardStartX = getBoardStartX();
            final int boardStartY = 0;
            final int childCount = getChildCount();
            int nextLeft = boardStartX;
            int nextTop = boardStartY;

            View child;
            for(int i=0; i< childCount; i++){
                child = getChildAt(i);
                if(child instanceof GameView){
                    // The drawer covers the board area and is raised above the blocks.
                    child.layout(boardStartX, boardStartY, r-boardStartX, b);
                    child.bringToFront();
                }else if(child instanceof BlockView2){
                    int blockWidth = getBlockWidth();
                    int blockHeight = getBlockHeight();

                    child.layout(nextLeft, nextTop, nextLeft+blockWidth, nextTop+blockHeight);
                    nextLeft = nextLeft + blockWidth;
                    // The column test uses the child index, which stays correct only while the
                    // blocks are the first children, added before the drawer.
                    if(i % sizeX == sizeX-1){
                        nextLeft = boardStartX;
                        nextTop = nextTop + blockHeight;
                    }
                }
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    //DRAW ON FRONT LAYER
    public void showMessageAt(final Collection<Point> locations, final String message){
        if (locations.size() == 0 || AppConfig.isShareEnabled() == false)
            return;
        float avgX = 0, avgY = 0;
        for(final Point block: locations){
            avgX = avgX + block.x * getBlockWidth(); //blockWidth
            avgY = avgY + block.y * getBlockHeight(); //blockHeight
        }
        // Only avgX is cast to int before the division; avgY is divided in floating point below.
        avgX = (int) avgX / locations.size();

        avgX = avgX + blockWidth/2;
        // Y is flipped against the board height, so row 0 is drawn at the bottom.
        avgY = (int) (getBoardHeight() - (avgY / locations.size() + blockHeight/2));
        getDrawer().showText((int) avgX, (int) avgY, message);
    }

    /**
     * Shows a message centered on the given block
     * @param point coordinates
     * @param message
     */
    public void showMessage(final Point point, final String message) {
        if (AppConfig.isShareEnabled() == false)
            return;

        final int locationX = point.x * getBlockWidth() + getBlockWidth() / 2;
        // Also flipped: row 0 maps to the bottom row, centred half a block up.
        final int locationY = (getSizeY() - point.y) * getBlockHeight() - getBlockHeight() / 2;

        getDrawer().showText(locationX, locationY, message);
    }

    //TOUCH
    public void setBoardListener(final BoardListener listener){
        touchListener.setListener(listener);
    }

    //TOSTRING
    @Override
    public String toString(){
        String result = "";

        if(board == null){
            result = "GameBoard empty. board=null";
        }else{
            for (BlockView row[] : board) {
                for (BlockView cell : row) {
                    result += cell.getValue() + " ";
                }
                result += "\n";
            }
        }

        return result;
    }

    //GETTERS-SETTERS VALUE
    public T getValueAt(final Point point){
        return (T) board[point.x][point.y].getValue();
    }
    public void setValueAt(final Point point, T value) {
        board[point.x][point.y].setValue(value);
    }
    public void setValueAnimated(final Point point, T value, final boolean animation) {
        board[point.x][point.y].setValueAnimated(value, animation);
    }
    public boolean isSelectedAt(final Point point) {
        return board[point.x][point.y].isSelected();
    }
    public void clearAnimationAt(final Point point){
        board[point.x][point.y].clearAnimation();
    }

    public abstract Class<? extends BoardValue> getBlockValueClass();
    public abstract Class<? extends BlockView2<? extends BoardValue>> getBlockViewClass();

    public GameView getDrawer() {
        return drawer;
    }

    public final int getSizeX() {
        return sizeX;
    }

    public final int getSizeY() {
        return sizeY;
    }

    public int getBoardStartX() {
        return boardStartX;
    }

    public int getBoardStartY() {
        return boardStartY;
    }

    public int getAllBlocksWidth() {
        return allBlocksWidth;
    }

    public int getBoardHeight() {
        return boardPixelHeight;
    }

    public final int getBlockWidth() {
        return blockWidth;
    }
    public int getBlockHeight() {
        return blockHeight;
    }

    protected abstract boolean hasBackground();
}
