/*
 * Supplies a single button for template dialogs, labelled with bl_button_ok, whose click calls
 * onOk. Each getListener call returns a new listener that calls the same onOk. Subclasses
 * implement onOk, and DialogTemplateBuilder.build turns the button into one that dismisses the
 * dialog after onOk returns.
 */
package com.meldalix.blocksgamelibrary.dialog;

import android.content.DialogInterface;

import com.meldalix.blocksgamelibrary.R;

import java.util.ArrayList;
import java.util.List;

public abstract class OkDialogContent extends DialogContent {

    @Override
    protected List<ButtonSpec> createButtons() {
        List<ButtonSpec> buttons = new ArrayList<ButtonSpec>();
        buttons.add(new ButtonSpec(){

            @Override
            public int getTextResId() {
                return R.string.bl_button_ok;
            }

            @Override
            public DialogInterface.OnClickListener getListener() {
                return new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk();
                    }
                };
            }
        });
        return buttons;
    }

   /**
    * Runs on the click, before the dialog is dismissed.
    */
   public abstract void onOk();

}
