/*
 * Opens a dialog with a transparent background and one text field. The keyboard's Done action
 * passes non-empty text to OutputImageActivity.addText and closes the dialog.
 */
package com.evtatec.gluephoto.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatec.gluephoto.R;
import com.evtatec.gluephoto.activity.OutputImageActivity;

public class AddTextDialog {

    public static void text(final OutputImageActivity context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_add_text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText editText_add_text = dialog.findViewById(R.id.editText_add_text);

        editText_add_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only Done is consumed. Every other action returns false, so the field's default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Empty input closes the dialog without adding anything. Text made only of
                    // spaces still passes, since only the length is checked.
                    if (editText_add_text.getText().toString().length() > 0)
                    {
                        context.addText(editText_add_text.getText().toString());
                    }

                    dialog.dismiss();
                    handled = true;
                }
                return handled;
            }
        });



        dialog.show();
    }
}
