/*
 * A sticker whose content is an ImageView; setImageDrawable hands the picture to it, and the base
 * class adds the border and delete button.
 */
package com.evtatec.gluephoto.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class StickerImageView extends StickerView {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageDrawable(Drawable drawable) {
        ((ImageView) content).setImageDrawable(drawable);
    }
}
