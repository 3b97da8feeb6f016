/*
 * Screen of buttons that send the player to the developer's other apps, social pages and website.
 * Each button first reports its redirect through one of MenuNavigator's tracking methods, then
 * starts a view intent. The store, Facebook and Google+ buttons try an app first and fall back to
 * a web page when no app handles the intent. The exit button, like the back action, returns to the
 * main menu.
 */
package com.meldalix.blocksgamelibrary.links;

import com.meldalix.blocksgamelibrary.R;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.leaderboard.StoreIntents;
import com.meldalix.blocksgamelibrary.screens.BaseFragment;

public class LinksFragment extends BaseFragment<MenuNavigator> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bl_fragment_meldalix_links, container, false);

        TextView otherAppsButton = (TextView)root.findViewById(R.id.showOtherAppsIconButton);
        otherAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOtherApps();
            }
        });

        TextView facebookButton = (TextView) root.findViewById(R.id.facebookIconButton);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFacebook();
            }
        });

        TextView googleIconButton = (TextView) root.findViewById(R.id.googleIconButton);
        googleIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGooglePlus();
            }
        });

        TextView websiteIconButton = (TextView) root.findViewById(R.id.webMeldaLixIconButton);
        websiteIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebsite();
            }
        });

        Button meldaLixLinksExitButton = (Button) root.findViewById(R.id.meldaLixLinksExitButton);
        meldaLixLinksExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        return root;
    }

    /**
     * The click is reported first, so it is counted even when both intents fail. If startActivity(...) throws
     * ActivityNotFoundException for the store intent, the web intent is passed instead.
     */
    public void showOtherApps() {

        getGame().openMain();
        try {
            startActivity(StoreIntents.marketIntent());
        } catch (ActivityNotFoundException e) {
            startActivity(StoreIntents.webIntent());
        }

    }

    public void openFacebook() {
        getGame().openPlay();

        try {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "fb://profile/" + AppConfig.developerName));
            startActivity(facebookIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.facebookUrl)));
        }

    }

    /**
     * Targets the Google+ app's URL gateway activity by explicit class name; if that activity
     * cannot be found, the web posts page is opened.
     */
    public void openGooglePlus() {
        getGame().openScores();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
            // The app gets the page name through the "customAppUri" extra; the web fallback uses
            // the same name in its path.
            intent.putExtra("customAppUri", "+ExampleStudio");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://plus.google.com/" + "+ExampleStudio" + "/posts")));
        }

    }

    /**
     * There is no fallback here. An ActivityNotFoundException from startActivity(...) leaves this method.
     */
    public void openWebsite() {
        getGame().openAbout();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/")));

    }

    @Override
    public String getScreenName() {
        return "Example Studio Links";
    }

    /**
     * Returns true after showing the main menu; the exit button calls this too.
     */
    @Override
    protected boolean onBackPressed() {
        getPresenter().showMainMenu();
        return true;
    }
}
