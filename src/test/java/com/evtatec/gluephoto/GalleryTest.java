/*
 * Drives the gallery screen through ScreenTest. It checks that every image in the gallery folder
 * becomes a thumbnail and that loading waits for a granted storage permission. It checks that taps
 * and cancels keep the static selection, label and strip in step, that finishing needs at least
 * two picks, and that coming back clears the selection. The last test checks
 * Utils.isConnectedToInternet against the shadow connectivity manager.
 */
package com.evtatec.gluephoto;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtatec.gluephoto.activity.ImagesActivity;
import com.evtatec.gluephoto.activity.OutputImageActivity;
import com.evtatec.gluephoto.other.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends ScreenTest {

    /**
     * Reads the selection label as plain text, so tests compare it with strings such as "Selected
     * Images:3".
     */
    private static String label(ImagesActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView_selected_images)).getText().toString();
    }

    @Test
    public void startShowsEveryImageOfTheGallery() throws Exception {
        image(0, 20, 20, Color.RED);
        image(1, 20, 20, Color.GREEN);
        image(2, 20, 20, Color.BLUE);
        GridView grid = startGallery(true).findViewById(R.id.gridView_images);
        assertEquals(3, grid.getAdapter().getCount());
        // The adapter's items are absolute paths in folder order, so index 1 is image1.png.
        assertEquals(new File(gallery, "image1.png").getAbsolutePath(), grid.getAdapter().getItem(1));
    }

    @Test
    public void withoutPermissionItAsksAndLoadsOnlyOnAGrant() throws Exception {
        image(0, 20, 20, Color.RED);
        ImagesActivity activity = startGallery(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // startGallery(false) grants nothing, so the screen must ask. The request names write
        // permission alone.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        GridView grid = activity.findViewById(R.id.gridView_images);

        // A denial and an empty result, as when the request is dismissed, both leave the grid
        // without an adapter.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(grid.getAdapter());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertNull(grid.getAdapter());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void tapsAppendToTheStripAndTheLabel() throws Exception {
        String red = image(0, 20, 20, Color.RED).getAbsolutePath();
        String green = image(1, 20, 20, Color.GREEN).getAbsolutePath();
        ImagesActivity activity = startGallery(true);
        // Thumbnails are tapped 1, 0, 1, so green is picked twice, and the list keeps that order
        // with the duplicate.
        tap(activity, 1, 0, 1);
        assertEquals("Selected Images:3", label(activity));
        assertEquals(Arrays.asList(green, red, green), ImagesActivity.path_selected_images);
        RecyclerView strip = activity.findViewById(R.id.recyclerview_selected_image);
        assertEquals(3, strip.getChildCount());
    }

    @Test
    public void cancelDropsThatEntryAndCountsDown() throws Exception {
        String red = image(0, 20, 20, Color.RED).getAbsolutePath();
        String green = image(1, 20, 20, Color.GREEN).getAbsolutePath();
        ImagesActivity activity = startGallery(true);
        tap(activity, 0, 1, 0);
        RecyclerView strip = activity.findViewById(R.id.recyclerview_selected_image);
        // Strip child 1 is the green entry of red, green, red. Cancelling it leaves red twice and
        // the count at 2.
        strip.getChildAt(1).findViewById(R.id.selected_image_cancel).performClick();
        idle();
        assertEquals("Selected Images:2", label(activity));
        assertEquals(Arrays.asList(red, red), ImagesActivity.path_selected_images);
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void finishJoinsOnlyTwoOrMoreAndComingBackEmptiesTheSelection() throws Exception {
        image(0, 20, 20, Color.RED);
        ImagesActivity activity = startGallery(true);

        // One tap gives one selection, below the two needed, so finish only shows a toast and
        // starts nothing.
        tap(activity, 0);
        activity.findViewById(R.id.imageView_finish_selection).performClick();
        assertEquals("Please Select Atleast Two Images To Join.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second tap on the same thumbnail makes two entries, which is enough to start the
        // output screen.
        tap(activity, 0);
        activity.findViewById(R.id.imageView_finish_selection).performClick();
        assertEquals(OutputImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Pausing and resuming plays the return from the output screen. Afterwards the count,
        // list, label and strip must all be empty.
        galleryController.pause().resume();
        idle();
        assertEquals(0, ImagesActivity.no_selected_images);
        assertEquals(0, ImagesActivity.path_selected_images.size());
        assertEquals("", label(activity));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview_selected_image)).getChildCount());
    }

    @Test
    public void adsAreAskedForOnlyOnAConnectedActiveNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is connected, so the first check is true.
        assertTrue(Utils.isConnectedToInternet(app));
        // A network marked disconnected, and then no active network at all, must both count as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utils.isConnectedToInternet(app));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.isConnectedToInternet(app));
    }
}
