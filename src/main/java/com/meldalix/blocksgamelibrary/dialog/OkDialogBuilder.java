/*
 * A template builder whose content must be an OkDialogContent, so its dialog has a single OK
 * button.
 */
package com.meldalix.blocksgamelibrary.dialog;

import android.content.Context;

public class OkDialogBuilder extends DialogTemplateBuilder<OkDialogContent> {

    public OkDialogBuilder(Context context, int dialogStyle) {
        super(context, dialogStyle);
    }

}
