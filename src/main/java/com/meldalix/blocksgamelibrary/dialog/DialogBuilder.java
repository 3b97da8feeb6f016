/*
 * Collects dialog settings through chained setters and turns them into an AnimatedDialog when
 * create is called. createDialog inflates one window layout, then fills in the title,
 * outside-touch handling, the button row, the close button and the content area, and last sets up
 * the dialog window. Each step reads the builder's fields at that moment, so setters must be
 * called before create. Buttons are kept as ButtonEntry records in the order added, and each
 * becomes one inflated view. Button and outside-touch handlers check the dialog's ready or shown
 * flags, so they do nothing during its entry delay.
 */
package com.meldalix.blocksgamelibrary.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.R;
import com.meldalix.blocksgamelibrary.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * dialog implementation to build dialogs, custom layout
 */
public class DialogBuilder {

    private Context context;

    /**
     * Message text; when it is non-null, or an image is set, it takes the content area and any
     * custom view is ignored.
     */
    private String message;

    /**
     * Kept in the order added. The count also drives layout: a single button gets wrap width and
     * enlarged padding and text, and more than two in a horizontal row get smaller text.
     */
    private List<ButtonEntry> buttons;

    /**
     * A Gravity constant, applied to the message view only when a message is set.
     */
    private int messageGravity = Gravity.LEFT;

    private String title;

    /**
     * Anything other than LinearLayout.HORIZONTAL is laid out vertically by layoutButtons.
     */
    private int buttonOrientation = LinearLayout.HORIZONTAL;

    /**
     * Used only when both message and imageResId are null.
     */
    private View customView;

    /**
     * Null means no image, and the image view is hidden; the listener is called on image clicks.
     */
    private Integer imageResId = null;
    private View.OnClickListener imageClickListener;

    private boolean showCloseButton = false;

    /**
     * When true, touches on the area around the dialog dismiss it and the background text view is
     * made visible.
     */
    private boolean outsideTouchDismiss = false;

    /**
     * Defaults to true; only the three-argument setImage changes it.
     */
    private boolean dismissOnImageClick = true;

    /**
     * Zero means no title icon, matching the check in createDialog.
     */
    private int titleIconResId = 0;

    private AnimationType animationType = AnimationType.CustomAnimation;

    /**
     * Maps each choice to a style resource that applyWindow sets as the window's animations.
     */
    public enum AnimationType {
        CustomAnimation(R.style.CustomDialogAnimation),
        ExtendedFadeOutAnimation(R.style.ExtendedFadeOutDialogAnimation);

        private int resId;

        private AnimationType(int resId) {
            this.resId = resId;
        }

        int getResId() {
            return resId;
        }
    }

    /**
     * One record per added button, read when createDialog builds that button's view. animated
     * picks dismissAnimated over dismiss and matters only when dismissAfterClick is true. A null
     * iconResId means no icon.
     */
    class ButtonEntry {
        private String text;
        private DialogInterface.OnClickListener listener;
        private boolean dismissAfterClick;
        private boolean animated = false;
        private Integer iconResId;
    }

    /**
     * The context is kept for string lookups, layout inflation and dimension reads in
     * createDialog.
     */
    public DialogBuilder(Context context) {
        buttons = new ArrayList<ButtonEntry>();
        this.context = context;
    }

    public DialogBuilder setShowCloseButton(boolean show) {
        showCloseButton = show;
        return this;
    }

