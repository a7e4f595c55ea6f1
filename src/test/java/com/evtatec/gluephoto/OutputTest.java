/*
 * Checks the output screen after a real join through ScreenTest. It covers merged layouts for two
 * to six images in both orientations, the side limit, colour picking, resolution, flip and undo,
 * saving, sharing, and static state across new and recreated screens. Most checks read the shown
 * bitmap through layout(), which turns it into a short string of colour indices, and compare that
 * with rows(), which writes the expected bands compactly.
 */
package com.evtatec.gluephoto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.evtatec.gluephoto.activity.OutputImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import static com.evtatec.gluephoto.activity.OutputImageActivity.act;
import static com.evtatec.gluephoto.activity.OutputImageActivity.imageView_output_image;
import static com.evtatec.gluephoto.activity.OutputImageActivity.relativeLayout_output_image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OutputTest extends ScreenTest {

    /**
     * The index in this array is the digit layout() writes; six colours cover the largest merge.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    private static Bitmap shown() {
        return ((BitmapDrawable) imageView_output_image.getDrawable()).getBitmap();
    }

    /** The shown image as rows of colour indices ('?' for others), sampled on a 6 by 6 grid. */
    private static String layout() {
        Bitmap image = shown();
        StringBuilder rows = new StringBuilder();
        for (int r = 0; r < 6; r++) {
            rows.append(r == 0 ? "" : " ");
            for (int c = 0; c < 6; c++) {
                // Samples the centre of each cell of a 6 by 6 grid. For a 60 px width, columns 0
                // and 5 read x = 5 and x = 55.
                int pixel = image.getPixel((2 * c + 1) * image.getWidth() / 12, (2 * r + 1) * image.getHeight() / 12);
                int index = 0;
                // A pixel matching no colour leaves index at 6, which picks the '?' at the end of
                // the string.
                while (index < COLORS.length && COLORS[index] != pixel) {
                    index++;
                }
                rows.append("012345?".charAt(index));
            }
        }
        return rows.toString();
    }

    /** Bands of rows, top to bottom, each spread evenly over the six sampled rows. */
    private static String rows(String bands) {
        String[] band = bands.split(" ");
        StringBuilder rows = new StringBuilder();
        for (int r = 0; r < 6; r++) {
            // Each sampled row takes band r * n / 6. With two bands, rows 0 to 2 get the first
            // band and rows 3 to 5 the second; with three bands, each band covers two rows.
            rows.append(r == 0 ? "" : " ").append(band[r * band.length / 6]);
        }
        return rows.toString();
    }

    private static void assertIcon(int drawable) {
        // Constant states are compared because getDrawable returns a new instance on each call,
        // while drawables from one resource share their state.
        assertSame(act.getResources().getDrawable(drawable).getConstantState(),
                OutputImageActivity.imageView_output_orientation.getDrawable().getConstantState());
    }

    private static int background() {
        return ((ColorDrawable) relativeLayout_output_image.getBackground()).getColor();
    }

    /** Mime type, width and height of an image file. */
    private static String format(InputStream in) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so type and size are read without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        return options.outMimeType + " " + options.outWidth + "x" + options.outHeight;
    }

    private static String layoutSize() {
        return relativeLayout_output_image.getWidth() + "x" + relativeLayout_output_image.getHeight();
    }

    @Test
    public void mergesTwoToSixImagesBothWaysAndSwapsTheIcon() throws Exception {
        // For each count from 2 to 6, the first string is the layout at start and the second the
        // layout after one orientation click. For four images, "000111 222222 444333" has image 2
        // across the whole middle band.
        String[][] layouts = {
                {"000111", "000000 111111"},
                {"001122", "000000 111111 222222"},
                {"000111 222333", "000222 111333"},
                {"000111 222222 444333", "002244 112233"},
                {"000111 222333 444555", "002244 113355"}};
        for (int count = 2; count <= 6; count++) {
            startOutput(Arrays.copyOf(COLORS, count));
            assertEquals(rows(layouts[count - 2][0]), layout());
            assertIcon(R.drawable.ic_vertical);
            click(R.id.imageView_output_orientation);
            assertEquals(rows(layouts[count - 2][1]), layout());
            assertIcon(R.drawable.ic_horizontal);
            click(R.id.imageView_output_orientation);
            assertEquals(rows(layouts[count - 2][0]), layout());
            assertIcon(R.drawable.ic_vertical);
            click(R.id.imageView_output_back);
        }
    }

    @Test
    public void mergedSidesStayWithinTheMaximum() throws Exception {
        image(0, 1300, 30, Color.RED);
        image(1, 1300, 30, Color.GREEN);
        join(2);
        // Two 1300 px images side by side would be 2600 wide, so 1200 shows the merged width is
        // clamped. The height of 30 is left alone.
        assertEquals(1200, shown().getWidth());
        assertEquals(30, shown().getHeight());
    }

    private static void touch(View view, float x, float y) {
        // x and y are fractions of the view's size, so 1 and 0.5 touch the right edge at mid
        // height.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0));
    }

    @Test
    public void colourPickerRecoloursTheBackgroundOrTintsTheImage() throws Exception {
        startOutput(Color.RED, Color.GREEN);
        click(R.id.imageView_output_background);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // right of the wheel's centre: hue 0
        touch(dialog.findViewById(R.id.colorPicker), 1, 0.5f);
        // The background changes as soon as the wheel is touched, and the image gets no filter
        // from it.
        assertEquals(Color.RED, background());
        assertNull(imageView_output_image.getColorFilter());
        dialog.findViewById(R.id.btn_selectColor).performClick();
        assertFalse(dialog.isShowing());

        click(R.id.imageView_output_shades);
        // below the centre: hue 90
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.colorPicker), 0.5f, 1);
        // The shades picker applies its colour as a MULTIPLY filter on the image and leaves the
        // earlier red background as it was.
        assertEquals(new PorterDuffColorFilter(Color.HSVToColor(new float[]{90, 1, 1}), PorterDuff.Mode.MULTIPLY),
                imageView_output_image.getColorFilter());
        assertEquals(Color.RED, background());
    }

    @Test
    public void aResolutionTileDividesTheImageByItsDigitsAndKeepsTheShadeSingle() throws Exception {
        startOutput(Color.RED, Color.GREEN);
        ((OutputImageActivity) act).changeShades(Color.GRAY);
        // Sizes are read before the dialog opens, since choosing a tile replaces the shown image.
        int width = imageView_output_image.getWidth(), height = imageView_output_image.getHeight();
        click(R.id.imageView_output_resolution);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imageView_resolution_34).performClick();
        // Tile 34 divides the width by 3 and the height by 4, so a 120 by 60 view gives 40 by 15.
        assertEquals(width / 3, shown().getWidth());
        assertEquals(height / 4, shown().getHeight());
        assertFalse(dialog.isShowing());
        // the new image is the untinted capture; the shade stays a filter on it
        assertEquals(Color.RED, shown().getPixel(shown().getWidth() / 4, shown().getHeight() / 2));
    }

    @Test
    public void flipMirrorsAndUndoBringsBackWhiteAndTheLastMerge() throws Exception {
        startOutput(Color.RED, Color.GREEN);
        click(R.id.imageView_output_flip);
        // Flip mirrors the two halves, so red moves to the right.
        assertEquals(rows("111000"), layout());
        ((OutputImageActivity) act).changeBackground(Color.BLUE);
        ((OutputImageActivity) act).changeShades(Color.YELLOW);

        // Undo resets the blue background and yellow shade to white and shows the last merge
        // again, unflipped.
        click(R.id.imageView_output_undo);
        assertEquals(rows("000111"), layout());
        assertEquals(Color.WHITE, background());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY), imageView_output_image.getColorFilter());
    }

    @Test
    public void flipWithNothingMergedLeavesTheImageEmpty() throws Exception {
        // seven images are more than any merge takes
        startOutput(new int[7]);
        // With no merged bitmap, flip leaves the image view without a bitmap rather than failing.
        click(R.id.imageView_output_flip);
        assertNull(shown());
    }

    @Test
    public void saveWritesTheLayoutAsJpegOrPngAndNothingForOtherTypes() throws Exception {
        startOutput(Color.RED, Color.GREEN);
        click(R.id.imageView_output_save);
        // Positive writes one format and negative the other. The sort below puts the .jpg first,
        // so the order of these clicks does not matter.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        click(R.id.imageView_output_save);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Image Successfully Saved.", ShadowToast.getTextOfLatestToast());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Glue-Photo");
        File[] files = folder.listFiles();
        // The comparator looks only at a, which is enough to order two files with different
        // endings.
        Arrays.sort(files, (a, b) -> a.getName().endsWith(".jpg") ? -1 : 1);
        assertEquals(2, files.length);
        // The file keeps the output layout's size, not the merged image's.
        assertEquals("image/jpeg " + layoutSize(), format(new java.io.FileInputStream(files[0])));
        assertEquals("image/png " + layoutSize(), format(new java.io.FileInputStream(files[1])));

        ((OutputImageActivity) act).saveImage(3);
        // Type 3 adds no file, yet the toast count still reaches 3.
        assertEquals(2, folder.listFiles().length);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void shareWritesAJpegToTheMediaStoreAndOffersItsUri() throws Exception {
        startOutput(Color.RED, Color.GREEN);
        click(R.id.imageView_output_share);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent, and its stream URI is read back through the content
        // resolver.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg " + layoutSize(), format(act.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void backClosesTheScreenAndANewOrRecreatedOneMergesOnlyItsSelection() throws Exception {
        OutputImageActivity first = startOutput(Color.RED, Color.GREEN);
        click(R.id.imageView_output_back);
        assertTrue(first.isFinishing());
        // Back also empties the static bitmap list, so the next screen merges only its own
        // selection.
        assertEquals(0, OutputImageActivity.bitmap.size());

        startOutput(Color.BLUE, Color.YELLOW, Color.CYAN);
        // This run's images reuse the earlier file names, so the layout shows blue, yellow and
        // cyan only.
        assertEquals(rows("223344"), layout());
        // as on rotation
        outputController.recreate();
        idle();
        // Recreating must merge the same three images again without adding copies.
        assertEquals(rows("223344"), layout());
    }
}
