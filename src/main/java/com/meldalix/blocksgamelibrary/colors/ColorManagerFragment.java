/*
 * Screen where the player changes block colors. It shows one sample block per color name from the
 * game, plus a sample board built from the game's own board class, and tapping either opens a
 * color picker for that name. A picked color is saved through ColorManager, the picker for that
 * name leaves the cache, and the samples are redrawn. selectedName carries the tapped name from
 * the click to the picker's listener, and a shared 500 ms click lock keeps a second tap from
 * opening another dialog in the meantime.
 */
package com.meldalix.blocksgamelibrary.colors;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardListener;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.ToolbarFragment;
import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ColorManagerFragment extends ToolbarFragment<ColorSampleSource> {

    /**
     * Every sample block added, kept so refreshSampleBoard can redraw them after a color change.
     */
    private final Collection<View> sampleViews = new ArrayList<>();
    /**
     * One picker per color name, built on first use and removed after a pick or a reset.
     */
    private final Map<String, AnimatedDialog> dialogCache = new HashMap<>();

    private ColorManager colorPreferences;
    private ColorPickerDialogFactory pickerFactory;
    /**
     * Name of the block tapped last; colorListener reads it when OK is pressed, so it must be set
     * before the dialog is shown.
     */
    private String selectedName;
    private BoardView sampleBoard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bl_fragment_color_manager, container, false);

        // Must exist before addSampleBlocks, because every sample block is handed this manager to
        // look up its color.
        colorPreferences = new ColorManager(getContext(), getAppInfo().getGameTag());
        pickerFactory = new ColorPickerDialogFactory(getActivity());
        addSampleBlocks((LinearLayout) root.findViewById(R.id.colorManagerSampleBlocksLayout));

        LinearLayout sampleBoardLayout = (LinearLayout) root.findViewById(R.id.colorManagerSampleBoardLayout);
        sampleBoard = createSampleBoard();
        sampleBoardLayout.addView(sampleBoard);

        Button btnMenuReturn = (Button) root.findViewById(R.id.gameMenuReturnButton);
        btnMenuReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        Button buttonDefault = (Button) root.findViewById(R.id.colorManagerResetToDefaultButton);
        buttonDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this game's keys are removed, so the samples fall back to the built-in
                // defaults.
                colorPreferences.clearColors();
                dialogCache.clear();
                refreshSampleBoard();
            }
        });
        return root;
    }

    private BoardView createSampleBoard() {
        Class<?> clazz = getAppInfo().getGameClass();

        try {
            // The game class needs a public (Context, GameDefinition) constructor and must be a
            // BoardView. Failures are only logged.
            Constructor<?> ctor = clazz.getConstructor(Context.class, GameDefinition.class);
            sampleBoard = (BoardView) ctor.newInstance(getContext(), getAppInfo());

            // The board shows the game's own values; their labels are the color names that a tap
            // opens a picker for.
            BoardValue[][] values = getGame().getBoardValues();
            sampleBoard.setBoardValues(values);
            sampleBoard.setBlocksCacheEnabled(false);
            sampleBoard.setBoardListener(createBoardListener(sampleBoard));
            sampleBoard.setId(R.id.colorManagerSampleBoard);
            sampleBoard.setVisibility(View.VISIBLE);

        } catch (IllegalAccessException e) {
            Logger.logException("createSampleBlockBoard()", e);
        } catch (NoSuchMethodException e) {
            Logger.logException("createSampleBlockBoard()", e);
        } catch (InvocationTargetException e) {
            Logger.logException("createSampleBlockBoard()", e);
        } catch (java.lang.InstantiationException e) {
            Logger.logException("createSampleBlockBoard()", e);
        }
        return sampleBoard;
    }

    /**
     * Only onRelease acts: it maps the point to a board value and opens the picker for that
     * value's label. A null point or a null value does nothing, and press, drag, swipe and long
     * press are ignored.
     */
    private BoardListener createBoardListener(final BoardView board) {
        return new BoardListener() {
            @Override
            public boolean isInputEnabled() {
                return true;
            }

            @Override
            public void onPress(Point point) {

            }

            @Override
            public void onDrag(Point point) {

            }

            @Override
            public void onRelease(Point point) {
                // Shares the click lock with the sample blocks, so a board tap and a block tap
                // within 500 ms open only one dialog.
                if (isClickEnabled()) {
                    disableClicksBriefly();

                    if(point != null) {
                        BoardValue value = board.getValueAt(point);

                        if (value != null) {
                            selectedName = value.getLabel();
                            getColorDialog(selectedName).show();
                        }
                    }
                }
            }

            @Override
            public void onLongPress(Point point) {

            }

            @Override
            public void onSwipe(BoardView.SwipeDirection direction) {

            }

            @Override
            public void onTouchMiss() {

            }
        };
    }

    @Override
    protected boolean onBackPressed() {
        getPresenter().showMainMenu();
        return true;
    }

    /**
     * Adds one square block per sample name, in order. More than six names switch to the smaller
     * dimension, so 7 names use the small size and 6 use the normal one. Each block gets x -1 and
     * a y equal to its index (0, 1, 2, …) and is styled with the color for its name.
     */
    private void addSampleBlocks(LinearLayout layout) {
        List<String> sampleValues = getGame().getSampleNames();

        int size = 0;

        if (sampleValues.size() > 6) {
            size = (int) getResources().getDimension(R.dimen.colorManagerFragmentSampleBlockSizeSmall);
        } else {
            size = (int) getResources().getDimension(R.dimen.colorManagerFragmentSampleBlockSize);
        }

        int counter = 0;

        for (final String name : sampleValues) {
            final ColorSampleBlock block = new ColorSampleBlock(getContext(), colorPreferences, -1, counter++);
            block.setCacheEnabled(false);
            block.setValue(new SampleValue(name));

            block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (isClickEnabled()) {
                        disableClicksBriefly();

                        selectedName = name;

                        AnimatedDialog colorDialog = getColorDialog(selectedName);

                        colorDialog.show();
                    }
                }
            });

            layout.addView(block);

            sampleViews.add(block);

            // The params are present only once the block has been added to the LinearLayout, so
            // addView must come before this cast.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) block.getLayoutParams();
            params.width = size;
            params.height = size;
            block.setLayoutParams(params);

            block.invalidate();
            layout.invalidate();
        }
    }

    /**
     * The stored color is read when a name's dialog is built. Reset and a picked color drop the
     * cached dialogs, so the next one starts from the stored color.
     */
    private AnimatedDialog getColorDialog(String name) {
        AnimatedDialog cachedDialog = dialogCache.get(name);

        if (cachedDialog == null) {
            // Every picker reports to the one colorListener, which builds its key from
            // selectedName rather than from this name.
            cachedDialog = pickerFactory.createColorDialog(colorListener, colorPreferences.getColor(name));
            dialogCache.put(name, cachedDialog);
        }

        return cachedDialog;
    }

    /**
     * The key is the game tag plus "_" plus the name. That is the key ColorManager.getColor reads,
     * because the manager's prefix is also the game tag: tag "t" and name "cleansed" give
     * "t_cleansed".
     */
    public ColorPickerDialogFactory.OnColorSelectedListener colorListener = new ColorPickerDialogFactory.OnColorSelectedListener() {
        @Override
        public void onColorSelected(int color) {
            String valueName = getAppInfo().getGameTag()
                    + "_" + selectedName;
            colorPreferences.setColor(valueName, color);
            // The next picker for this name starts from the colour just stored.
            dialogCache.remove(selectedName);

            refreshSampleBoard();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any cached picker still showing is closed together with the screen.
        for (AnimatedDialog dialog : dialogCache.values()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] Change blocks color";
    }

    // Clicks are ignored for 500 ms after a click
    private boolean clickEnabled = true;

    /**
     * The no-argument Handler posts to the calling thread's looper, here the UI thread of the
     * click, so the flag is reset on the thread that reads it.
     */
    private void disableClicksBriefly() {
        clickEnabled = false;
        Handler handlerButtonClick = new Handler();

        handlerButtonClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, 500);

    }

    private boolean isClickEnabled() {
        return clickEnabled;
    }

    /**
     * Redraws every sample block and the board's blocks so the new or reset colors appear.
     */
    private void refreshSampleBoard() {
        for (View block : sampleViews) {
            block.invalidate();
        }

        sampleBoard.invalidateBlocks();
    }
}
