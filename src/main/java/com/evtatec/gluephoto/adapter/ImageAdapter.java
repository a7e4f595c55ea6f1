/*
 * Feeds the gallery grid one thumbnail per path and turns each tap into a selection entry. getView
 * reuses a recycled ImageView or builds one with full column width and a 100 dp height, then Glide
 * loads the path into it with a placeholder and a centre crop. The click handler writes straight
 * into ImagesActivity's static count, path list, label and strip adapter, so those statics must be
 * set before any tap.
 */
package com.evtatec.gluephoto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtatec.gluephoto.R;
import com.evtatec.gluephoto.activity.ImagesActivity;

import java.util.ArrayList;

/**
 * Shows one thumbnail per gallery path. A tap appends that path to ImagesActivity's static
 * selection, so the same image may be picked more than once.
 */
public class ImageAdapter extends BaseAdapter {

    private final ArrayList<String> images;
    private final ImagesActivity imagesActivity;

    public ImageAdapter(ArrayList<String> images, ImagesActivity imagesActivity) {
        this.images = images;
        this.imagesActivity = imagesActivity;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(imagesActivity);
            // Converts 100 dp to pixels: at density 2.0 the row is 200 px high.
            int side = (int) (100 * imagesActivity.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, side));
        }
        Glide.with(imagesActivity).load(images.get(position))
                .placeholder(R.drawable.icon)
                .centerCrop()
                .into(imageView);

        // The listener is set again on every bind, so a recycled view adds the path of its current
        // position, not of an earlier one.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagesActivity.no_selected_images++;
                ImagesActivity.path_selected_images.add(images.get(position));
                ImagesActivity.textView_selected_images.setText("Selected Images:" + ImagesActivity.no_selected_images);
                ImagesActivity.selectedImageAdapter.notifyDataSetChanged();
            }
        });
        return imageView;
    }
}
