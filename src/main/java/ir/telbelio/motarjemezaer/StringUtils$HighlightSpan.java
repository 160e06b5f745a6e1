package ir.telbelio.motarjemezaer;

import android.text.style.BackgroundColorSpan;

/**
 * A background-colour span with its own type, so these highlights can be queried by class apart
 * from other BackgroundColorSpans.
 */
class StringUtils$HighlightSpan extends BackgroundColorSpan {

    public StringUtils$HighlightSpan(int color) {
        super(color);
    }
}
