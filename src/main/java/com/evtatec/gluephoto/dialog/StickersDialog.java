/*
 * Builds a bottom-anchored sticker picker at run time. One ImageView per drawable in images is
 * created, loaded with Glide and appended to the layout's stickerll1 container. A tap passes that
 * sticker's drawable id to the static OutputImageActivity.addStickers, and the dialog stays open,
 * so several stickers can be added in one visit.
 */
package com.evtatec.gluephoto.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.evtatec.gluephoto.R;
import com.evtatec.gluephoto.activity.OutputImageActivity;

public class StickersDialog {
    public static OutputImageActivity context=new OutputImageActivity();

    public static void sticker(final OutputImageActivity context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_add_sticker);
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.color.colorPrimary));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout stickerll1=dialog.findViewById(R.id.stickerll1);

        // let's make dyanimc arry of 20 image view
        for(int i=0; i< images.length; i++){
            ImageView myImage = new ImageView(context);
            // The view id is the array index, 0 to 19 for the twenty entries below.
            myImage.setId(i);

            Glide.with(context).load(images[i])
                    .into(myImage);
            // LayoutParams takes pixels, so the width of 150 is not scaled by screen density; the
            // height fills the container.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.MATCH_PARENT);
            myImage.setLayoutParams(parms);
            stickerll1.addView(myImage);
            // Each listener stores its own index because an anonymous class could not capture i,
            // which changes on every pass.
            myImage.setOnClickListener (new ImageClickListener(i));
        }
        dialog.show();
    }

    /**
     * The index of a drawable here is both its view id and the index ImageClickListener uses to
     * find the sticker to pass on.
     */
    public static int[] images = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6,
            R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9,
            R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12,
            R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15,
            R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,
            R.drawable.emoji_19, R.drawable.emoji_20};



    /**
     * Keeps only the tile's index and looks the drawable up in images at tap time.
     */
    static class ImageClickListener implements View.OnClickListener{
        int position;
        ImageClickListener(int position){
            this.position= position;
        }

        @Override
        public void onClick(View v) {
            OutputImageActivity.addStickers(images[position]);
        }
    }
}
