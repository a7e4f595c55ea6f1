/*
 * Shows the selected images joined into one picture and lets the user edit and export it. onCreate
 * reads the static path list from ImagesActivity, decodes each file that exists into the static
 * bitmap list and calls mergeBitmap. For two to six images, mergeBitmap calls the matching Merge
 * class with the current orientation flag and keeps a second result in temp_bitmap for undo.
 * Toolbar clicks go through onClick to colour, resolution, text and sticker dialogs, to flip and
 * to undo. Save and share both capture the whole relativeLayout_output_image, so the background
 * colour, shade and stickers are part of the output, and a save may also show an interstitial ad.
 */
package com.evtatec.gluephoto.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evtatec.gluephoto.R;
import com.evtatec.gluephoto.dialog.AddTextDialog;
import com.evtatec.gluephoto.dialog.ColorpickerDialog;
import com.evtatec.gluephoto.dialog.ResolutionDialog;
import com.evtatec.gluephoto.dialog.SaveImageTypeDialog;
import com.evtatec.gluephoto.dialog.StickersDialog;
import com.evtatec.gluephoto.merge.MergeFive;
import com.evtatec.gluephoto.merge.MergeFour;
import com.evtatec.gluephoto.merge.MergeSix;
import com.evtatec.gluephoto.merge.MergeThree;
import com.evtatec.gluephoto.merge.MergeTwo;
import com.evtatec.gluephoto.other.SaveImage;
import com.evtatec.gluephoto.other.Utils;
import com.evtatec.gluephoto.widgets.StickerImageView;
import com.evtatec.gluephoto.widgets.StickerTextView;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class OutputImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate so that the static addStickers can create views and read resources. It holds
     * the most recently created instance.
     */
    public static Activity act;
    /**
     * The decoded source images, one per selected path that exists, in selection order. They are
     * emptied on back and again before each build.
     */
    public static ArrayList<Bitmap> bitmap = new ArrayList<>();
    public static ImageView imageView_output_orientation, imageView_output_image, imageView_output_background, imageView_output_shades, imageView_output_save, imageView_output_share, imageView_output_resolution;
    public static ImageView imageView_output_text, imageView_output_emoji, imageView_output_flip, imageView_output_back, imageView_output_undo;
    /**
     * Every sticker and text view added to the canvas, kept so removeAllStickerTextBorder can hide
     * their controls before a capture.
     */
    public static ArrayList<StickerImageView> stickerImageView = new ArrayList<>();
    public static ArrayList<StickerTextView> stickerTextView = new ArrayList<>();
    public static RelativeLayout relativeLayout_output_image;
    public static StickerImageView iv_sticker;
    public static StickerTextView tv_sticker;
    /**
     * The first merge result, which undoImage puts back. initWidgets and each mergeBitmap set it
     * to null before it is filled again.
     */
    public static Bitmap temp_bitmap;
    /**
     * Used only to reach ImagesActivity's static path list. The list's contents are whatever
     * ImagesActivity holds at that moment.
     */
    private ImagesActivity imagesActivity = new ImagesActivity();
    private AdRequest adRequest;
    /**
     * Passed to the Merge classes and inverted after every merge. Trace: the first merge runs with
     * false and leaves true, and the next orientation click merges with true and leaves false.
     */
    private boolean orientation = false;
    /**
     * Set up in initWidgets, which therefore must run before loadFullScreenAds and
     * showInterstitial.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_image);
        act = this;
        initWidgets();
        imageView_output_orientation.setOnClickListener(this);
        imageView_output_background.setOnClickListener(this);
        imageView_output_shades.setOnClickListener(this);
        imageView_output_save.setOnClickListener(this);
        imageView_output_share.setOnClickListener(this);
        imageView_output_resolution.setOnClickListener(this);
        imageView_output_text.setOnClickListener(this);
        imageView_output_emoji.setOnClickListener(this);
        imageView_output_flip.setOnClickListener(this);
        relativeLayout_output_image.setOnClickListener(this);
        imageView_output_back.setOnClickListener(this);
        imageView_output_undo.setOnClickListener(this);
        // The interstitial is only preloaded when online. showInterstitial tries again later if it
        // is not loaded.
        if (Utils.isConnectedToInternet(act))
            loadFullScreenAds();
        // With no paths nothing is decoded or merged, and the image view stays empty.
        if (imagesActivity.path_selected_images.size() != 0) {
            createBitmapOutput();
        }

    }

    private void createBitmapOutput() {
        // A recreated screen, as on rotation, merges the selection again and not on top of the
        // images it merged before.
        bitmap.clear();

        for (int i = 0; i < imagesActivity.path_selected_images.size(); i++) {
            String path = "" + imagesActivity.path_selected_images.get(i);
            File imgFile = new File(path);

            // A missing file is skipped, so the count can fall below two. In that case mergeBitmap
            // draws nothing.
            if (imgFile.exists()) {
                bitmap.add(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
            }
        }
        mergeBitmap();
        // After the first merge orientation is true, but the icon is set to the vertical one here.
        imageView_output_orientation.setImageDrawable(getResources().getDrawable(R.drawable.ic_vertical));
    }

    private void changeOrientationImage() {
        // This reads the flag before mergeBitmap inverts it, so the icon reflects the value the
        // coming merge will use.
        if (orientation == true) {
            imageView_output_orientation.setImageDrawable(getResources().getDrawable(R.drawable.ic_horizontal));
        } else {
            imageView_output_orientation.setImageDrawable(getResources().getDrawable(R.drawable.ic_vertical));
        }
    }

    private void mergeBitmap() {
        // Clearing first means any image count other than two to six leaves the view blank and
        // temp_bitmap null.
        imageView_output_image.setImageBitmap(null);
        temp_bitmap = null;
        if (bitmap.size() == 2) {
            imageView_output_image.setImageBitmap(MergeTwo.mergeImages(orientation));
            if (temp_bitmap == null) {
                temp_bitmap = MergeTwo.mergeImages(orientation);
            }
        } else if (bitmap.size() == 3) {
            imageView_output_image.setImageBitmap(MergeThree.mergeImages(orientation));
            if (temp_bitmap == null) {
                temp_bitmap = MergeThree.mergeImages(orientation);
            }
        } else if (bitmap.size() == 4) {
            imageView_output_image.setImageBitmap(MergeFour.mergeImages(orientation));
            if (temp_bitmap == null) {
                temp_bitmap = MergeFour.mergeImages(orientation);
            }
        } else if (bitmap.size() == 5) {
            imageView_output_image.setImageBitmap(MergeFive.mergeImages(orientation));
            if (temp_bitmap == null) {
                temp_bitmap = MergeFive.mergeImages(orientation);
            }
        } else if (bitmap.size() == 6) {
            imageView_output_image.setImageBitmap(MergeSix.mergeImages(orientation));
            if (temp_bitmap == null) {
                temp_bitmap = MergeSix.mergeImages(orientation);
            }
        }
        // the next merge uses the other layout direction
        orientation = !orientation;
        // Both calls only hint to the runtime to collect the large bitmaps that were just
        // replaced.
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void initWidgets() {
        temp_bitmap = null;
        imageView_output_image = findViewById(R.id.imageView_output_image);
        imageView_output_orientation = findViewById(R.id.imageView_output_orientation);
        imageView_output_background = findViewById(R.id.imageView_output_background);
        relativeLayout_output_image = findViewById(R.id.relativeLayout_output_image);
        imageView_output_shades = findViewById(R.id.imageView_output_shades);
        imageView_output_save = findViewById(R.id.imageView_output_save);
        imageView_output_share = findViewById(R.id.imageView_output_share);
        imageView_output_resolution = findViewById(R.id.imageView_output_resolution);
        imageView_output_text = findViewById(R.id.imageView_output_text);
        imageView_output_emoji = findViewById(R.id.imageView_output_emoji);
        imageView_output_flip = findViewById(R.id.imageView_output_flip);
        imageView_output_back = findViewById(R.id.imageView_output_back);
        imageView_output_undo = findViewById(R.id.imageView_output_undo);

        // The ad unit id comes from a string resource. The request built below is reused for every
        // later load.
        mInterstitialAd = new InterstitialAd(act);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_output_orientation:
                changeOrientationImage();
                mergeBitmap();
                break;

            case R.id.imageView_output_background:
                // The second argument picks which colour change the dialog makes: 1 here, 2 for
                // shades below.
                ColorpickerDialog.colorPicker(OutputImageActivity.this, 1);
                break;

            case R.id.imageView_output_shades:
                ColorpickerDialog.colorPicker(OutputImageActivity.this, 2);
                break;

            case R.id.imageView_output_save:
                // Sticker and text controls are hidden first so that they do not appear in the
                // saved capture.
                removeAllStickerTextBorder();
                SaveImageTypeDialog.showDialog(OutputImageActivity.this);
                break;

            case R.id.imageView_output_share:
                shareImage();
                break;

            case R.id.imageView_output_resolution:
                ResolutionDialog.resolution(OutputImageActivity.this);
                break;

            case R.id.imageView_output_text:
                AddTextDialog.text(OutputImageActivity.this);
                break;

            case R.id.imageView_output_emoji:
                StickersDialog.sticker(OutputImageActivity.this);
                break;

            case R.id.imageView_output_flip:
                flipImage();
                break;

            case R.id.imageView_output_back:
                onBackPressed();
                break;

            case R.id.relativeLayout_output_image:
                // Tapping the canvas outside a sticker hides every sticker's and text view's
                // controls.
                removeAllStickerTextBorder();
                break;

            case R.id.imageView_output_undo:
                undoImage();
                break;
        }
    }

    private void removeAllStickerTextBorder() {
        if (stickerImageView != null) {
            for (int i = 0; i < stickerImageView.size(); i++) {
                stickerImageView.get(i).setControlItemsHidden(true);
            }
        }
        if (stickerTextView != null) {
            for (int i = 0; i < stickerTextView.size(); i++) {
                stickerTextView.get(i).setControlItemsHidden(true);
            }
        }
    }

    private void undoImage() {
        // Undo resets the background, the shade and the image but does not remove stickers or text
        // views.
        relativeLayout_output_image.setBackgroundColor(Color.WHITE);
        // Multiplying by white leaves every pixel unchanged, so this works like clearing the
        // shade.
        imageView_output_image.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        if (temp_bitmap != null) {
            // Putting back temp_bitmap also discards any flip or resolution change, because those
            // only replace the view's bitmap.
            imageView_output_image.setImageBitmap(temp_bitmap);
        }
        defaultShades = Color.WHITE;
        // The cache is rebuilt so that bm matches the image just restored.
        imageView_output_image.buildDrawingCache();
        bm = imageView_output_image.getDrawingCache();
    }

    /**
     * Renders the whole layout, including background and stickers, and writes it as a quality-100
     * JPEG to a new MediaStore entry. If writing fails the error is only printed and nothing is
     * shared.
     */
    private void shareImage() {
        // The capture includes the shade filter and every visible sticker.
        Bitmap icon = getBitmapFromView(relativeLayout_output_image);
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Glue-Photo");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The new MediaStore row gives a content Uri that the receiving app can read through
        // EXTRA_STREAM.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    public void saveImage(int type) {
        // Type 1 and type 2 both go to SaveImage.save, and SaveImage handles the difference. Any
        // other type saves nothing but still reaches showInterstitial.
        if (type == 1) {
            SaveImage.save(getBitmapFromView(relativeLayout_output_image), type);
        } else if (type == 2) {
            SaveImage.save(getBitmapFromView(relativeLayout_output_image), type);
        }
        showInterstitial();
    }

    private void showInterstitial() {
        // The toast appears whatever SaveImage.save did.
        Toast.makeText(getApplicationContext(), "Image Successfully Saved.", Toast.LENGTH_LONG).show();
        // show the loaded ad on roughly half of the saves
        if (mInterstitialAd.isLoaded() && new Random().nextInt(2) + 1 == 2) {
            mInterstitialAd.show();
        }
        // This is checked after the show attempt. If no ad is loaded, a new one is requested, but
        // only when a connection exists.
        if (!mInterstitialAd.isLoaded()) {
            if (Utils.isConnectedToInternet(act))
                loadFullScreenAds();
        }
    }

    /**
     * Mirrors left to right by scaling x by -1. The drawable must be a BitmapDrawable. Each flip
     * allocates a new bitmap, and two flips restore the original orientation. With no merge
     * drawn there is nothing to flip.
     */
    private void flipImage() {
        if (imageView_output_image.getDrawable() == null)
            return;
        // The cast relies on setImageBitmap having set the drawable, which is the only way this
        // class sets one.
        Bitmap bInput = ((BitmapDrawable) imageView_output_image.getDrawable()).getBitmap();
        if (bInput == null)
            return;
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        // Filtering is on (true) because the matrix is not the identity.
        imageView_output_image.setImageBitmap(Bitmap.createBitmap(bInput, 0, 0, bInput.getWidth(), bInput.getHeight(), matrix, true));
    }

    public void changeBackground(int color) {
        relativeLayout_output_image.setBackgroundColor(color);
    }

    /**
     * The last shade chosen. changeResolution sets it on the view again and undoImage resets it to
     * white.
     */
    int defaultShades = Color.WHITE;

    /**
     * Multiply scales each channel by the colour's channel. For example, pure red keeps red and
     * drops green and blue to zero, while white leaves the image as it is.
     */
    public void changeShades(int color) {
        defaultShades = color;
        imageView_output_image.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The last capture of the image view, from undoImage or changeResolution.
     */
    Bitmap bm;

    public void changeResolution(int widthDivisor, int heightDivisor) {
        // The capture is taken without the shade, so the shade set again below applies once.
        imageView_output_image.clearColorFilter();
        imageView_output_image.buildDrawingCache();
        bm = imageView_output_image.getDrawingCache();
        imageView_output_image.setColorFilter(defaultShades, android.graphics.PorterDuff.Mode.MULTIPLY);
        // The captured size, passed through Utils, is then divided by integer division. For
        // example, 1080 with a divisor of 2 gives 540. Divisors must be positive, and a quotient
        // of zero is rejected by createScaledBitmap.
        int width = Utils.getImageWidth(bm.getWidth());
        int height = Utils.getImageHeight(bm.getHeight());
        // Filtering is off (false), so scaling uses the nearest pixels. Each call scales the
        // current capture, so repeated calls compound.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm,
                width / widthDivisor,
                height / heightDivisor, false);
        imageView_output_image.setColorFilter(defaultShades, android.graphics.PorterDuff.Mode.MULTIPLY);
        imageView_output_image.setImageBitmap(resizedBitmap);
    }

    /**
     * Each text view is recorded so its controls can be hidden before save. The lists are static
     * and are cleared when this activity is destroyed.
     */
    public void addText(String text) {
        // The new view is added to the canvas last, so it draws above the merged image and any
        // earlier stickers.
        tv_sticker = new StickerTextView(OutputImageActivity.this);
        stickerTextView.add(tv_sticker);
        tv_sticker.setText("" + text);
        relativeLayout_output_image.addView(tv_sticker);
    }

    /**
     * Static so that callers without an instance can use it. It depends on act and
     * relativeLayout_output_image from the last onCreate. emoji is a drawable resource id.
     */
    public static void addStickers(int emoji) {
        iv_sticker = new StickerImageView(act);
        stickerImageView.add(iv_sticker);
        iv_sticker.setImageDrawable(act.getResources().getDrawable(emoji));
        relativeLayout_output_image.addView(iv_sticker);
    }

    public static Bitmap getBitmapFromView(View view) {
        // Once enabled, the cache stays on for the view. The returned bitmap is the view's cache,
        // rendered with its background and all child views.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void loadFullScreenAds() {
        // Reuses the single AdRequest built in initWidgets.
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // The gc calls below only hint at collection, since the screen's bitmaps are no longer
        // shown.
        super.onBackPressed();
        finish();
        Runtime.getRuntime().gc();
        System.gc();
        // bitmap is static, so this clear lets the closed screen's images go. createBitmapOutput
        // clears it too before it merges.
        if (bitmap != null) {
            bitmap.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, and the static lists are cleared afterwards.
        super.onDestroy();
        // The static lists would otherwise keep every closed screen's stickers, and the screen.
        stickerImageView.clear();
        stickerTextView.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
