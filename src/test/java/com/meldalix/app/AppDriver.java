package com.meldalix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.meldalix.blocksallinonelibrary.AllInOneActivity;
import com.meldalix.blocksallinonelibrary.R;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.state.GameStateDao;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Drives the app in tests as a player would: starts it, presses its buttons and keys, touches
 * board cells and lets time pass.
 */
public class AppDriver {

    public final ActivityController<AllInOneActivity> controller;
    public final AllInOneActivity activity;

    public AppDriver() {
        // Runs before the activity is built, so it starts without paused states or a session left
        // by an earlier test.
        freshProcess();
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(AllInOneActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Ends the activity as Android does when the player leaves the app. */
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Each test runs as a new app process would: the state the app keeps in static fields starts
     * out empty again.
     */
    private static void freshProcess() {
        try {
            // The field is found by name, so renaming pausedStates makes every test fail here.
            Field pausedStates = GameStateDao.class.getDeclaredField("pausedStates");
            // get(null) reads the field as a static one.
            pausedStates.setAccessible(true);
            ((Map<?, ?>) pausedStates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserSession.getInstance().reset();
    }

    public void idle() {
        // Two seconds of main-looper time lets posted work and short animations finish.
        wait(Duration.ofSeconds(2));
    }

    public void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public void selectTab(String tag) {
        ((TabHost) activity.findViewById(R.id.blocksGameTabHost)).setCurrentTabByTag(tag);
        idle();
    }

    /** A view of the current screen: in the tab host, of the menu of the selected tab. */
    public View find(int id) {
        // The active menu is searched first, so an id found both there and elsewhere resolves to
        // the menu's view.
        View menu = activity.findViewById(R.id.activeMenuId);
        View view = menu != null ? menu.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    public void click(int id) {
        find(id).performClick();
        idle();
    }

    public String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    public void back() {
        // A key down then a key up, as a real press of the key sends both.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The screen shown in the activity's main container. */
    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.menuFragment);
    }

    /** The board of the game screen shown. */
    public BoardView board() {
        return (BoardView) ((ViewGroup) find(R.id.gameBoardLayout)).getChildAt(0);
    }

    /** Touches the board cell (x, y), counted from the bottom left, and lifts the finger. */
    public void tap(BoardView board, int x, int y) {
        touch(board, MotionEvent.ACTION_DOWN, x, y);
        touch(board, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    public void touch(BoardView board, int action, int x, int y) {
        int[] location = new int[2];
        board.getLocationOnScreen(location);
        // Centre of column x: with boardStartX 10 and blockWidth 40, x = 2 lands 10 + 2.5 * 40 =
        // 110 px right of the board.
        float rawX = location[0] + board.getBoardStartX() + (x + 0.5f) * board.getBlockWidth();
        // Rows are flipped because y counts from the bottom: with sizeY 6, y = 0 lands 5.5 block
        // heights below boardStartY.
        float rawY = location[1] + board.getBoardStartY() + (board.getSizeY() - y - 0.5f) * board.getBlockHeight();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        board.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The title of a dialog the library builds. */
    public static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.customDialogTitle)).getText().toString();
    }

    /** The button at this index, counted from the left, of a dialog the library builds. */
    public static View button(Dialog dialog, int index) {
        return ((ViewGroup) dialog.findViewById(R.id.customDialogButtonsContent)).getChildAt(index);
    }
}
