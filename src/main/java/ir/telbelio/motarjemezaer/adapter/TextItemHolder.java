/*
 * Looks up a row's views for one bind: the frame and image used for audio rows, and the text view
 * used for text rows. TextListAdapter shows one of the two and hides the other.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telbelio.motarjemezaer.R;

public class TextItemHolder {
    FrameLayout frame;
    TextView itemText;
    ImageView playIcon;
    final TextListAdapter adapter;

    public TextItemHolder(TextListAdapter adapter, View view) {
        this.adapter = adapter;
        this.frame = (FrameLayout) view.findViewById(R.id.image_text_frame);
        this.itemText = (TextView) view.findViewById(R.id.item_text);
        this.playIcon = (ImageView) view.findViewById(R.id.image_text);
    }

}
