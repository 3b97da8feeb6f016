/*
 * Builds a help screen from the app's content entries, adding one child view per entry to a
 * container in the layout. Text entries become inflated text views and image entries become image
 * views. The same entry value goes to setText and to setImageResource, so each value is a resource
 * ID. onResume wires the return button to onBackPressed, which picks the target screen from the
 * "from_game" and "from_single_game" argument flags.
 */
package com.meldalix.blocksgamelibrary.howtoplay;

import com.meldalix.blocksgamelibrary.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.config.ContentEntry;
import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.screens.ToolbarFragment;

public class HowToPlayFragment extends ToolbarFragment<Game> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.bl_fragment_how_to_play, container, false);

        LinearLayout container1 = (LinearLayout) ret.findViewById(R.id.howToPlayTextViewsContainer);
        // Entries are added in list order, and any kind other than TEXT or IMAGE gets no view.
        for (ContentEntry entry : getAppInfo().getEntries()) {
            if (ContentEntry.EntryKind.TEXT.equals(entry.getKind())) {
                // Inflated with a null parent, so the layout_ attributes on that layout's root are
                // ignored and addView supplies the container's default layout params.
                TextView textView = (TextView) inflater
                        .inflate(R.layout.bl_how_to_play_text_view, null);
                textView.setText(entry.getValue());
                container1.addView(textView);
            } else if (ContentEntry.EntryKind.IMAGE.equals(entry.getKind())) {
                ImageView imgView = new ImageView(getContext());
                imgView.setImageResource(entry.getValue());
                container1.addView(imgView);
            }
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        Button button;
        // Runs on every resume and replaces the previous listener; getView() is set by then
        // because onCreateView returned the inflated view.
        button = (Button) getView().findViewById(R.id.gameMenuReturnButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] How to play";
    }

    @Override
    protected boolean onBackPressed() {
        // Missing keys read as false. Example: from_game true and from_single_game false opens the
        // multilevel screen, while no arguments opens the main menu.
        if (getArguments() != null && getArguments().getBoolean("from_game")) {
            if (getArguments().getBoolean("from_single_game")) {
                getPresenter().showSingleGameScreen();
            } else {
                getPresenter().showMultilevelScreen();
            }
        } else {
            getPresenter().showMainMenu();
        }
        return true;
    }
}
