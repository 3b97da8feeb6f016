/*
 * A game screen fragment that builds the shared game layout and acts as the board model by
 * forwarding each BoardModel call to the board view the subclass creates. onCreateView inflates
 * the layout, creates the banner ad, and adjusts the toolbar, progress bar and how-to-score
 * controls. It then adds the board view and lets the subclass set up its own views. The banner
 * follows the fragment's lifecycle: it is paused in onPause, resumed and reloaded in onResume, and
 * destroyed with the view. Undo and other buttons are added on request into the left or right
 * status toolbar.
 */
package com.meldalix.blocksgamelibrary.game;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldalix.app.Logger;
import com.meldalix.ads.AdLoadedListener;
import com.meldalix.ads.BannerAd;
import com.meldalix.blocksgamelibrary.game.board.BoardListener;
import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.board.CountdownOverlay;
import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.ToolbarFragment;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class BaseGameFragment<V extends BoardValue, C extends Game, B extends BoardView<V, ?>> extends ToolbarFragment<C> implements BoardModel<V> {

    protected B gameBoard;
    private BannerAd adBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layoutId = R.layout.bl_fragment_game;

        // Inflated without attaching; the fragment framework attaches the returned view to the
        // container.
        View layout = inflater.inflate(layoutId, container, false);

        // <<<< ✻✻✻✻✻✻✻✻✻ define OUTER sections and WIRE the view with its controller

        adBanner = createAdBanner(inflater, (LinearLayout) layout.findViewById(R.id.gameBoardAdsContainer));

        // Needs the inflated layout to find the toolbar; see the screen-size threshold in the
        // method below.
        hideToolbarOnSmallScreens(layout);

        // Decided once, when the view is created; the progress bar does not change later if
        // loading changes.
        setupProgressBar(layout);

        setupHowToScore(layout);

        // >>>> ✻✻✻✻✻✻✻✻✻

        // <<<< ✻✻✻✻✻✻✻✻✻ define INNER sections and WIRE the view with its controller

        // create game board
        LinearLayout gameBoardLayout = layout.findViewById(R.id.gameBoardLayout);
        // gameBoard is assigned here, so the BoardModel delegates below work only after
        // onCreateView has run.
        gameBoard = createGameBoard(getContext());

        // The board view goes into the board container before setupGameViews, so subclasses find
        // it already in place.
        gameBoardLayout.addView(gameBoard);

        // setup other inner views (except 'board' which has been created earlier)
        setupGameViews(inflater, layout);

        // >>>> ✻✻✻✻✻✻✻✻✻
        Logger.info(getInstanceName() + ".onCreateView");

        return layout;
    }

    private void hideToolbarOnSmallScreens(View layout) {
        // The threshold is in diagonal inches: a 720x1280 screen at 320 dpi measures about 4.6
        // inches and keeps its toolbar.
        if (getScreenSizeInches() < 3.8) {
            LinearLayout toolbar = (LinearLayout) layout.findViewById(R.id.appToolbarInGame);
            // Only a visible toolbar is hidden; an INVISIBLE one is left as it is.
            if (toolbar.getVisibility() == LinearLayout.VISIBLE) {
                toolbar.setVisibility(LinearLayout.GONE);
            }
        }
    }

    private void setupProgressBar(View layout) {
        ProgressBar progressBar = layout.findViewById(R.id.gameBoardProgressBar);
        // isLoading returns false here, so the bar is hidden unless a subclass overrides it.
        if (isLoading()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected boolean isLoading() {
        return false;
    }

    protected void setupHowToScore(View layout) {
        LinearLayout gameToolbarHowToScoreLayout = layout.findViewById(R.id.gameToolbarHowToScoreLayout);
        // Forces the how-to-score section to show if the layout hid it with GONE.
        if (gameToolbarHowToScoreLayout.getVisibility() == LinearLayout.GONE) {
            gameToolbarHowToScoreLayout.setVisibility(LinearLayout.VISIBLE);
        }
        View gameToolbarHowToScoreButton = layout.findViewById(R.id.gameToolbarHowToScoreButton);
        gameToolbarHowToScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHowToScoreClicked();
            }
        });
    }

    public void setupUndoButton(LayoutInflater inflater, View layout) {
        // Goes into the right toolbar and needs the inflated game layout, such as the one passed
        // to setupGameViews.
        LinearLayout toolbarButtonLayout = addToolbarButton(inflater, layout, ToolbarSide.RIGHT, R.layout.bl_toolbar_undo_move_button);
        final Button toolbarButton = toolbarButtonLayout.findViewById(R.id.toolbarUndoMoveButton);
        toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUndoMove();
                // The button disables itself after one undo; setUndoButtonEnabled turns it back
                // on.
                v.setEnabled(false);
            }
        });
    }

    protected void onUndoMove() { // can override if needed
    }

    /**
     * Inflates a button layout and adds it to the chosen side of the game status toolbar.
     *
     * @param inflater    Inflater
     * @param layout      Layout to add button to (must be a valid game  view)
     * @param side        Toolbar side to add the button to
     * @param buttonResId The button layout resource id
     */
    public LinearLayout addToolbarButton(LayoutInflater inflater, View layout, ToolbarSide side, int buttonResId) {
        // Stays -1 only when side is null, since the enum has just LEFT and RIGHT, so side must
        // not be null.
        int toolbarTargetId = -1;
        if (ToolbarSide.LEFT.equals(side)) {
            toolbarTargetId = R.id.gameStatusLeftToolbar;
        } else if (ToolbarSide.RIGHT.equals(side)) {
            toolbarTargetId = R.id.gameStatusRightToolbar;
        }
        LinearLayout toolbar = layout.findViewById(toolbarTargetId);
        // Inflated without a parent, so layout attributes on the resource's root are not applied;
        // the params set below give it wrap-content size and vertical centring instead.
        LinearLayout toolbarButt = (LinearLayout) inflater.inflate(buttonResId, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        toolbarButt.setLayoutParams(lp);
        toolbar.addView(toolbarButt);

        return toolbarButt;
    }

    public void setStatusText(int textViewId, int textResId) {
        // getView() is passed straight through, so the fragment view must already exist.
        setTextViewText(getView(), textViewId, textResId);
    }

    protected abstract void setupGameViews(LayoutInflater inflater, View layout);

    protected abstract void onHowToScoreClicked();

    // ============================================================================================================================================== VIEW MANIPULATION

    // CAUTION: this should contain only simple and smallest possible code
    protected final void setTextViewText(View layout, int textViewId, int textResId) {
        TextView gameStatusRightTextView = layout.findViewById(textViewId);
        // A missing text view is skipped, so an id that is not in this layout does nothing.
        if (gameStatusRightTextView != null) {
            gameStatusRightTextView.setText(textResId);
        }
    }

    /** diagonal screen size in inches */
    public double getScreenSizeInches() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dens = dm.densityDpi;
        // Pixels divided by density give each side in inches, and the square root of the summed
        // squares gives the diagonal: 2.25 and 4.0 inches give about 4.59.
        double wi = (double) screenWidth / (double) dens;
        double hi = (double) screenHeight / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        return Math.sqrt(y + x);
    }

    protected abstract BannerAd createAdBanner(LayoutInflater inflater, LinearLayout adContainer);

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(getInstanceName() + ".onPause: " + toString());
        // adBanner is set in onCreateView, so this and the other banner calls assume the view was
        // created.
        adBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(getInstanceName() + ".onResume: " + toString());
        // The banner paused in onPause runs again while the screen is shown.
        adBanner.resume();
        // Every resume requests a new ad. On load, the whole fragment view is measured and laid
        // out again, and nothing happens if the view is already gone.
        adBanner.loadAd(new AdLoadedListener() {
            @Override
            public void onLoaded() {
                View view = getView();
                if (view != null) {
                    Logger.debug(getInstanceName() + ".adLoaded()");
                    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    view.requestLayout();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        Logger.debug(getInstanceName() + ".onDestroyView: " + toString());
        // The banner was created with the view, so it is released with it.
        adBanner.destroy();
        super.onDestroyView();
    }

    // ============================================================================================================================================== UNDO BUTTON

    public void setUndoButtonEnabled(boolean enabled) {
        View view = getView();
        // Does nothing when the view is gone or the undo button was never added.
        if (view != null && view.findViewById(R.id.toolbarUndoMoveButton) != null) {
            Button toolbarButton = view.findViewById(R.id.toolbarUndoMoveButton);
            toolbarButton.setEnabled(enabled);
        }
    }

    public enum ToolbarSide {
        LEFT, RIGHT
    }

    // ==================================================================================================================================== GAME BOARD INTERFACE

    public abstract B createGameBoard(Context context);

    @Override
    public void setBoardListener(BoardListener listener) {
        getGameBoard().setBoardListener(listener);
    }

    @Override
    public V[][] getBoardValues() {
        return getGameBoard().getBoardValues();
    }

    @Override
    public void resize(int sizeX, int sizeY) {
        getGameBoard().resize(sizeX, sizeY);
    }

    @Override
    public V getValueAt(Point p) {
        return getGameBoard().getValueAt(p);
    }

    @Override
    public int getSizeX() {
        return getGameBoard().getSizeX();
    }

    @Override
    public int getSizeY() {
        return getGameBoard().getSizeY();
    }

    @Override
    public List<Point> getFreeFields() {
        return getGameBoard().getFreeFields();
    }

    @Override
    public void showMessageAt(Collection<Point> animatedCells, String message) {
        getGameBoard().showMessageAt(animatedCells, message);
    }

    @Override
    public void showMessage(Point p, String text) {
        getGameBoard().showMessage(p, text);
    }

    @Override
    public void startCountdown(CountdownOverlay.CountdownListener listener) {
        getGameBoard().startCountdown(listener);
    }

    @Override
    public void cancelCountdown() {
        getGameBoard().cancelCountdown();
    }

    @Override
    public boolean isCountdownRunning() {
        return getGameBoard().isCountdownRunning();
    }

    @Override
    public void clearHighlighted() {
        getGameBoard().clearHighlighted();
    }

    @Override
    public void setSelectedAt(Point p, boolean flag) {
        getGameBoard().setSelectedAt(p, flag);
    }

    @Override
    public boolean isSelectedAt(Point p) {
        return getGameBoard().isSelectedAt(p);
    }

    @Override
    public boolean matchesValue(Point p, V otherValue) {
        return getGameBoard().matchesValue(p, otherValue);
    }

    @Override
    public void clearAnimationAt(Point p) {
        getGameBoard().clearAnimationAt(p);
    }

    @Override
    public void setHighlightFlag(Point p, boolean highlight) {
        getGameBoard().setHighlightFlag(p, highlight);
    }

    @Override
    public void clearCells(Set<Point> clearCells) {
        getGameBoard().clearCells(clearCells);
    }

    @Override
    public void setHighlighted(Collection<Point> highlighted) {
        getGameBoard().setHighlighted(highlighted);
    }

    @Override
    public void setBoardValues(V[][] boardValues) {
        getGameBoard().setBoardValues(boardValues);
    }

    @Override
    public void setValueAt(Point p, V value) {
        getGameBoard().setValueAt(p, value);
    }

    @Override
    public void setValueAnimated(Point p, V value, boolean animate) {
        getGameBoard().setValueAnimated(p, value, animate);
    }

    @Override
    public boolean isInBounds(Point p) {
        return getGameBoard().isInBounds(p);
    }

    public B getGameBoard() {
        // Null until onCreateView has run.
        return gameBoard;
    }

}
