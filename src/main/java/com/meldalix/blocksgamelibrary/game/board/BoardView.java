/*
 * A grid of square BlockViews with a GameView overlay for messages, countdowns and cell
 * animations. buildBoard is reached from setBoardValues, from resize, or lazily from getBoard. It
 * records the size, recomputes the cell geometry, creates blocks through the subclass factory and
 * adds them as children, with the overlay last. onMeasure picks a height that fits whole square
 * cells, and onLayout places the blocks row by row with y = 0 at the bottom. onDraw paints grid
 * lines, optional side shadows and highlights beneath the blocks. Queries and updates index
 * board[x][y] directly, so points must lie inside the board.
 */
package com.meldalix.blocksgamelibrary.game.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.meldalix.ads.AdHeight;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * GameBoard contains the BlockView's.
 * BlockView's can't be created here but extending classes.
 * 1. GameBoard delegates upwards to GameView the drawing of
 * decoration effects and sliding animations.
 * 2. GameBoard delegates upwards to TouchListener the HANDLING of all gesture-events.
 * Draws the grid, optional side shadows and highlighted cells under the blocks, and answers board
 * queries straight from the block grid.
 */
public abstract class BoardView<T extends BoardValue, V extends BlockView<T>> extends ViewGroup implements BoardModel<T> {
    /**
     * Installed as the touch listener each time blocks are created; board listeners are attached
     * to it.
     */
    private TouchHandler touchListener = new TouchHandler();

    /**
     * Created from the game tag and handed to every block the factory makes.
     */
    private ColorManager colorManager;
    /**
     * Runtime component type for the arrays returned by getBoardValues.
     */
    private Class<? extends BoardValue> blockValueClass;
    /**
     * Runtime class used to create the typed V[][] array in createBlocks.
     */
    final Class<? extends BlockView<? extends BoardValue>> blockViewClass;

    //Block matrix and dimension
    V[][] board;
    int sizeX, sizeY;

    //Layout - All pixel values are converted to int. Rounding down!
    int boardStartX, boardStartY;
    /**
     * allBlocksWidth is the width between the side margins; boardPixelHeight is the full view
     * height, since boardStartY is always 0.
     */
    private int allBlocksWidth, boardPixelHeight;
    /**
     * These are equal after computeLayout, because cells are square.
     */
    private int blockWidth, blockHeight;

    /**
     * May be null when createDrawer returns null, which buildBoard allows for.
     */
    private GameView drawer;

    /**
     * Translucent colours for the grid and highlights; the first argument is opacity out of 255.
     */
    private static final int shadowDark = Color.argb(100, 0, 0, 0);
    private static final int shadowLight = Color.argb(70, 0, 0, 0);
    private static final int highlightFaint = Color.argb(10, 220, 220, 220);
    private static final int gridLine = Color.argb(20, 220, 220, 220);
    private static final int selectionColor = Color.argb(155, 90, 90, 90);

    /**
     * Cells painted with the selection colour in drawHighlights. setHighlighted stores the
     * caller's collection itself, so clearHighlighted empties that same object.
     */
    private Collection<Point> highlighted = new ArrayList<Point>();
    private float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Computed once from the density at construction; it adds extra 1 px lines to the grid and
     * widens the highlight inset.
     */
    private boolean highDensity = density > 1.5f;

    /**
     * Filter used by collectCells: FREE matches null values and TAKEN matches non-null ones.
     */
    enum FieldState {
        FREE,
        TAKEN
    }

    public enum SwipeDirection{
        SWIPE_LEFT("swipeLeft"), SWIPE_RIGHT("swipeRight"), SWIPE_UP("swipeUp"), SWIPE_DOWN("swipeDown"), SWIPE_NOT_DETECTED("swipeNotDetected");

        private String text;
        SwipeDirection(String text){
            this.text = text;
        }
    }

    /**
     * Starts GONE; the first resize to a new size makes it visible.
     */
    public BoardView(Context context, GameDefinition gameDefinition){
        super(context);
        setVisibility(View.GONE);
        this.colorManager = new ColorManager(getContext(), gameDefinition.getGameTag());
        this.blockValueClass = getBlockValueClass();
        this.blockViewClass = getBlockViewClass();

        // ViewGroup skips onDraw while willNotDraw is set, so grid, shadows and highlights appear
        // only when hasBackground returns true.
        setWillNotDraw(!hasBackground());
    }

