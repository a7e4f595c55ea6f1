/*
 * Lets the user pick images from the device's media store and hands the picks to
 * OutputImageActivity to be joined. onCreate wires the views and, once read permission is granted,
 * queries every image file path and shows them in a grid through ImageAdapter. Selected paths live
 * in the static list path_selected_images, which SelectedImageAdapter shows as a horizontal strip,
 * and their count is kept in no_selected_images. OutputImageActivity reads these statics when it
 * opens. onResume clears them and reloads the grid, so every return to this screen starts a fresh
 * selection.
 */
package com.evtatec.gluephoto.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtatec.gluephoto.R;
import com.evtatec.gluephoto.adapter.ImageAdapter;
import com.evtatec.gluephoto.adapter.SelectedImageAdapter;
import com.evtatec.gluephoto.other.Utils;

import java.util.ArrayList;

public class ImagesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The finish click goes on only when this is above one. It is set back to zero on every
     * onResume.
     */
    public static int no_selected_images = 0;
    /**
     * A new list is made in each initWidgets and handed to SelectedImageAdapter, so clearing it
     * and notifying the adapter empties the strip. OutputImageActivity reads it when it builds its
     * merge.
     */
    public static ArrayList<String> path_selected_images;
    public static TextView textView_selected_images;
    public static RecyclerView recyclerview_selected_image;
    public static SelectedImageAdapter selectedImageAdapter;
    private GridView gridView_images;
    private ImageView imageView_finish_selection;
    private ArrayList<String> images;
    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * The code that onRequestPermissionsResult matches to know the answer belongs to
     * requestStoragePermission.
     */
    private int STORAGE_WRITE_PERMISSION_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWidgets must run after the layout is set, because findViewById finds nothing before
        // then, and before the listener below uses imageView_finish_selection.
        setContentView(R.layout.activity_images);
        initWidgets();
        imageView_finish_selection.setOnClickListener(this);

        loadBannerAds();

        // Without permission the grid stays empty until onRequestPermissionsResult fills it after
        // a grant.
        if (isReadStorageAllowed()) {
            images = getAllShownImagesPath();
            gridView_images.setAdapter(new ImageAdapter(images, this));
        } else {
            requestStoragePermission();
        }
    }

    private void loadBannerAds() {
        // The banner is only requested when a connection exists. Offline it stays empty for the
        // life of this screen.
        if(Utils.isConnectedToInternet(this)){
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void initWidgets() {
        gridView_images = findViewById(R.id.gridView_images);
        textView_selected_images = findViewById(R.id.textView_selected_images);
        imageView_finish_selection = findViewById(R.id.imageView_finish_selection);

        // Because the field is static, this new list is also the one OutputImageActivity sees from
        // now on.
        path_selected_images = new ArrayList<>();

        recyclerview_selected_image = findViewById(R.id.recyclerview_selected_image);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_selected_image.setLayoutManager(llm);
        selectedImageAdapter = new SelectedImageAdapter(path_selected_images, this);
        recyclerview_selected_image.setAdapter(selectedImageAdapter);

        mAdView = findViewById(R.id.adView);
    }

    /**
     * Queries the external image table with no filter and no sort order, so rows come in provider
     * order, and collects the DATA column (the file path) of each row. With no images on the
     * device it returns an empty list.
     */
    private ArrayList<String> getAllShownImagesPath() {
        ArrayList<String> listOfAllImages = new ArrayList<>();
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, projection, null,
                null, null);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            listOfAllImages.add(absolutePathOfImage);
        }
        // Closing releases the cursor once all paths have been copied into the list.
        cursor.close();
        return listOfAllImages;
    }

    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        }
        // The user's answer arrives later, through onRequestPermissionsResult with
        // STORAGE_WRITE_PERMISSION_CODE.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_WRITE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_WRITE_PERMISSION_CODE) {
            // An empty grantResults means the request was cancelled, so the grid is only loaded on
            // an explicit grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                images = getAllShownImagesPath();
                gridView_images.setAdapter(new ImageAdapter(images, this));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_finish_selection:
                // The dialog is shown before the count check, so each branch must hide it again.
                Utils.showProgressDialog(ImagesActivity.this, "Wait");
                // With one image or none selected the user gets a toast and no output screen
                // opens.
                if (no_selected_images > 1) {
                    joinSelectedImages();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Atleast Two Images To Join.", Toast.LENGTH_LONG).show();
                    Utils.hideProgressDialog();
                }
                break;
        }
    }

    private void joinSelectedImages() {
        // No extras are passed: the output screen reads the static path list directly. The dialog
        // can be hidden right away because startActivity only queues the launch.
        startActivity(new Intent(getApplicationContext(), OutputImageActivity.class));
        Utils.hideProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and again on every return from the output screen, so the count,
        // paths and label start empty each time.
        no_selected_images = 0;
            if(path_selected_images != null){
                path_selected_images.clear();
                selectedImageAdapter.notifyDataSetChanged();
            }


        textView_selected_images.setText("");
        if (mAdView != null) {
            mAdView.resume();
        }
        // Reloading here lets images added while the screen was hidden show up in the grid.
        if (isReadStorageAllowed()) {
            images = getAllShownImagesPath();
            gridView_images.setAdapter(new ImageAdapter(images, this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            // The banner's pause, resume and destroy calls follow this activity's own lifecycle.
            mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }

    }
}
