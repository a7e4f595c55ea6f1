/*
 * Runs the gallery screen once over a chosen folder without asserting anything. It points the
 * MediaStoreProvider at the folder, grants read permission, starts the screen and lets loading
 * settle. It then prints the thumbnail count and the selection label and draws the window into
 * target/start-screen.png.
 */
package com.evtatec.gluephoto;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evtatec.gluephoto.activity.ImagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mediastore.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -B -q test -Dtest=Start [-Dgallery=folder]`. Starts the gallery screen over a
 * folder of images (default stubs/gallery), prints what it shows and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A relative -Dgallery path is resolved against the working directory.
        mediaStore.folder = new File(System.getProperty("gallery", "stubs/gallery")).getAbsoluteFile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class).setup().get();
        // One hundred rounds of 50 ms looper time, each with a 20 ms real sleep, give about two
        // seconds of real time. Work running off the main looper can then post its results.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        GridView grid = activity.findViewById(R.id.gridView_images);
        System.out.println("Gallery of " + mediaStore.folder + ": " + grid.getAdapter().getCount() + " thumbnails");
        System.out.println("Selection label: \"" + ((TextView) activity.findViewById(R.id.textView_selected_images)).getText() + "\"");
        View screen = activity.getWindow().getDecorView();
        // The window's decor view is already laid out, so its width and height size the capture.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // the first draw starts the thumbnails' fade-in, the second shows them faded in
        screen.draw(new Canvas(bitmap));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        // target is the Maven build folder, so the PNG lands beside the build output.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved as " + png);
    }
}
