/*
 * Shows an HSL colour picker in a transparent dialog and forwards each picked colour straight to
 * the activity, so changes appear while the dialog is still open. The caller's mode fixes, for the
 * dialog's whole life, which activity method receives every colour. The select button only closes
 * the dialog; by then each pick has already been applied.
 */
package com.evtatec.gluephoto.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;
import com.evtatec.gluephoto.R;
import com.evtatec.gluephoto.activity.OutputImageActivity;

public class ColorpickerDialog {

    public static void colorPicker(final OutputImageActivity context, final int mode) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_color_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        HSLColorPicker colorPicker = dialog.findViewById(R.id.colorPicker);
        ImageView btn_selectColor=dialog.findViewById(R.id.btn_selectColor);

        colorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {

            @Override
            public void onColorSelected(int color) {
                // mode 1 recolours the background, anything else the shades
                if (mode==1)
                {
                    context.changeBackground(color);
                }
                else{
                    context.changeShades(color);
                }
            }
        });

        // No colour is read on close. The last selection, already passed to the activity, stays in
        // effect, and so it does if the dialog is cancelled.
        btn_selectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
