/*
 * Builds a standard dialog from a title, a list of message lines and a DialogContent that supplies
 * the buttons, by filling in a DialogBuilder. build passes dialogStyle as the title icon and
 * message as the title. Exactly one message line becomes the plain message. Zero or several lines
 * become a custom view with one indicator row per line. Each line setter replaces the whole list
 * instead of adding to it.
 */
package com.meldalix.blocksgamelibrary.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DialogTemplateBuilder<L extends DialogContent> {

    /**
     * Holds the dialog title; build passes it to DialogBuilder.setTitle.
     */
    private String message;

    /**
     * Used only when there is exactly one message line.
     */
    private int messageGravity = Gravity.CENTER;

    /**
     * Replaced, not extended, by every line setter; empty until one is called.
     */
    private List<String> messageLines = new ArrayList<String>();

    private DialogBuilder.AnimationType animationType = DialogBuilder.AnimationType.CustomAnimation;

    /**
     * build calls createButtons on this, so setContent must come before build.
     */
    private L content;

    private final Context context;

    /**
     * Passed to setTitleIcon, so it must be a drawable resource id.
     */
    private final int dialogStyle;

    public DialogTemplateBuilder(Context context, int dialogStyle) {
        this.context = context;
        this.dialogStyle = dialogStyle;
    }

    public DialogTemplateBuilder setContent(L content) {
        this.content = content;
        return this;
    }

    /**
     * Stores the title text only; with no lines setter called the dialog has no message lines.
     */
    public DialogTemplateBuilder setMessageRes(int messageResId) {
        this.message = context.getResources().getString(messageResId);
        return this;
    }

    /**
     * Like setMessageRes, but formats the string with args; this also sets the title only.
     */
    public DialogTemplateBuilder setMessageFormat(int messageResId, Object ... args) {
        this.message = context.getResources().getString(messageResId, args);
        return this;
    }

    public DialogTemplateBuilder setMessageResCentered(int messageResId) {
        return setMessageResGravity(messageResId, Gravity.CENTER);
    }

    public DialogTemplateBuilder setMessageFormatCentered(int messageResId, Object ... args) {
        return setMessageFormatGravity(messageResId, Gravity.CENTER, args);
    }

    /**
     * Sets a single line, so bindMessage will use the plain message view with this gravity.
     */
    public DialogTemplateBuilder setMessageResGravity(int messageResId, int messageGravity) {
        this.messageGravity = messageGravity;
        this.messageLines = new ArrayList<String>();
        this.messageLines.add(context.getResources().getString(messageResId));
        return this;
    }

    public DialogTemplateBuilder setMessageFormatGravity(int messageResId, int messageGravity, Object ... args) {
        this.messageGravity = messageGravity;
        this.messageLines = new ArrayList<String>();
        this.messageLines.add(context.getResources().getString(messageResId, args));
        return this;
    }

    /**
     * For example, three ids give three rows in a custom view, and messageGravity is not used.
     */
    public DialogTemplateBuilder setMessageLines(List<Integer> messageResIds) {
        this.messageLines = new ArrayList<String>();
        for (Integer messageResId : messageResIds) {
            this.messageLines.add(context.getResources().getString(messageResId));
        }
        return this;
    }

    public DialogTemplateBuilder setAnimationType(DialogBuilder.AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }

    /**
     * Each ButtonSpec becomes a button that dismisses at once without animation, in the order
     * createButtons returns them.
     */
    public AnimatedDialog build() {
        DialogBuilder builder = new DialogBuilder(context)
                .setTitleIcon(dialogStyle)
                .setTitle(message);

        bindMessage(builder);

        builder.setAnimationType(animationType);

        for (DialogContent.ButtonSpec buttonSpec : content.createButtons()) {
            builder.addButton(buttonSpec.getTextResId(), buttonSpec.getListener(), true);
        }
        return builder.create();
    }

    /**
     * With zero lines an empty vertical layout is still set as the custom view, so the content
     * area is cleared.
     */
    private void bindMessage(DialogBuilder builder) {
        if (this.messageLines.size() == 1) {
            builder.setMessage(this.messageLines.get(0), messageGravity);
        } else {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            for (int i = 0; i < this.messageLines.size(); i++) {
                content.addView(createMessageLayout(this.messageLines.get(i)));
            }
            builder.setCustomView(content);
        }
    }

    /**
     * Each row is an indicator view followed by the line's text, with the same bottom padding on
     * both.
     */
    private LinearLayout createMessageLayout(String messageString) {
        LinearLayout messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.HORIZONTAL);
        messageLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView messageView = new TextView(context);
        messageView.setText(messageString);
        messageView.setLineSpacing(0, 1.15f);
        messageView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(
                R.dimen.customDialogTextListPadding));

        // The indicator view has no text and draws only the list indicator drawable; its larger
        // line spacing sets the row's spacing.
        TextView arrowView = new TextView(context);
        arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bl_common_text_list_indicator, 0, 0, 0);
        int padding = context.getResources().getDimensionPixelSize(
                R.dimen.customDialogTextListIndicatorPadding);
        arrowView.setCompoundDrawablePadding(padding);
        arrowView.setLineSpacing(0, 1.3f);
        arrowView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(
                R.dimen.customDialogTextListPadding));

        messageLayout.addView(arrowView);
        messageLayout.addView(messageView);
        return messageLayout;
    }

}