    //BOARD
    protected final V[][] getBoard(){
        // Built lazily with the current sizeX and sizeY.
        if(board == null){
            board = buildBoard(sizeX, sizeY);
        }
        return board;
    }

    /**
     * Rebuilds the whole block grid to the array's dimensions, with values[x][y] feeding the block
     * at x, y. A null, empty or zero-width array is rejected.
     */
    public void setBoardValues(T values[][]){
        if(values == null || values.length == 0 || values[0].length == 0)
            throw new IllegalArgumentException("Values array not initialized.");
        board = buildBoard(values.length, values[0].length);

        for(int x=0; x<board.length; x++){
            for(int y=0; y<board[x].length; y++){
                board[x][y].setValue(values[x][y]);
            }
        }
    }

    /**
     * At the same size this only empties and unhighlights the existing blocks. A new size replaces
     * every block and clears the style cache, because the cached images were sized for the old
     * block dimensions.
     */
    public void resize(int sizeX, int sizeY){
        if(this.sizeX == sizeX && this.sizeY == sizeY) { //clean boardValues and highlight
            for(BlockView[] blocks : board){
                for(BlockView block : blocks){
                    block.setValue(null);
                    block.setHighlight(false);
                }
            }
        }else{ //resize
            board = buildBoard(sizeX, sizeY);
            BlockStyleCache.getInstance(board[0][0].getClass().getSimpleName()).clear();
            // Reveals the board that the constructor hid.
            if(getVisibility() == View.GONE) setVisibility(View.VISIBLE);
        }
    }

    private V[][] buildBoard(int sizeX, int sizeY){
        // The sizes are stored before computeLayout, which divides by them, and before
        // createBlocks, which rejects sizes that are not positive.
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        computeLayout(getWidth(), getHeight());

        // Drops the old blocks and the overlay, so the children always match the current board.
        removeAllViews();

        //Create BlockContainer array
        final V[][] board = createBlocks(sizeX, sizeY);

        //The x loop iterates first from top to bottom because of ZOrder
        for (int y = board[0].length-1; y >= 0; y--) {
            // Children are added from row y = sizeY-1 down to 0, each row left to right. onLayout
            // relies on this order to put y = 0 at the bottom, and later children draw over
            // earlier ones.
            for (final V[] blocks : board) {
                addView(blocks[y]);
            }
        }

        //Drawer is added after the blocks
        drawer = createDrawer();
        // Added last so it is drawn above all blocks.
        if(drawer != null) addView(drawer);

        invalidate();

        return board;
    }

    /**
     * Subclasses may return a different overlay or null.
     */
    protected GameView createDrawer(){
        return new GameView(getContext());
    }

