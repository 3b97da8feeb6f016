/*
 * Builds a screen that promotes another game and offers a way back. onCreateView inflates the
 * layout and gives the store button, icon and text one shared listener, and each of those three
 * views asks the presenter to open a store page. The back button calls the same onBackPressed
 * override, so the on-screen button and that override both go to the main menu.
 */
package com.meldalix.blocksgamelibrary.tryallinone;

import com.meldalix.blocksgamelibrary.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldalix.blocksgamelibrary.screens.BaseFragment;

public class TryAllInOneFragment extends BaseFragment
{
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Passing false for attachToRoot means the container only supplies layout parameters, and
        // the fragment framework adds the returned view itself.
        View fragmentView = inflater.inflate(R.layout.bl_fragment_try_all_in_one, container, false);
        // One listener instance is reused for three views, so a change here changes all three at
        // once.
        View.OnClickListener onClickListener = createClickListener();
        Button googlePlayButton = (Button) fragmentView.findViewById(R.id.tryAllInOneGooglePlayButton);
        googlePlayButton.setOnClickListener(onClickListener);
        View iconImageView = fragmentView.findViewById(R.id.tryAllInOneIconImageView);
        iconImageView.setOnClickListener(onClickListener);
        View textView = fragmentView.findViewById(R.id.tryAllInOneTextView);
        textView.setOnClickListener(onClickListener);
        Button backButton = (Button) fragmentView.findViewById(R.id.tryAllInOneBackButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                onBackPressed();
            }
        });
        return fragmentView;
    }

    @Override
    public String getScreenName()
    {
        // The bracketed short tag comes first, so a tag of "AB" yields "[AB] Try all in one game".
        return "[" + getAppInfo().getShortTag() + "] Try all in one game";
    }

    private View.OnClickListener createClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                getPresenter().openStorePage();
            }
        };
    }

    @Override
    protected boolean onBackPressed()
    {
        // The method returns true every time, after asking the presenter for the main menu.
        getPresenter().showMainMenu();
        return true;
    }
}
