/*
 * Static helpers shared by the screens: a network check, one app-wide progress dialog, and a clamp
 * that keeps each side of a merged image at most 1200 pixels.
 */
package com.evtatec.gluephoto.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * The longest side a merged image gets, so a merge of large photos stays bounded.
     */
    private static final int MAX_IMAGE_SIDE = 1200;
    /**
     * Held statically so hideProgressDialog can reach the dialog from any screen; it is null when
     * none is showing.
     */
    private static ProgressDialog progressDialog;

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network at all, the check counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Only one dialog is shown at a time: a dialog still showing is hidden first.
     */
    public static void showProgressDialog(Activity activity, String message) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, message);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static int getImageWidth(int width) {
        // Each side is clamped alone, so 1300 by 30 becomes 1200 by 30 and the aspect ratio is not
        // kept.
        return Math.min(width, MAX_IMAGE_SIDE);
    }

    public static int getImageHeight(int height) {
        return Math.min(height, MAX_IMAGE_SIDE);
    }
}
