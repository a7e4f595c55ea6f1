/*
 * Checks stickers on the output screen after a two-image join: text stickers from the text dialog,
 * emoji stickers from the sticker dialog, and hiding of their controls. The newest sticker is the
 * last child of relativeLayout_output_image. Controls are counted by drawing that layout and
 * counting pure blue and red pixels, which the yellow and cyan images never produce.
 */
package com.evtatec.gluephoto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtatec.gluephoto.activity.OutputImageActivity;
import com.evtatec.gluephoto.widgets.StickerImageView;
import com.evtatec.gluephoto.widgets.StickerTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static com.evtatec.gluephoto.activity.OutputImageActivity.act;
import static com.evtatec.gluephoto.activity.OutputImageActivity.relativeLayout_output_image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StickerTest extends ScreenTest {

    private static View lastSticker() {
        // The layout holds one child before any sticker, so the newest sticker is always last.
        return relativeLayout_output_image.getChildAt(relativeLayout_output_image.getChildCount() - 1);
    }

    @Test
    public void doneAddsATextStickerAndEmptyTextAddsNone() throws Exception {
        startOutput(Color.YELLOW, Color.CYAN);
        click(R.id.imageView_output_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_add_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done with empty text closes the dialog but adds no child, so the layout still holds only
        // its first child.
        assertFalse(dialog.isShowing());
        assertEquals(1, relativeLayout_output_image.getChildCount());

        click(R.id.imageView_output_text);
        dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.editText_add_text);
        field.setText("Hello");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals(2, relativeLayout_output_image.getChildCount());
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches text case-insensitively as a substring; one match means one
        // view of the sticker holds the text.
        lastSticker().findViewsWithText(shown, "Hello", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(lastSticker() instanceof StickerTextView);
        assertEquals(1, shown.size());

        // a closed screen leaves no stickers behind in the static list
        outputController.pause().stop().destroy();
        // Destroying the screen must empty the static stickerTextView list, or a later screen
        // would begin with stale entries.
        assertEquals(0, OutputImageActivity.stickerTextView.size());
    }

    @Test
    public void theStickerDialogOffersTwentyEmojisAndATapAddsThatOne() throws Exception {
        startOutput(Color.YELLOW, Color.CYAN);
        click(R.id.imageView_output_emoji);
        LinearLayout emojis = ShadowDialog.getLatestDialog().findViewById(R.id.stickerll1);
        assertEquals(20, emojis.getChildCount());
        // Child 4 is the fifth emoji, so the sticker must show emoji_5.
        emojis.getChildAt(4).performClick();
        StickerImageView sticker = (StickerImageView) lastSticker();
        // Child 0 of a sticker is its delete label and child 1 its content.
        assertSame(act.getResources().getDrawable(R.drawable.emoji_5).getConstantState(),
                ((ImageView) sticker.getChildAt(1)).getDrawable().getConstantState());
    }

    /** Pixels of the stickers' control items: the blue border and the red delete button. */
    private static int controlPixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // Only exact blue and red count, so the images' yellow and cyan and the label's
                // white text add nothing.
                count += pixel == Color.BLUE || pixel == Color.RED ? 1 : 0;
            }
        }
        return count;
    }

    private static int controlPixelsShown() {
        // Idling first lets pending layout and visibility changes take effect before the draw.
        idle();
        Bitmap shown = Bitmap.createBitmap(relativeLayout_output_image.getWidth(), relativeLayout_output_image.getHeight(), Bitmap.Config.ARGB_8888);
        relativeLayout_output_image.draw(new Canvas(shown));
        return controlPixels(shown);
    }

    @Test
    public void aTapOnTheImageAreaOrSaveHidesEveryStickersControls() throws Exception {
        startOutput(Color.YELLOW, Color.CYAN);
        ((OutputImageActivity) act).addText("Hi");
        OutputImageActivity.addStickers(R.drawable.emoji_1);
        assertTrue(controlPixelsShown() > 0);
        // A click on the image area hides the controls of every sticker at once, text and emoji
        // alike.
        click(R.id.relativeLayout_output_image);
        assertEquals(0, controlPixelsShown());

        // a touch on a sticker shows its controls again; save hides them before the capture
        lastSticker().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The ACTION_DOWN at 1,1 makes onTouchEvent show this sticker's border and delete label
        // again.
        assertTrue(controlPixelsShown() > 0);
        click(R.id.imageView_output_save);
        // The capture must come after the controls are hidden, so the saved file holds no control
        // pixels.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Glue-Photo").listFiles();
        // The decoded saved file is checked, not the layout on screen.
        assertEquals(0, controlPixels(BitmapFactory.decodeFile(saved[0].getPath())));
    }
}