    public DialogBuilder setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }

    /**
     * The gravity is a Gravity constant such as Gravity.CENTER.
     */
    public DialogBuilder setMessage(String message, int gravity) {
        this.message = message;
        this.messageGravity = gravity;
        return this;
    }

    /**
     * Uses Gravity.LEFT, the same as the field default.
     */
    public DialogBuilder setMessageRes(int messageResId) {
        return setMessageResGravity(messageResId, Gravity.LEFT);
    }

    public DialogBuilder setMessageResGravity(int messageResId, int messageGravity) {
        // getString drops any styling, so styled resource text is taken as plain text.
        this.message = context.getString(messageResId);
        this.messageGravity = messageGravity;
        return this;
    }

    /**
     * Resolves the string now, so a later locale change does not affect a builder already filled
     * in.
     */
    public DialogBuilder setTitleRes(int titleResId) {
        this.title = context.getString(titleResId);
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Takes effect only if neither a message nor an image is set.
     */
    public DialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * The shorter addButton forms default to dismissAfterClick true, animated false and no icon.
     */
    public DialogBuilder addButton(int textResId, DialogInterface.OnClickListener listener) {
        return addButton(textResId, listener, true);
    }

    public DialogBuilder addButton(String caption, DialogInterface.OnClickListener listener) {
        return addButton(caption, listener, true);
    }

    public DialogBuilder addButton(int textResId, DialogInterface.OnClickListener listener, boolean dismissAfterClick) {
        return addButton(textResId, listener, dismissAfterClick, false);
    }

    public DialogBuilder addButton(String caption, DialogInterface.OnClickListener listener, boolean dismissAfterClick) {
        return addButton(caption, listener, dismissAfterClick, false, null);
    }

    public DialogBuilder addButton(int textResId, DialogInterface.OnClickListener listener, boolean dismissAfterClick, boolean animated) {
        return addButton(textResId, listener, dismissAfterClick, animated, null);
    }

    public DialogBuilder addButton(int textResId, DialogInterface.OnClickListener listener, boolean dismissAfterClick, Integer iconResId) {
        return addButton(textResId, listener, dismissAfterClick, false, iconResId);
    }

    /**
     * The text is resolved at once. Adding the same text twice gives two separate buttons.
     */
    public DialogBuilder addButton(int textResId, DialogInterface.OnClickListener listener, boolean dismissAfterClick, boolean animated, Integer iconResId) {
        ButtonEntry entry = new ButtonEntry();
        entry.text = context.getString(textResId);
        entry.listener = listener;
        entry.dismissAfterClick = dismissAfterClick;
        entry.animated = animated;
        entry.iconResId = iconResId;
        buttons.add(entry);
        return this;
    }

    public DialogBuilder addButton(String caption, DialogInterface.OnClickListener listener, boolean dismissAfterClick, boolean animated, Integer iconResId) {
        ButtonEntry entry = new ButtonEntry();
        entry.text = caption;
        entry.listener = listener;
        entry.dismissAfterClick = dismissAfterClick;
        entry.animated = animated;
        entry.iconResId = iconResId;
        buttons.add(entry);
        return this;
    }

    /**
     * Leaves dismissOnImageClick at its current value, which is true unless changed by the other
     * overload.
     */
    public DialogBuilder setImage(Integer imageResId, OnClickListener imageClickListener) {
        this.imageResId = imageResId;
        this.imageClickListener = imageClickListener;
        return this;
    }

    public DialogBuilder setImage(Integer imageResId, OnClickListener imageClickListener, boolean dismissOnImageClick) {
        this.imageResId = imageResId;
        this.imageClickListener = imageClickListener;
        this.dismissOnImageClick = dismissOnImageClick;
        return this;
    }

    /**
     * The resource is drawn to the left of the title text.
     */
    public DialogBuilder setTitleIcon(int titleIconResId) {
        this.titleIconResId = titleIconResId;
        return this;
    }

    public DialogBuilder setOutsideTouchDismiss(boolean value) {
        this.outsideTouchDismiss = value;
        return this;
    }

    public DialogBuilder setButtonOrientation(int buttonOrientation) {
        this.buttonOrientation = buttonOrientation;
        return this;
    }

    /**
     * Builds a fresh AnimatedDialog from the current fields. The order matters: buttons are laid
     * out before stretchButtons reads their params, and applyWindow runs last, after all views are
     * bound.
     */
    private AnimatedDialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final AnimatedDialog dialog = new AnimatedDialog(context, R.style.BlocksDialog);

        View window = inflater.inflate(R.layout.bl_dialog_window, null);

        // The window fills in its size itself, since applyWindow later sets the dialog window to
        // fill the screen.
        dialog.addContentView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ((TextView) window.findViewById(R.id.customDialogTitle))
                .setText(title);
        if (titleIconResId != 0) {
            ((TextView) window.findViewById(R.id.customDialogTitle))
                    .setCompoundDrawablesWithIntrinsicBounds(titleIconResId, 0, 0, 0);
        }

        View outsideArea = window.findViewById(R.id.customDialogOutsideArea);

        // The listener is only attached when outside touch dismiss is set; it fades the outside
        // area and dismisses the dialog when the touch is lifted.
        OnTouchListener listener = createOutsideTouchListener(outsideArea, dialog);
        if (outsideTouchDismiss) {
            outsideArea.setOnTouchListener(listener);
            window.findViewById(R.id.dialogBackgroundTextView)
                    .setVisibility(View.VISIBLE);
        }

        //add buttons to the dialog
        LinearLayout layout = (LinearLayout) window
                .findViewById(R.id.customDialogButtonsContent);
        layoutButtons(layout);

        // Each entry gets its own inflated view; the listener below keeps a reference to the entry
        // and to this dialog.
        for (final ButtonEntry button : buttons) {

            View buttonView = inflater.inflate(R.layout.bl_common_dialog_button, null);

            TextView textView = (TextView) buttonView
                    .findViewById(R.id.dialogButtonTextView);
            textView.setText(button.text);

            //set the layout of the buttons
            applyButtonLayout(buttonView);

            // An icon makes the image view visible and replaces the text's padding with only a
            // right padding taken from dialogTextPaddingRight.
            if (button.iconResId != null) {
                ImageView imageView = (ImageView) buttonView
                        .findViewById(R.id.dialogButtonImage);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(button.iconResId);
                textView.setPadding(0, 0,
                        (int) context.getResources().getDimension(
                                R.dimen.dialogTextPaddingRight), 0);
            }

            // A button with no listener is shown but ignores clicks, even when dismissAfterClick
            // is true.
            if (button.listener != null) {
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Locks on the builder that made the dialog, so all dialogs from one
                        // builder share the lock.
                        synchronized (DialogBuilder.this) {
                            // ready is false during the entry delay and after the first accepted
                            // click. Only show sets it back to true, so a button that does not
                            // dismiss takes one click per show.
                            if (dialog.isReady()) {
                                dialog.setReady(false);
                                // Every button passes BUTTON_POSITIVE, so listeners cannot tell
                                // buttons apart by that argument; each button has its own
                                // listener.
                                button.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                if (button.dismissAfterClick) {
                                    if (button.animated) {
                                        dialog.dismissAnimated();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    }
                });
            }

            // With three horizontal buttons, each one's text is set to the small size in pixels.
            if (buttons.size() > 2 && buttonOrientation == LinearLayout.HORIZONTAL) {
                //smaller button text if more than 2 buttons in a row
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                        R.dimen.dialogNavigationButtonSmallTextSize));
            }

            // For example, a padding dimension of 10px becomes 14px on every side, and a text size
            // of 18px becomes 19px, since 19.8 is truncated by the int cast.
            if (buttons.size() == 1) {
                int padding = (int) ((float) context.getResources().getDimensionPixelSize(
                        R.dimen.dialogNavigationButtonPadding) * 1.4);
                buttonView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((float) context.getResources()
                        .getDimensionPixelSize(
                                R.dimen.dialogNavigationButtonTextSize) * 1.1));
            }

            layout.addView(buttonView);

        }

        // The stretch needs every button already added, so it runs after the loop.
        stretchButtons(layout);

        bindCloseButton(dialog, window);

        // Runs after the buttons, but it only touches the content area, so it is independent of
        // them.
        bindContent(dialog, window);

        applyWindow(dialog, window);

        return dialog;
    }

    /**
     * One button in a row gets a wrap-width container so it can sit centred. Two buttons, or any
     * vertical layout, get a container that fills the width.
     */
    private void layoutButtons(LinearLayout buttonsLayout) {
        if (buttonOrientation == LinearLayout.HORIZONTAL) {
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        }

        if (buttonOrientation != LinearLayout.VERTICAL && buttons.size() == 1) {
            LayoutParams layoutParams = buttonsLayout.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            buttonsLayout.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = buttonsLayout.getLayoutParams();
            layoutParams.width = LayoutParams.FILL_PARENT;
            buttonsLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Row buttons, or a lone button, wrap their width. Vertical buttons fill the width so they
     * line up.
     */
    private void applyButtonLayout(View buttonView) {
        if (buttonOrientation == LinearLayout.HORIZONTAL || buttons.size() == 1) {
            buttonView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, R.style.NavigationDialogButton));
        } else if (buttonOrientation == LinearLayout.VERTICAL) {
            buttonView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT, R.style.NavigationDialogButton));
        }
    }

    /**
     * Only in a horizontal row, each button's height is set to fill the row so buttons with
     * wrapped text stay equal in height. The cast holds because applyButtonLayout set LinearLayout
     * params on each button.
     */
    private void stretchButtons(LinearLayout buttonsLayout) {
        if (buttonOrientation == LinearLayout.HORIZONTAL) {
            for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
                View button = buttonsLayout.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                layoutParams.height = LayoutParams.FILL_PARENT;
                button.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Down fades the outside area out. Up fades it back in and starts the delayed dismiss.
     */
    private OnTouchListener createOutsideTouchListener(final View outsideArea, final AnimatedDialog dialog) {
        return new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // shown is false until the entry delay ends, so early touches return false and are
                // not consumed.
                if (dialog.isShown()) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        Animation fadeOutAnimation = fadeOutAnimation();
                        outsideArea.startAnimation(fadeOutAnimation);
                        return true;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        Animation fadeOutAnimation = fadeInAnimation();
                        outsideArea.startAnimation(fadeOutAnimation);
                        dialog.dismissAnimated();
                        return true;
                    }
                }
                // Moves and other actions are not consumed.
                return false;
            }
        };
    }

    /**
     * The close button is not gated by ready, so it can start a dismiss during the entry delay.
     */
    private void bindCloseButton(final AnimatedDialog dialog, View window) {
        Button closeButton = (Button) window
                .findViewById(R.id.customDialogCloseButton);

        LinearLayout closeButtonLayout = (LinearLayout) window
                .findViewById(R.id.customDialogCloseButtonLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButtonLayout.getLayoutParams();

        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissAnimated();
                }
            });

            // The top margin leaves room for the visible close button. Without it, the margin is
            // reset to zero.
            int marginPx = Math.round(context.getResources().getDimension(
                    R.dimen.customDialogCloseButtonLayoutMargin));
            layoutParams.setMargins(0, marginPx, 0, 0);

        } else {
            closeButton.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }

        closeButtonLayout.setLayoutParams(layoutParams);
    }

    /**
     * A message or an image wins over a custom view. For example, with both setMessage and
     * setCustomView called, only the message is shown.
     */
    private void bindContent(final AnimatedDialog dialog, View window) {
        if (message != null || imageResId != null) {
            bindMessage(window);
            bindImage(dialog, window);
        } else if (customView != null) {
            setCustomContent(window);
        }
    }

    /**
     * Clears the default message and image views out of the content area before adding the custom
     * view.
     */
    private void setCustomContent(View window) {
        //remove text, set custom view
        ((LinearLayout) window.findViewById(R.id.customDialogContent))
                .removeAllViews();
        ((LinearLayout) window.findViewById(R.id.customDialogContent))
                .addView(customView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void bindMessage(View window) {
        if (message != null) {
            TextView messageView = (TextView) window
                    .findViewById(R.id.customDialogMessage);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            window.findViewById(R.id.customDialogMessage).setVisibility(
                    View.VISIBLE);
        } else {
            window.findViewById(R.id.customDialogMessage).setVisibility(
                    View.GONE);
        }
    }

    /**
     * With both an image and a message, the image gets 10px of bottom padding. With the image
     * alone, the content area's padding is cleared.
     */
    private void bindImage(final AnimatedDialog dialog, View window) {
        if (imageResId != null) {
            ImageView imageView = (ImageView) window
                    .findViewById(R.id.customDialogImageView);
            imageView.setImageResource(imageResId);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageClickListener.onClick(v);
                    if (dismissOnImageClick) {
                        dialog.dismissAnimated();
                    }
                }
            });
            if (message != null) {
                imageView.setPadding(0, 0, 0, 10);
            } else {
                window.findViewById(R.id.customDialogContent)
                        .setPadding(0, 0, 0, 0);
            }
            window.findViewById(R.id.customDialogImageView).setVisibility(
                    View.VISIBLE);
        } else {
            window.findViewById(R.id.customDialogImageView).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Cancelable false means the back key does not close the dialog; only buttons, the close
     * button, an image click or an outside touch do. The full-screen window lets the outside area
     * cover the screen.
     */
    private void applyWindow(final AnimatedDialog dialog, View window) {
        dialog.setContentView(window);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window animation from animationType is set only when AppConfig.isShareEnabled
        // returns true.
        if (AppConfig.isShareEnabled()) {
            //animation
            dialog.getWindow().getAttributes().windowAnimations = animationType.getResId();
        }
    }

    /**
     * Each call builds a new dialog from the current fields, so one builder can produce several
     * dialogs.
     */
    public AnimatedDialog create() {
        return createDialog();
    }

    /**
     * Goes from opaque to transparent over 200ms, and fillAfter holds it transparent until the
     * fade-in on touch up.
     */
    private static Animation fadeOutAnimation() {
        Animation fadeOut = new AlphaAnimation(1, 0.0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(200);
        fadeOut.setFillAfter(true);
        return fadeOut;
    }

    /**
     * The reverse of fadeOutAnimation, also 200ms, restoring the outside area to full opacity.
     */
    private static Animation fadeInAnimation() {
        Animation fadeIn = new AlphaAnimation(0.0f, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200);
        fadeIn.setFillAfter(true);
        return fadeIn;
    }

}
