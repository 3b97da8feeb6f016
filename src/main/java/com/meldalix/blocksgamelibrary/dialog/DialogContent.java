/*
 * Base for the button sets of template dialogs; DialogTemplateBuilder.build turns each ButtonSpec,
 * in list order, into a dismissing button.
 */
package com.meldalix.blocksgamelibrary.dialog;

import android.content.DialogInterface;

import java.util.List;

/**
 * The package-private constructor limits subclasses to this package.
 */
public abstract class DialogContent {

    interface ButtonSpec {

        int getTextResId();

        DialogInterface.OnClickListener getListener();
    }

    DialogContent() {
    }

    protected abstract List<ButtonSpec> createButtons();
}
