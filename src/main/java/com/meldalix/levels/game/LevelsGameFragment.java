/*
 * Android fragment showing the Levels board. It creates a LevelGame view as the board, sets the
 * high-score label text, trims the status toolbar's vertical padding, adds a next-block preview to
 * the toolbar's right side and sets up the undo button. showNextBlock, from LevelsGameView,
 * forwards each value to that preview.
 */
package com.meldalix.levels.game;

import com.meldalix.levels.R;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.SimpleGameFragment;
import com.meldalix.dreamers.Level;
import com.meldalix.dreamers.LevelGame;
import com.meldalix.dreamers.NextBlockView;

public class LevelsGameFragment extends SimpleGameFragment<Level, LevelsGameBuilder, BoardView<Level, ?>>
        implements LevelsGameView {

    @Override
    public BoardView createGameBoard(Context context) {
        return createSession(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout is inflated first; the toolbar lookup is null-checked, and only its top
        // and bottom padding are zeroed while left and right are kept.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTextViewText(view, R.id.gameHighScoreLabelTextView, R.string.bl_levels_game_board_high_score);
        assert view != null;
        View toolbarLayout = view.findViewById(R.id.gameStatusToolbar);
        if (toolbarLayout != null)
            toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(), 0, toolbarLayout.getPaddingRight(), 0);
        return view;
    }

    public LevelGame createSession(Context context) {
        return new LevelGame(context,
                                             getAppInfo());
    }

    /**
     * showNextBlock relies on setupGameViews having run first, since this field is null until
     * then.
     */
    private NextBlockView nextBlockView;

    // Set up our graphical interface toolbar elements
    @Override
    protected void setupGameViews(LayoutInflater inflater, View layout) {
        super.setupGameViews(inflater, layout);
        // The preview sits in a container inflated from levels_next_block_fields on the right side
        // of the toolbar.
        LinearLayout container =
                addToolbarButton(inflater,
                                                   layout,
                                                   BaseGameFragment.ToolbarSide.RIGHT,
                                                   R.layout.levels_next_block_fields);
        ColorManager colorManager =
                new ColorManager(getContext(),
                                                   getAppInfo().getGameTag());
        // The preview gets its own ColorManager keyed by the app's game tag and passes View.NO_ID
        // for its two remaining int arguments.
        nextBlockView = new NextBlockView(this.getContext(),
                                                                        colorManager,
                                                                        View.NO_ID,
                                                                        View.NO_ID);
        nextBlockView.setId(R.id.nextBlock);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity()
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        // The preview is a square one sixth of the screen width, e.g. 180x180 px on a 1080 px wide
        // display.
        int size = metrics.widthPixels / 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        nextBlockView.setLayoutParams(params);
        container.addView(nextBlockView);
        setupUndoButton(inflater, layout);
    }

    @Override
    public void showNextBlock(Level value) {
        nextBlockView.setNextValue(value);
    }
}
