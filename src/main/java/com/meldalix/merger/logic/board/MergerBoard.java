/*
 * Board view for the merge game, whose cells are OtherSideBlock views holding LevelValue values.
 * When AppConfig.isShareEnabled() is false, animateMoves skips animation and calls the listener at
 * once. Otherwise it slides each moved block from its source cell with a TranslateAnimation. A
 * PendingCounter shared by all those animations counts them down, and the listener receives the
 * whole move list after the last one ends.
 */
package com.meldalix.merger.logic.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;

import java.util.List;

@SuppressLint("ViewConstructor")
public class MergerBoard extends BoardView {
    @Override
    protected BlockView createBlockView(ColorManager colorManager, int i, int j) {
        return createBlock(colorManager, i, j);
    }

    @Override
    public boolean hasBackground() {
        return true;
    }

    public MergerBoard(Context context,
                       GameDefinition colorsGameConstants) {
        super(context, colorsGameConstants);
    }

    /**
     * A protected factory that createBlockView calls, so a subclass can supply a different
     * OtherSideBlock.
     */
    protected OtherSideBlock createBlock(ColorManager colorManager, int i, int j) {
        return new OtherSideBlock(getContext(), colorManager, i, j);
    }

    public void animateMoves(List<MergeMove> moves, MergeListener listener) {
        if (!AppConfig.isShareEnabled()) {
            listener.onMovesFinished(moves);
            return;
        }
        // One counter is shared by every animation listener of this call, starting at the number
        // of moves.
        PendingCounter counter = new PendingCounter(moves.size());
        for (MergeMove move : moves) {
            int dx = move.getTo().x - move.getFrom().x;
            // The vertical offset is from.y minus to.y, the reverse order of dx. Example: from
            // (1,5) to (1,2) gives dx 0 and dy 3, so the block moves 3 block heights and squares
            // is 3.
            int dy = move.getFrom().y - move.getTo().y;

            float toXDelta = dx * getBlockWidth();
            float toYDelta = dy * getBlockHeight();
            int squares = Math.abs(dx) > Math.abs(dy) ? Math.abs(dx) : Math.abs(dy);
            TranslateAnimation translateAnimation =
                    new TranslateAnimation(0, toXDelta, 0, toYDelta);

            // 40 ms per cell along the longer axis, so the example above lasts 120 ms.
            translateAnimation.setDuration(40 * squares);
            // Keeps the block drawn at its end position once the animation finishes, instead of
            // snapping back.
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    counter.decrement();
                    // notify once every move animation has finished
                    if (counter.isDone()) {
                        listener.onMovesFinished(moves);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The animated view is the block at the move's source cell, indexed [x][y].
            OtherSideBlock otherSideBlock =
                    ((OtherSideBlock[][])getBoard())[move.getFrom().x][move.getFrom().y];
            otherSideBlock.startAnimation(translateAnimation);
        }
    }

    public interface MergeListener {
        void onMovesFinished(List<MergeMove> moves);
    }

    /**
     * Counts the animations still running for one animateMoves call; isDone is true at zero or
     * below.
     */
    private class PendingCounter {
        int remaining;

        PendingCounter(int remaining) {
            this.remaining = remaining;
        }

        synchronized void decrement() {
            remaining--;
        }

        boolean isDone() {
            return remaining <= 0;
        }
    }

    @Override
    public Class<? extends BlockView<? extends BoardValue>> getBlockViewClass() {
        return OtherSideBlock.class;
    }

    @Override
    public Class<? extends BoardValue> getBlockValueClass() {
        return LevelValue.class;
    }
}
