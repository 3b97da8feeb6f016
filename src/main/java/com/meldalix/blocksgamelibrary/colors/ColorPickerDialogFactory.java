/*
 * Builds a dialog holding a single ColorWheelView set to a starting color. Its OK button passes
 * the wheel's current color to a listener, and its second button puts the wheel back to the
 * starting color without calling the listener.
 */
package com.meldalix.blocksgamelibrary.colors;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.dialog.DialogBuilder;

/**
 * Creates color picker dialogs.
 */
public class ColorPickerDialogFactory {

    /**
     * Receives the picked color as an ARGB int when OK is pressed.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private Context context;

    public ColorPickerDialogFactory(Context context) {
        this.context = context;
    }

    public AnimatedDialog createColorDialog(final OnColorSelectedListener listener, final int color) {
        // The wheel belongs to this dialog alone; both button handlers below read or reset this
        // same instance.
        final ColorWheelView wheel = new ColorWheelView(context.getApplicationContext());
        wheel.setColor(color);

        LinearLayout container = new LinearLayout(context.getApplicationContext());
        container.setOrientation(LinearLayout.VERTICAL);

        container.addView(wheel);

        return new DialogBuilder(context)
                .setTitleIcon(R.drawable.bl_icon_color_picker)
                .setShowCloseButton(true)
                .setTitleRes(R.string.bl_dialog_color_picker_text_title)
                .setCustomView(container)
                .addButton(R.string.bl_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onColorSelected(wheel.getColor());
                    }
                }, true)
                .addButton(R.string.bl_dialog_color_picker_button_negative_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Resets the wheel so a reused dialog reopens at the color it was built
                        // with, not the one last dragged to.
                        wheel.setColor(color);
                    }
                }, true)
                .create();
    }
}
