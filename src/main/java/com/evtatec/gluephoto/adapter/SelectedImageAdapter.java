/*
 * Shows a strip of selected image paths, each row a Glide-loaded, centre-cropped thumbnail with a
 * cancel icon. Sizing and binding read the list given to the constructor. A cancel tap instead
 * edits ImagesActivity's static state: it lowers the static count, rewrites the count label,
 * removes the path from the static list and refreshes the static adapter.
 */
package com.evtatec.gluephoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtatec.gluephoto.R;
import com.evtatec.gluephoto.activity.ImagesActivity;

import java.util.ArrayList;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.MyViewHolder> {

    private final ArrayList<String> path_selected_images;
    private final ImagesActivity imagesActivity;

    public SelectedImageAdapter(ArrayList<String> path_selected_images, ImagesActivity imagesActivity) {
        this.path_selected_images = path_selected_images;
        this.imagesActivity = imagesActivity;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The icon placeholder shows until Glide has loaded the path, and centerCrop fills the
        // view by cropping whatever overflows.
        Glide.with(imagesActivity).load(path_selected_images.get(position))
                .placeholder(R.drawable.icon)
                .centerCrop()
                .into(holder.selected_image);

        // The click handler reads the row's current position, as the bind-time one is stale once a
        // row is removed. A second tap before the rebind finds none and does nothing.
        holder.selected_image_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                ImagesActivity.no_selected_images--;
                ImagesActivity.textView_selected_images.setText("Selected Images:" + ImagesActivity.no_selected_images);
                // remove(Object) on a String drops only the first equal path. For example, with
                // [a, b, a] and a tap on index 2, it removes the "a" at index 0.
                ImagesActivity.path_selected_images.remove(path_selected_images.get(holder.getAdapterPosition()));

                // notifyDataSetChanged rebinds every visible row, which attaches a fresh listener
                // to each one.
                ImagesActivity.selectedImageAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return path_selected_images.size();
    }

    @Override
    public SelectedImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_image_single_row, parent, false);

        return new SelectedImageAdapter.MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both views are looked up once per holder, so binding a row needs no findViewById.
         */
        public ImageView selected_image, selected_image_cancel;

        public MyViewHolder(View view) {
            super(view);
            selected_image = view.findViewById(R.id.selected_image);
            selected_image_cancel = view.findViewById(R.id.selected_image_cancel);
        }
    }
}
