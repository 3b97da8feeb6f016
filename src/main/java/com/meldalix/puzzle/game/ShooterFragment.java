/*
 * Builds the shooter game screen. The inherited fragment creates the layout and the board. This
 * class adds a next-block preview to the right status toolbar and a progress bar showing the time
 * left. Each ShooterGameView call from the presenter is forwarded either to the preview view or to
 * the ShooterBoardView made by createBoardView, which the casts below rely on.
 */
package com.meldalix.puzzle.game;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.board.ExplosionCreator;
import com.meldalix.blocksgamelibrary.game.screen.SimpleGameFragment;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.puzzle.R;
import com.meldalix.shooter.board.NextBlockView;
import com.meldalix.shooter.board.ShooterBlockValue;
import com.meldalix.shooter.board.ShooterBoardView;

import java.util.Set;

public class ShooterFragment extends SimpleGameFragment<ShooterBlockValue, ShooterPresenter, BoardView<ShooterBlockValue, ?>> implements ShooterGameView {

    ProgressBar progressBar;
    NextBlockView nextBlockView;

    /**
     * Goes through createBoardView so the board this fragment creates is a ShooterBoardView, as
     * every cast to that type below assumes.
     */
    @Override
    public BoardView createGameBoard(Context context) {
        return createBoardView(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited layout has to exist first, because the toolbar and the progress bar are
        // looked up inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTextViewText(view,  R.id.gameHighScoreLabelTextView, R.string.bl_shooter_game_high_score);

        // The container is inflated with no parent, so its layout params are set here to wrap
        // content and align right before it joins the toolbar.
        LinearLayout canvasButtons = (LinearLayout) inflater.inflate(R.layout.shooter_next_block_fields, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.RIGHT;
        canvasButtons.setLayoutParams(param);
        LinearLayout buttonBar = (LinearLayout) view.findViewById(R.id.gameStatusRightToolbar);
        buttonBar.addView(canvasButtons);
        // Built from the game tag of the app definition; the preview looks up its fill colour by
        // block label through this manager.
        ColorManager colorManager = new ColorManager(getContext(), getAppInfo().getGameTag());
        nextBlockView = new NextBlockView(getContext(), colorManager, -1, -1);
        nextBlockView.setId(R.id.nextBlock);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The preview is sized from the display, not from the board: a 1080 x 1920 screen gives
        // 135 x 174 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(metrics.widthPixels/8, metrics.heightPixels/11);
        nextBlockView.setLayoutParams(layoutParams);
        canvasButtons.addView(nextBlockView);
        // Can be null when the layout has no view with this id, which is why updateProgress checks
        // it.
        progressBar = view.findViewById(R.id.gameBoardProgressBar);
        return view;
    }

    @Override
    protected boolean isLoading() {
        return true;
    }

    public ShooterBoardView createBoardView(Context context) {
        return new ShooterBoardView(context, getAppInfo());
    }


    @Override
    public Set<Point> getLineCells(int line) {
        return ((ShooterBoardView)getGameBoard()).rowCells(line);
    }

    @Override
    public void placeBlocks(Set<Point> points, ExplosionCreator.Callback callback) {
        ((ShooterBoardView)getGameBoard()).animateCells(points, callback);
    }

    @Override
    public void updateShadowBlocks() {
        ((ShooterBoardView)getGameBoard()).updateShadowBlocks();
    }

    @Override
    public void removeBlock(Point point) {
        ((ShooterBoardView)getGameBoard()).removeBlockAt(point);
    }

    @Override
    public void setNextValue(ShooterBlockValue nextBlockValue) {
        nextBlockView.setNextValue(nextBlockValue);
    }

    @Override
    public void updateProgress(long elapsed, int total) {
        if (progressBar != null)
            progressBar.setProgress(computeProgress(elapsed, total));
    }

    // Remaining share of the total time, in thousandths
    private int computeProgress(long elapsed, long total) {
        // Multiplying before dividing, in long arithmetic, keeps the precision: elapsed 2500 of
        // total 10000 gives 1000 * 7500 / 10000 = 750.
        return (int) (1000L * (total - elapsed) / total);
    }

}
