package com.meldalix.blocksgamelibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.R;
import com.meldalix.blocksgamelibrary.config.AppConfig;

/**
 * dialog with a ready flag that is set once the dialog is shown, can be dismissed with a delay
 */
public class AnimatedDialog extends Dialog {

    /**
     * Used as the full delay before the dialog accepts input, and minus 200 (400 ms) as the delay
     * before an animated dismiss.
     */
    private final int showDelay = 600;//in millis

    private boolean shown = false;//is dialog shown to user

    private boolean ready = true;//is dialog ready for user interaction

    /**
     * Set once dismissAnimated starts, and cleared by the next show; meanwhile isShowing reports
     * false even while the window is still up.
     */
    private boolean dismissing = false;

    public AnimatedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMessage(String message) {
        TextView view = (TextView) findViewById(R.id.customDialogMessage);
        if (view != null) {
            view.setText(message);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.customDialogTitle)).setText(title);
    }

    @Override
    public void setTitle(int controlId) {
        ((TextView) findViewById(R.id.customDialogTitle)).setText(controlId);
    }

    /**
     * Clears the flags first so button clicks during the entry delay are ignored; with sound
     * disabled the dialog is ready at once.
     */
    @Override
    public void show() {
        ready = false;
        shown = false;
        dismissing = false;
        if (AppConfig.isSoundEnabled()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    shown = true;
                }
            }, showDelay);
        } else {
            ready = true;
            shown = true;
        }
        super.show();
    }

    /**
     * With sound enabled the actual dismiss runs 400 ms later on the calling thread's looper, so
     * this must be called from a thread with a Looper.
     */
    public void dismissAnimated() {
        dismissing = true;
        if (AppConfig.isSoundEnabled()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //the dialog may have been dismissed in the meantime
                    if (isWindowShowing()) {
                        dismiss();
                    }
                }
            }, showDelay - 200);
        } else {
            dismiss();
        }
    }

    /**
     * Bypasses the overridden isShowing, which already turns false once dismissing is set and
     * would block the delayed dismiss.
     */
    private boolean isWindowShowing() {
        return super.isShowing();
    }

    /**
     * Reports false during an animated dismiss so callers treat the dialog as gone before the
     * window closes.
     */
    @Override
    public boolean isShowing() {
        return super.isShowing() && !dismissing;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Button clicks set this to false so only one click is handled; nothing in this class sets it
     * back to true after a click.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
