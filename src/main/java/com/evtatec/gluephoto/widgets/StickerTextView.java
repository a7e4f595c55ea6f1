/*
 * A sticker whose content is a TextView, with black text at size 24 scaled pixels, set through
 * setText. The base class supplies the border, the delete button and dragging.
 */
package com.evtatec.gluephoto.widgets;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class StickerTextView extends StickerView {

    public StickerTextView(Context context) {
        super(context, new TextView(context));
        ((TextView) content).setTextColor(Color.BLACK);
        ((TextView) content).setTextSize(24);
    }

    public void setText(String text) {
        ((TextView) content).setText(text);
    }
}
