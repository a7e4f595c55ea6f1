/*
 * Sets up every screen test the same way. A fresh temporary gallery folder is handed to the
 * MediaStoreProvider registered under the media authority, and the output screen's static bitmap
 * list is emptied. Helpers then write solid PNGs, start the gallery, tap thumbnails and join a
 * selection into a started output screen. Each step runs the main looper for 50 ms, so posted work
 * finishes before the test looks.
 */
package com.evtatec.gluephoto;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.evtatec.gluephoto.activity.ImagesActivity;
import com.evtatec.gluephoto.activity.OutputImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import mediastore.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would: a gallery folder behind the media-store stand-in, the gallery
 * screen, taps on its thumbnails and the finish button, then the output screen it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTest {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    protected File gallery;
    protected ActivityController<ImagesActivity> galleryController;
    /**
     * Kept so tests can pause, resume, recreate or destroy the screens they started.
     */
    protected ActivityController<OutputImageActivity> outputController;

    @Before
    public void setUpGallery() throws IOException {
        gallery = temporaryFolder.newFolder();
        // Each test gets its own folder, so images from one test never reach another.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").folder = gallery;
        // static state outlives an activity: a new run starts without earlier output bitmaps
        OutputImageActivity.bitmap.clear();
    }

    /** Writes a solid image into the gallery folder, named so the folder lists in creation order. */
    protected File image(int index, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The index alone decides the name, so two calls with one index overwrite the same file.
        File file = new File(gallery, "image" + index + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    protected ImagesActivity startGallery(boolean granted) {
        if (granted) {
            // Without this grant the screen asks for permission and loads nothing; the permission
            // test passes false for this reason.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        galleryController = Robolectric.buildActivity(ImagesActivity.class).setup();
        idle();
        return galleryController.get();
    }

    protected static void tap(ImagesActivity activity, int... thumbnails) {
        GridView grid = activity.findViewById(R.id.gridView_images);
        for (int thumbnail : thumbnails) {
            // Child indices follow the grid's laid-out children, so the thumbnail must already be
            // a child.
            grid.getChildAt(thumbnail).performClick();
        }
        idle();
    }

    /** Writes one 60 by 60 image of each colour, selects them in the gallery and joins them. */
    protected OutputImageActivity startOutput(int... colors) throws IOException {
        for (int i = 0; i < colors.length; i++) {
            // Colour i becomes image i and so thumbnail i, which join then taps in that order.
            image(i, 60, 60, colors[i]);
        }
        return join(colors.length);
    }

    /** Taps the first count thumbnails, then finish, and opens the screen that starts. */
    protected OutputImageActivity join(int count) {
        ImagesActivity activity = startGallery(true);
        for (int i = 0; i < count; i++) {
            tap(activity, i);
        }
        activity.findViewById(R.id.imageView_finish_selection).performClick();
        // The output screen is built from the intent the finish button started, as it would be
        // when the app runs.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        outputController = Robolectric.buildActivity(OutputImageActivity.class, intent).setup();
        idle();
        return outputController.get();
    }

    /** Taps a view of the output screen. */
    protected static void click(int id) {
        // Goes through the static act, so it acts on whichever output screen that field holds.
        OutputImageActivity.act.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        // 50 ms of simulated time lets posted work and short animations run without waiting in
        // real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
