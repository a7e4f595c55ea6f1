// Stand-in for the colour-picker library's listener (not served here): callers override what they need.
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {

    public void onColorSelected(int color) {
    }
}
