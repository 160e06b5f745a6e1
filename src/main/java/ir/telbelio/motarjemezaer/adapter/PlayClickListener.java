/*
 * Handles taps on an audio row's play icon by passing the row position it was built with to the
 * adapter's item listener.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {
    public int position;
    final TextListAdapter adapter;

    public PlayClickListener(TextListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        adapter.itemListener.onIndexSelected(position);
    }
}
