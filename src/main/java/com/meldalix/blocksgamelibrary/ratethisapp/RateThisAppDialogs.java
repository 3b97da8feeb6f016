/*
 * Builds two variants of the rate-the-app dialog on the same inflated layout: a two-button one
 * that reports a single confirmation, and a four-button one that sends each choice to its own
 * callback. Both are assembled through DialogBuilder and returned from create() without being
 * shown here, so the caller decides when to display them. In both, tapping the stars area of the
 * custom view counts as agreeing to rate and closes the dialog explicitly.
 */
package com.meldalix.blocksgamelibrary.ratethisapp;

import com.meldalix.blocksgamelibrary.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.dialog.DialogBuilder;

public class RateThisAppDialogs {

    /**
     * Creates the standard rate the app dialog, with buttons: ok and no later.
     *
     * @return {@link com.meldalix.blocksgamelibrary.dialog.AnimatedDialog}.
     */
    public AnimatedDialog showRateDialog(Activity activity, final RateThisAppDialogListener listener, int logoId) {
        // The listener is checked up front because it is only invoked later from click handlers,
        // long after the dialog is created.
        if (listener == null) {
            throw new IllegalArgumentException("RateThisAppDialogListener must be not null");
        }
        // Inflated with a null parent because the builder takes it as the custom view; the
        // reference is kept so the stars area can be wired after create().
        View view = LayoutInflater.from(activity).inflate(R.layout.bl_dialog_rate_this_app, null);

        final AnimatedDialog dialog = new DialogBuilder(activity)
                .setTitleIcon(logoId)
                .setTitleRes(R.string.bl_dialog_rate_this_app_title)
                .setCustomView(view)
                .addButton(R.string.bl_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRateConfirmed();
                    }
                }, true)
                .setOutsideTouchDismiss(true)
                .addButton(R.string.bl_dialog_rate_this_app_button_no_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, true)
                .setButtonOrientation(1)
                .create();
        
        // Wired after create() because the handler needs the finished dialog to dismiss it; the
        // stars area is not a builder button, so dismissal is done here.
        view.findViewById(R.id.starsLayout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onRateConfirmed();
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Creates the rate the app dialog, with buttons: rate, report, remind later and no thanks.
     *
     * @return {@link com.meldalix.blocksgamelibrary.dialog.AnimatedDialog}.
     */
    public AnimatedDialog showRateDialogWithOptions(Activity activity, final RateThisAppOptions options, int logoId) {
        // One listener per option, each forwarding straight to the matching RateThisAppOptions
        // method; options is only dereferenced when a click arrives.
        DialogInterface.OnClickListener rateNowListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                options.onRateNow();
            }
        };
        DialogInterface.OnClickListener reportListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                options.onReport();
            }
        };
        DialogInterface.OnClickListener noThanksListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                options.onNoThanks();
            }
        };
        DialogInterface.OnClickListener remindLaterListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                options.onRemindLater();
            }
        };

        View view = LayoutInflater.from(activity).inflate(R.layout.bl_dialog_rate_this_app, null);

        final AnimatedDialog dialog = new DialogBuilder(activity)
                .setTitleIcon(logoId)
                .setTitleRes(R.string.bl_dialog_rate_this_app_title)
                .setCustomView(view)
                .setOutsideTouchDismiss(false)
                .addButton(R.string.bl_dialog_rate_this_app_button_rate, rateNowListener, true, R.drawable.bl_icon_rate_now)
                .addButton(R.string.bl_dialog_rate_this_app_button_report, reportListener, true, R.drawable.bl_icon_report_to_developer)
                .addButton(R.string.bl_dialog_rate_this_app_button_remind_later, remindLaterListener, true, R.drawable.bl_icon_remind_later)
                .addButton(R.string.bl_dialog_rate_this_app_button_no_thanks, noThanksListener, true, R.drawable.bl_icon_never_ask_again)
                .setButtonOrientation(1)
                .create();
        
        // Tapping the stars counts the same as the rate button, calling onRateNow, and then closes
        // the dialog.
        view.findViewById(R.id.starsLayout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                options.onRateNow();
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Single callback for the simple dialog, fired by both the ok button and the stars.
     */
    public interface RateThisAppDialogListener {
        void onRateConfirmed();
    }

    /**
     * onRateNow is fired by both the rate button and the stars; the other three are fired only by
     * their own buttons.
     */
    public interface RateThisAppOptions {
        void onRateNow();
        void onReport();
        void onRemindLater();
        void onNoThanks();
    }
}
