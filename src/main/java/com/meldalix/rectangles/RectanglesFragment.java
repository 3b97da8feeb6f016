/*
 * Hosts the game board in a fragment and acts as the view the presenter drives. onCreateView
 * builds the base layout, adds the timer fields to the right-hand status toolbar and keeps the
 * progress bar and timer text. updateTimer then shows the remaining time as minutes:seconds and
 * the elapsed time on a 0–1000 scale. The board comes from createBoard as a RectanglesBoardView,
 * and each view action casts getGameBoard() back to that type and forwards the call.
 */
package com.meldalix.rectangles;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.SimpleGameFragment;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.rectangles.view.BlockColor;
import com.meldalix.rectangles.view.RectanglesBoardView;

import java.util.Locale;

public class RectanglesFragment extends SimpleGameFragment<BlockColor, RectanglesPresenterFactory, BoardView<BlockColor, ?>> implements RectanglesView {

    /**
     * Null until onCreateView runs; updateTimer uses it as the sign that both timer views exist.
     */
    private ProgressBar progressBar;
    private TextView timerText;

    // Create Game

    @Override public BoardView createGameBoard(Context context) {
        return createBoard(context);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout toolbar = (LinearLayout) layout.findViewById(R.id.gameStatusRightToolbar);
        // This layout is inflated without a parent, so it is given WRAP_CONTENT params and right
        // gravity before it is added to the toolbar.
        LinearLayout timerLayout = (LinearLayout) inflater.inflate(R.layout.bl_toolbar_timer_fields, null);
        LinearLayout.LayoutParams timerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        timerLayoutParams.gravity = Gravity.RIGHT;
        timerLayout.setLayoutParams(timerLayoutParams);

        toolbar.addView(timerLayout);

        // Both lookups run after the timer fields have joined the layout tree, so views from that
        // inflated layout can be found here too.
        this.progressBar = (ProgressBar) layout.findViewById(R.id.gameBoardProgressBar);
        this.timerText = (TextView) layout.findViewById(R.id.gameTimerTextView);

        return layout;
    }

    @Override protected boolean isLoading() {return true;}

    /**
     * Returns the concrete type that the casts in the view actions below depend on.
     */
    public RectanglesBoardView createBoard(Context context) {
        return new RectanglesBoardView(context, getAppInfo());
    }

    // Updates

    @Override public void updateTimer(long remaining, int total) {

        if (progressBar != null) {
            // Example: remaining 125000 ms gives 125000 / 60000 = 2 minutes and (125000 / 1000) %
            // 60 = 5 seconds, shown as "02:05".
            timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", remaining / 60000, (remaining / 1000) % 60));
            progressBar.setProgress(computeProgress(remaining, total));
        }
    }

    private int computeProgress(long remaining, long total) {

        long progressInMillis = total - remaining;
        // Elapsed share of total, in thousandths: total 60000 and remaining 45000 give 15000 *
        // 1000 / 60000 = 250. A total of zero throws ArithmeticException.
        long progress = 1000 * progressInMillis / total;

        return (int) progress;
    }

    // Game View Action

    @Override
    public void setBlockValue(Point topLeft, Point bottomRight) {
        ((RectanglesBoardView) getGameBoard()).setBlockValue(topLeft, bottomRight);
    }

    @Override
    public void highlightCell(Point point) {
        ((RectanglesBoardView) getGameBoard()).highlightCell(point);
    }

    @Override
    public void clearHighlights() {
        ((RectanglesBoardView) getGameBoard()).clearHighlights();
    }

    @Override
    public void setBlockValue(Point point, BlockColor value) {
        ((RectanglesBoardView) getGameBoard()).setBlockValue(point, value);
    }

}
