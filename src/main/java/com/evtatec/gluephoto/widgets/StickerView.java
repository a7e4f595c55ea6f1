/*
 * Builds a movable sticker around any content view: a vertical layout with a delete label on top
 * and the content below, padded and framed by a 3 px blue stroke. Touch events both drag the
 * sticker and show its controls, and setControlItemsHidden is the one switch that removes them.
 */
package com.evtatec.gluephoto.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sticker on the output layout: its content inside control items, a border around it and a
 * delete button above it. Dragging moves the sticker, touching it shows the controls again, and
 * the delete button removes it from the layout.
 */
public class StickerView extends LinearLayout {

    protected final View content;
    private final TextView delete;
    private final GradientDrawable border = new GradientDrawable();
    /**
     * Raw screen coordinates of the previous touch event, so each move shifts the view by the
     * finger's travel since then.
     */
    private float lastX, lastY;

    public StickerView(Context context, View content) {
        super(context);
        this.content = content;
        setOrientation(VERTICAL);
        delete = new TextView(context);
        delete.setText("Delete");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.RED);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        addView(delete);
        border.setStroke(3, Color.BLUE);
        content.setPadding(8, 8, 8, 8);
        content.setBackground(border);
        addView(content);
    }

    /**
     * Hidden controls keep their room, so the content does not move.
     */
    public void setControlItemsHidden(boolean hidden) {
        delete.setVisibility(hidden ? INVISIBLE : VISIBLE);
        content.setBackground(hidden ? null : border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setControlItemsHidden(false);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates stay fixed while the view itself moves, unlike event.getX. A finger
            // going from 100 to 130 moves the sticker 30 px right.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        // Updated on every event, including the down, so the first move measures from the touch
        // point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true claims the whole gesture, so move events keep arriving after the down.
        return true;
    }
}
