/*
 * Supplies the two buttons of a confirm dialog, yes and then no, each calling its abstract hook.
 * createButtons is final, so subclasses choose only what onYes and onNo do. Through
 * DialogTemplateBuilder.build, both buttons dismiss the dialog after their hook returns. The order
 * of the list fixes the order of the buttons in the row, so yes comes first.
 */
package com.meldalix.blocksgamelibrary.dialog;

import android.content.DialogInterface;

import com.meldalix.blocksgamelibrary.R;

import java.util.ArrayList;
import java.util.List;

public abstract class YesNoDialogContent extends DialogContent {

    @Override
    protected final List<ButtonSpec> createButtons() {
        List<ButtonSpec> buttons = new ArrayList<ButtonSpec>();
        buttons.add(buttonSpec(R.string.bl_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onYes();
            }
        }));
        buttons.add(buttonSpec(R.string.bl_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                onNo();
            }
        }));
        return buttons;
    }

    /**
     * Wraps a fixed text id and listener in a ButtonSpec that returns the same listener on every
     * call.
     */
    private ButtonSpec buttonSpec(final int textResId, final DialogInterface.OnClickListener listener) {
        return new ButtonSpec() {
            @Override
            public int getTextResId() {
                return textResId;
            }

            @Override
            public DialogInterface.OnClickListener getListener() {
                return listener;
            }
        };
    }

    /**
     * Called after the yes click passes the dialog's ready check, before the dialog is dismissed.
     */
    protected abstract void onYes();

    protected abstract void onNo();
}
