/*
 * Fragments with a game toolbar set the app title and icon from getAppInfo on each resume and wire
 * the toolbar back button to onBackPressed. This runs after BaseFragment.onResume, and only when
 * the layout contains gameToolbarButtons, so screens without that toolbar are left unchanged.
 */
package com.meldalix.blocksgamelibrary.screens;

import com.meldalix.blocksgamelibrary.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.navigation.Game;

public abstract class ToolbarFragment<C extends Game> extends BaseFragment<C> {

    @Override
    public void onResume() {
        super.onResume();

        // Set application title and logo.
        if (getView().findViewById(R.id.gameToolbarButtons) != null) {
            ((TextView) getView().findViewById(R.id.applicationTitle)).setText(getAppInfo().getAppNameResId());
            ((ImageView) getView().findViewById(R.id.applicationLogo)).setImageResource(getAppInfo().getIconResId());

            // Set toolbar back button.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subclasses can override isBackEnabled to make the toolbar button ignore
                    // taps, while the hardware back key still reaches onBackPressed through
                    // BaseFragment's key listener.
                    if (isBackEnabled()) {
                        onBackPressed();
                    }
                }
            };

            View backArrow = getView().findViewById(R.id.applicationBackArrow);
            View backButton = getView().findViewById(R.id.gameToolbarBackButton);
            if (backArrow != null && backButton != null) {
                // When the arrow is hidden, the button gets no click listener and its background
                // is cleared instead.
                if (backArrow.getVisibility() == View.VISIBLE) {
                    backButton.setOnClickListener(onClickListener);
                } else {
                    // Color 0 is fully transparent.
                    backButton.setBackgroundColor(0);
                }
            }
        }
    }

    protected boolean isBackEnabled() {
        return true;
    }
}
