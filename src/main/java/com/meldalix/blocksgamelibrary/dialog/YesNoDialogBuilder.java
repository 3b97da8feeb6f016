/*
 * A template builder for dialogs whose content must be a YesNoDialogContent.
 */
package com.meldalix.blocksgamelibrary.dialog;

import android.content.Context;

public class YesNoDialogBuilder extends DialogTemplateBuilder<YesNoDialogContent> {

    /**
     * Switches the default animation to ExtendedFadeOutAnimation; calling setAnimationType after
     * construction still overrides it.
     */
    public YesNoDialogBuilder(Context context, int dialogStyle) {
        super(context, dialogStyle);
        setAnimationType(DialogBuilder.AnimationType.ExtendedFadeOutAnimation);
    }

}
