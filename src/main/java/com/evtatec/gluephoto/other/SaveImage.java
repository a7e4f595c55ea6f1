/*
 * Saves a bitmap as a new file in the shared Pictures folder, with the format chosen by a type
 * number.
 */
package com.evtatec.gluephoto.other;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveImage {

    /**
     * Writes the bitmap at quality 100 to a new, uniquely named file in Pictures/Glue-Photo: type 1
     * as JPEG, type 2 as PNG. If writing fails the error is only printed.
     */
    public static void save(Bitmap bitmap, int type) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Glue-Photo");
        // The result is ignored because mkdirs also returns false for an existing folder. A folder
        // that cannot be made fails in createTempFile below.
        folder.mkdirs();
        try {
            // createTempFile adds a generated unique part to the name, so repeated saves never
            // overwrite each other.
            File file = File.createTempFile("Glue-Photo-", type == 1 ? ".jpg" : ".png", folder);
            OutputStream outstream = new FileOutputStream(file);
            bitmap.compress(type == 1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, outstream);
            outstream.close();
        } catch (IOException e) {
            System.err.println(e.toString());
        }
    }
}
