/*
 * Asks whether to save as JPEG or PNG, then calls OutputImageActivity.saveImage with 1 for JPEG or
 * 2 for PNG. JPEG is on the positive button and PNG on the negative one, so the button roles carry
 * no accept-or-reject meaning here. Because the dialog is cancelable, back or a tap outside closes
 * it without saving.
 */
package com.evtatec.gluephoto.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtatec.gluephoto.activity.OutputImageActivity;

public class SaveImageTypeDialog {

    static int image_type_selection = 0;

    public static void showDialog(final OutputImageActivity context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Image Save Formate");

        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton("JPEG",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                context.saveImage(1);
                            }
                        })
                .setNegativeButton("PNG",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        context.saveImage(2);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
}