    //LAYOUT
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the block sizes in step with the new view size.
        computeLayout(w, h);
    }

    /**
     * Worked example: a 1080x1500 view with 10x20 cells gives width 108 and height 75, both set to
     * 75. boardStartX is (1080-750)/2 = 165 and allBlocksWidth is 750. boardPixelHeight is the
     * full 1500 because boardStartY is 0.
     */
    private void computeLayout(int width, int height) {
        //calculate the size of each block, blockSize == blockHeight == blockWidth
        int blockWidth = width / sizeX;
        int blockHeight = height / sizeY;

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

        // Throws before any board has been built, since there are no values yet.
        if(board == null || board.length == 0 || board[0].length == 0){
            throw new IllegalStateException("GameBoard not initialized");
        }
        // Array.newInstance creates an array of the real value class, so the T[][] cast holds at
        // runtime.
        final T[][] values = (T[][]) Array.newInstance(blockValueClass, sizeX, sizeY);
        for(int x=0; x<board.length; x++){
            for(int y=0; y<board[0].length; y++){
                values[x][y] = board[x][y].getValue();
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
        // Both dimensions must be positive; zero or negative sizes are logged and rejected.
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
                // Gives each block a label such as "x:3 y:5".
                board[x][y].setContentDescription("x:"+x+" y:"+y);
            }
        }

        // Touch handling is attached here, so it is in place whenever blocks exist.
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
        // The ad banner height is kept free below the board.
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() - AdHeight.getBannerHeight(getContext());

        final int sizeY, sizeX;
        sizeY = getSizeY();
        sizeX = getSizeX();

        // Before a size is known, the board takes all the available space.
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
            drawer.measure(maxWidth, includedHeight);
            setMeasuredDimension(maxWidth, includedHeight);
        }
    }

    /**
     * The blocks come first among the children, so i % sizeX finds the end of each row, and the
     * next row then starts one block lower at boardStartX. Because the first children hold y =
     * sizeY-1, the top row on screen is the highest y. The overlay is inset by boardStartX on both
     * sides, takes the full height and is raised to the front.
     */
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
                    child.layout(boardStartX, boardStartY, r-boardStartX, b);
                    child.bringToFront();
                }else if(child instanceof BlockView){
                    int blockWidth = getBlockWidth();
                    int blockHeight = getBlockHeight();

                    child.layout(nextLeft, nextTop, nextLeft+blockWidth, nextTop+blockHeight);
                    nextLeft = nextLeft + blockWidth;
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
        // Does nothing for an empty collection or when sharing is disabled; locations must not be
        // null.
        if (locations.size() == 0 || AppConfig.isShareEnabled() == false)
            return;
        // Averages the cells' pixel positions and flips y so that row 0 sits near the bottom.
        // Cells (0,0) and (2,0) with 100 px blocks give x = (0+200)/2+50 = 150 and y =
        // boardHeight-50.
        float avgX = 0, avgY = 0;
        for(final Point block: locations){
            avgX = avgX + block.x * getBlockWidth(); //blockWidth
            avgY = avgY + block.y * getBlockHeight(); //blockHeight
        }
        // Only x is truncated here, before half a block is added; y is averaged inside the next
        // expression.
        avgX = (int) avgX / locations.size();

        avgX = avgX + blockWidth/2;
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

        // Centre of the cell, with y counted from the bottom: point (1,0) with 100 px blocks and
        // 10 rows gives 150, 950.
        final int locationX = point.x * getBlockWidth() + getBlockWidth() / 2;
        final int locationY = (getSizeY() - point.y) * getBlockHeight() - getBlockHeight() / 2;

        getDrawer().showText(locationX, locationY, message);
    }

    //TOUCH
    public void setBoardListener(final BoardListener listener){
        // Forwards to the touch handler, which reports gestures to this listener.
        touchListener.setListener(listener);
    }

    //TOSTRING
    @Override
    public String toString(){
        // Lists the values by x then y, one line per x index, with "null" for empty cells.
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
        // Direct array access: the board must exist and the point must lie inside it.
        return board[point.x][point.y].getValue();
    }
    public void setValueAt(final Point point, T value) {
        board[point.x][point.y].setValue(value);
    }
    public void setValueAnimated(final Point point, T value, final boolean animation) {
        board[point.x][point.y].setValueAnimated(value, animation);
    }
    /**
     * Reads the View selected state, which setSelectedAt sets, not the highlight flag.
     */
    public boolean isSelectedAt(final Point point) {
        return board[point.x][point.y].isSelected();
    }
    public void clearAnimationAt(final Point point){
        board[point.x][point.y].clearAnimation();
    }

    /**
     * Called from the constructor, before the subclass's fields are initialized.
     */
    public abstract Class<? extends BoardValue> getBlockValueClass();
    public abstract Class<? extends BlockView<? extends BoardValue>> getBlockViewClass();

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

    /**
     * Called from the constructor to decide whether onDraw runs at all.
     */
    protected abstract boolean hasBackground();

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the grid first, then the side shadows, then the highlights, all beneath the child
        // blocks; any failure is reported instead of thrown.
        try {
            drawGrid(canvas);
            if (hasBoardShadow()) {
                drawBoardShadow(canvas);
            }
            drawHighlights(canvas);
        }
        catch (Exception e) {
            CrashReporter.reportException(e);
        }
    }

    /**
     * Override to return true to get the side shadows.
     */
    protected boolean hasBoardShadow() {
        return false;
    }

    /**
     * Draws two bands beside each vertical edge of the block area over the full board height: a
     * faint outer band and a darker inner one. At density 3 the outer size is 9 px and the inner 3
     * px, so the faint band runs from 9 to 3 px out and the dark one from 3 to 0.
     */
    private void drawBoardShadow(Canvas canvas) {
        Paint paint = new Paint();
        int outerShadow = scale(3);
        int innerShadow = Math.max(outerShadow / 3, 2);
        int xOffset = getBoardStartX();
        int yOffset = getBoardStartY();
        int xOffset2 = getAllBlocksWidth() + xOffset;
        paint.setColor(Color.argb(40, 0, 0, 0));
        canvas.drawRect(new RectF(xOffset - outerShadow, yOffset,
                xOffset - innerShadow, yOffset + getBoardHeight()), paint);
        canvas.drawRect(new RectF(xOffset2 + innerShadow, yOffset,
                xOffset2 + outerShadow, yOffset + getBoardHeight()), paint);

        paint.setColor(Color.argb(110, 0, 0, 0));
        canvas.drawRect(new RectF(xOffset - innerShadow, yOffset, xOffset,
                yOffset + getBoardHeight()), paint);
        canvas.drawRect(new RectF(xOffset2, yOffset, xOffset2 + innerShadow,
                yOffset + getBoardHeight()), paint);
    }

    private int scale(int dpValue) {
        return Math.round(dpValue * density);
    }

    /**
     * Each highlighted cell is shrunk by 2 px per side on high-density screens (1 px otherwise) so
     * the grid lines stay visible. drawCell then mirrors it into the bottom-up row order.
     */
    protected void drawHighlights(Canvas canvas) {
        if (!(highlighted.size() == 0)) {
            Paint paint = new Paint();
            for (Point pos : highlighted) {
                int x1 = pos.x * getBlockWidth() + getBoardStartX();
                int y1 = pos.y * getBlockHeight() + getBoardStartY();
                int x2 = x1 + getBlockWidth();
                int y2 = y1 + getBlockHeight();

                int shift = highDensity ? 2 : 1;
                x2 -= shift;
                y2 -= shift;
                x1 += shift;
                y1 += shift;

                paint.setColor(selectionColor);
                drawCell(canvas, paint, x1, y1, x2, y2);
            }
        }
    }

    /**
     * Each of the sizeX+1 column edges gets a 1 px light line at the edge and a 1 px dark line
     * just left of it. With origin 165 and 75 px blocks, edge 2 has the light line at 315-316 and
     * the dark one at 314-315. High density adds a faint companion line to each.
     */
    protected void drawGrid(Canvas canvas) {
        Paint paint = new Paint();

        int xBlocksOrigin = getBoardStartX();
        int yBlocksOrigin = getBoardStartY();
        int blockWidth = getBlockWidth();
        int blockHeight = getBlockHeight();
        int boardWidth = getWidth();
        int boardHeight = getBoardHeight();

        for (int i = 0; i < sizeX + 1; i++ ) {
            paint.setColor(gridLine);
            int x1 = xBlocksOrigin + blockWidth * i;
            int x2 = xBlocksOrigin + blockWidth * i + 1;
            int y1 = yBlocksOrigin;
            int y2 = yBlocksOrigin + boardHeight;
            canvas.drawRect(x1, y1, x2, y2,
                    paint);
            if (highDensity) {
                paint.setColor(highlightFaint);
                canvas.drawRect(x1 + 1, y1 + 1, x2 + 1, y2 - 1, paint);
            }

            paint.setColor(shadowDark);
            x1 = xBlocksOrigin + blockWidth * i - 1;
            x2 = xBlocksOrigin + blockWidth * i;
            y2 = yBlocksOrigin + boardHeight;
            canvas.drawRect(x1, y1, x2, y2,
                    paint);
            if (highDensity) {
                paint.setColor(shadowLight);
                canvas.drawRect(x1 - 1, y1 + 1, x2- 1, y2 - 1, paint);
            }
        }

        // Row edges repeat the same pattern vertically, but run from 0 to the full view width,
        // past the block area.
        for (int i = 0; i < sizeY + 1; i++) {
            paint.setColor(gridLine);
            int y1 = yBlocksOrigin + blockHeight * i;
            int y2 = yBlocksOrigin + blockHeight * i + 1;
            int x1 = 0;
            int x2 = boardWidth;
            canvas.drawRect(x1, y1, x2, y2, paint);
            if (highDensity) {
                paint.setColor(highlightFaint);
                canvas.drawRect(x1 + 1, y1 + 1, x2 - 1, y2 + 1, paint);
            }

            paint.setColor(shadowDark);
            // The dark line sits one pixel above the light grid line, as the vertical ones sit left.
            y1 = yBlocksOrigin + i * blockHeight - 1;
            y2 = yBlocksOrigin + i * blockHeight;
            x2 = boardWidth;
            canvas.drawRect(x1, y1, x2, y2, paint);
            if (highDensity) {
                paint.setColor(shadowLight);
                canvas.drawRect(x1 + 1, y1 - 1, x2 - 1, y2 - 1, paint);
            }
        }
    }

    private void drawCell(Canvas canvas, Paint paint, int left, int top,
            int right, int bottom) {
        // Mirrors vertically within the board area: a cell with top 0 and bottom 10 on a 100 px
        // board starting at 0 is drawn from 90 to 100.
        int height = getSizeY() * getBlockHeight() + 2 * getBoardStartY();
        canvas.drawRect(left, height - bottom, right, height - top, paint);
    }

    @Override
    public synchronized void setHighlighted(Collection<Point> cells) {
        this.highlighted = cells;
        invalidate();
    }

    @Override
    public synchronized void clearHighlighted() {
        // Empties the collection last passed to setHighlighted, which belongs to the caller.
        highlighted.clear();
        invalidate();
    }

    @Override
    public void clearCells(Set<Point> cells) {
        // Every cell must lie inside the board.
        for (Point cell : cells) {
            board[cell.x][cell.y].setValue(null);
        }
    }

    @Override
    public boolean matchesValue(Point cell, BoardValue value) {
        // Bounds are checked first, so a point outside the board yields false instead of an
        // exception. For a point inside, value must not be null, since its equals is called.
        return isInBounds(cell) && value.equals(board[cell.x][cell.y].getValue());
    }

    @Override
    public boolean isInBounds(Point p) {
        return p.x >= 0 && p.y >= 0 && p.x < getSizeX() && p.y < getSizeY();
    }

    @Override
    public List<Point> getFreeFields() {
        // Positions of all blocks whose value is null, in x-then-y order.
        return collectCells(FieldState.FREE);
    }

    /**
     * Forces every block to redraw; the board must exist.
     */
    public void invalidateBlocks() {
        for (V[] row : board) {
            for (V block : row) {
                block.invalidate();
            }
        }
    }

    /**
     * Turns bitmap caching on or off for every current block; blocks created later start with
     * caching enabled.
     */
    public void setBlocksCacheEnabled(boolean enabled) {
        for (V[] row : board) {
            for (V block : row) {
                block.setCacheEnabled(enabled);
            }
        }
    }

    private List<Point> collectCells(FieldState state) {
        // The capacity is the full cell count, the most any filter can match.
        List<Point> result = new ArrayList<Point>(getSizeX() * getSizeY());
        for (V[] row : board)
            for (V square : row)
                if (FieldState.FREE.equals(state)) {
                    if (square.getValue() == null) {
                        result.add(square.getPos());
                    }
                }
                else if (FieldState.TAKEN.equals(state)) {
                    if (square.getValue() != null) {
                        result.add(square.getPos());
                    }
                }

        return result;
    }

    @Override
    public void setSelectedAt(Point pos, boolean flag) {
        board[pos.x][pos.y].setSelected(flag);
    }

    @Override
    public void setHighlightFlag(Point pos, boolean flag) {
        board[pos.x][pos.y].setHighlight(flag);
    }

    /**
     * Positions from board[row], that is every cell whose x equals row, returned as an unordered
     * set.
     */
    public Set<Point> rowCells(int row) {
        Set<Point> result = new HashSet<Point>();
        V[] cells = board[row];
        for (V pos : cells) {
            result.add(pos.getPos());
        }
        return result;
    }

    public float getDensity() {
        return density;
    }


    @Override
    public void startCountdown(CountdownOverlay.CountdownListener listener) {
        if (AppConfig.isShareEnabled()) {
            getDrawer().animate(listener);
        }
        else {
            listener.onCountdownFinished();
        }
    }

    @Override
    public void cancelCountdown() {
        // With sharing disabled no countdown was started, so there is nothing to stop.
        if (AppConfig.isShareEnabled()) {
            getDrawer().stopAnimation();
        }
    }

    @Override
    public boolean isCountdownRunning() {
        // Always false when sharing is disabled.
        return AppConfig.isShareEnabled()? getDrawer().isAnimating() : false;
    }

    public void animateCells(Set<Point> cells,
            ExplosionCreator.Callback callback) {

        // The same pattern as the countdown: the callback fires at once when sharing is disabled.
        if (AppConfig.isShareEnabled()) {
            getDrawer().animateSelection(cells, getBlockWidth(), callback);
        }
        else {
            callback.onFinished();
        }
    }
}
