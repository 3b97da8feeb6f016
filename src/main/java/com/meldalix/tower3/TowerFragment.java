/*
 * Android fragment that implements TowerView for the controller: it hosts a TowerGame board, a
 * progress bar for elapsed time, a toolbar view for the required block and a label for the
 * objective text. The controller drives it through updateScore, showLevel, setLoading and
 * onLevelCompleted, while the countdown, overlay and size-popup calls go straight to the TowerGame
 * board.
 */
package com.meldalix.tower3;

import com.meldalix.tower.R;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldalix.tower2.NextBlockView;
import com.meldalix.tower2.TowerBlockValue;
import com.meldalix.tower2.TowerGame;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.board.CountdownOverlay;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen;
import com.meldalix.blocksgamelibrary.screens.Point;

public class TowerFragment extends MultiLevelScreen<TowerBlockValue, TowerPresenter, BoardView<TowerBlockValue, ?>> implements TowerView {

    /**
     * Set in onCreateView; updateScore checks it for null in case it is called before the view
     * exists.
     */
    private ProgressBar timeBar;
    /**
     * Created in addRequiredBlockView; showLevel and setLoading do nothing while it is null.
     */
    private NextBlockView requiredBlockView;
    private TextView requiredBlockLabel;

    @Override
    public BoardView createGameBoard(Context context) {
        return createBoardView(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        assert view != null;

        // Looked up after super.onCreateView has built the layout that contains these views.
        timeBar = (ProgressBar) view.findViewById(R.id.gameBoardProgressBar);
        requiredBlockLabel = (TextView) view.findViewById(R.id.requiredBlockLabelTextView);

        return view;
    }

    public TowerGame createBoardView(Context context) {
        return new TowerGame(context, getAppInfo());
    }


    @Override
    protected void setupGameViews(LayoutInflater inflater, View toolbar) {
        super.setupGameViews(inflater, toolbar);

        addRequiredBlockView(inflater, toolbar);
    }

    private void addRequiredBlockView(LayoutInflater inflater, View toolbar) {
        // The holder comes from a layout added to the right side of the toolbar, and the block
        // view goes inside it.
        LinearLayout nextBlockHolder = addToolbarButton(inflater, toolbar, BaseGameFragment.ToolbarSide.RIGHT, R.layout.tower_required_block_fields);
        ColorManager colorManager = new ColorManager(getContext(), getAppInfo().getGameTag());
        requiredBlockView = new NextBlockView(getContext(), colorManager, -1, -1);
        requiredBlockView.setId(R.id.wantedBlock);

        sizeRequiredBlockView();
        nextBlockHolder.addView(requiredBlockView);
    }

    public void sizeRequiredBlockView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Square side of one tenth of the screen width; for example, a 1080-pixel display gives
        // 108 by 108.
        int width = dm.widthPixels / 10;
        int height = width;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins((int) getResources().getDimension(R.dimen.boardLabelPaddingRight), 0, 0, 0);

        requiredBlockView.setLayoutParams(params);
    }

    @Override
    public void updateScore(long remainingTime, int allTime) {
        if (timeBar != null) {
            timeBar.setProgress(calculateProgress(remainingTime, allTime));
        }
    }

    private int calculateProgress(long time1, long time2) {
        // Elapsed fraction in thousandths, where time1 is the remaining time and time2 the limit;
        // for example, 12 remaining of 30 gives 1000 * 18 / 30 = 600.
        return (int) (1000 * (time2 - time1) / time2);
    }

    @Override
    protected boolean isLoading() {
        // Always true.
        return true;
    }

    @Override
    public void showLevel(TowerBlockValue requiredBlock) {
        if (requiredBlockView != null) {
            requiredBlockView.setValue(requiredBlock);
        }
    }

    @Override
    public void setLoading(boolean visible) {
        if (requiredBlockView != null) {
            // GONE removes the view from the toolbar layout, instead of leaving empty space.
            if (visible) {
                requiredBlockView.setVisibility(View.VISIBLE);
            } else {
                requiredBlockView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLevelCompleted(int textResId, int pointsAvailable, int groupsAvailable) {
        String format;
        // The controller passes -1 when there is no target group, and then the text is formatted
        // with the points alone.
        if (groupsAvailable > 0) {
            format = getResources().getString(textResId, pointsAvailable, groupsAvailable);
        } else {
            format = getResources().getString(textResId, pointsAvailable);
        }
        requiredBlockLabel.setText(format);
    }

    @Override
    public void showNextLevel() {
        ((TowerGame) getGameBoard()).updateOverlay();
    }

    @Override
    public void setBoardSize(Point drop, int size) {
        ((TowerGame) getGameBoard()).showBlockValue(drop, size);
    }

    @Override
    public void hideCountdown() {
        ((TowerGame) getGameBoard()).hideCountdown();
    }

    @Override
    public boolean isCountdownRunning() {
        return ((TowerGame) getGameBoard()).isCountdownRunning();
    }

    @Override
    public void cancelCountdown() {
        ((TowerGame) getGameBoard()).cancelCountdown();
    }

    @Override
    public void startCountdown(CountdownOverlay.CountdownListener countdownListener) {
        ((TowerGame) getGameBoard()).startCountdown(countdownListener);
    }
}
