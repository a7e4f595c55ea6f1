/*
 * A bottom-anchored dialog of nine image tiles. Each tile calls
 * OutputImageActivity.changeResolution with a fixed pair of integers and then closes the dialog.
 * The pair matches the digits in the tile's view name: imageView_resolution_34 passes (3, 4) and
 * imageView_resolution_53 passes (5, 3). Closing the dialog any other way calls nothing.
 */
package com.evtatec.gluephoto.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.evtatec.gluephoto.R;
import com.evtatec.gluephoto.activity.OutputImageActivity;

public class ResolutionDialog {
    public static void resolution(final OutputImageActivity context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_resolution);
        // The window background is the colorPrimary colour resource loaded as a drawable,
        // replacing the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.color.colorPrimary));
        // Gravity BOTTOM pins the window to the bottom edge of the screen instead of centring it.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Each id must exist in layout_resolution. findViewById returns null for a missing one,
        // and the setOnClickListener call below would then throw.
        ImageView imageView_resolution_11 = dialog.findViewById(R.id.imageView_resolution_11);
        ImageView imageView_resolution_21 = dialog.findViewById(R.id.imageView_resolution_21);
        ImageView imageView_resolution_34 = dialog.findViewById(R.id.imageView_resolution_34);
        ImageView imageView_resolution_23 = dialog.findViewById(R.id.imageView_resolution_23);
        ImageView imageView_resolution_12 = dialog.findViewById(R.id.imageView_resolution_12);
        ImageView imageView_resolution_32 = dialog.findViewById(R.id.imageView_resolution_32);
        ImageView imageView_resolution_43 = dialog.findViewById(R.id.imageView_resolution_43);
        ImageView imageView_resolution_53 = dialog.findViewById(R.id.imageView_resolution_53);
        ImageView imageView_resolution_35 = dialog.findViewById(R.id.imageView_resolution_35);

        // Both orders of some pairs have their own tile, such as 2,1 and 1,2 or 5,3 and 3,5, so
        // only the argument order tells those tiles apart.
        imageView_resolution_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(1, 1);
                dialog.dismiss();
            }
        });

        imageView_resolution_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(2, 1);
                dialog.dismiss();
            }
        });

        imageView_resolution_34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(3, 4);
                dialog.dismiss();
            }
        });

        imageView_resolution_23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(2, 3);
                dialog.dismiss();
            }
        });

        imageView_resolution_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(1, 2);
                dialog.dismiss();
            }
        });

        imageView_resolution_32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(3, 2);
                dialog.dismiss();
            }
        });

        imageView_resolution_43.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(4, 3);
                dialog.dismiss();
            }
        });

        imageView_resolution_53.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(5, 3);
                dialog.dismiss();
            }
        });
        imageView_resolution_35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.changeResolution(3, 5);
                dialog.dismiss();
            }
        });

        // Nothing is returned to the caller. The chosen pair reaches the activity only through the
        // click handlers.
        dialog.show();
    }
}
