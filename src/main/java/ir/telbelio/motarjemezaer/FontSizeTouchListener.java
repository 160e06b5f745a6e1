/*
 * Saves the seek bar's position as a font size whenever the bar is touched. Progress plus the
 * minimum font dimension is stored as a string under "font_size", and the text adapter is cleared.
 * For example, progress 6 with a 12-pixel minimum stores "18".
 */
package ir.telbelio.motarjemezaer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

final class FontSizeTouchListener implements View.OnTouchListener {
    final ShowTextActivity activity;

    FontSizeTouchListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SeekBar seekBar = (SeekBar) v;
        activity.editor = activity.preferences.edit();
        activity.editor.putString(
            "font_size",
            String.valueOf(seekBar.getProgress() + (int) activity.getResources().getDimension(R.dimen.font_size_min))
        );
        activity.editor.commit();
        activity.adapter.clear();
        // Returning false lets the SeekBar handle the same event, so dragging still moves it.
        return false;
    }
}
