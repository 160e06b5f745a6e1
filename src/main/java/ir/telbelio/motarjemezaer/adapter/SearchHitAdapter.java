/*
 * Renders search hits as list rows. With match lists set, each row loads its node by id, picks one
 * "%"-separated part, strips the markers and ".mp3" lines, and highlights the match. It then cuts
 * a word window around the match, optionally prefixed by the node's path and followed by a small
 * centred path note. The "search_content" preference chooses column 3 or column 1 as the source
 * text and whether the note is added; "search_title" controls the prefix. All four match lists
 * must be set together before getView runs.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.motarjemezaer.R;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter for search hits. Once match lists are set, each row shows a window of words around
 * one match. Otherwise each row shows its plain text as given.
 */
public class SearchHitAdapter extends BaseAdapter {
    /**
     * Number of word boundaries kept on each side of the match, e.g. up to 10 before the match
     * start and 10 after the match end.
     */
    private static int contextWordCount = 10;
    /**
     * Rows shown as they are when resultIds is null; getView casts each entry to CharSequence.
     */
    ArrayList plainTexts;
    /**
     * resultIds, partIndexes, matchStarts and matchEnds are parallel lists indexed by row
     * position, so each must hold at least getCount() entries.
     */
    ArrayList resultIds;
    ArrayList partIndexes;
    ArrayList matchStarts;
    ArrayList matchEnds;
    Context context;
    /**
     * Reread on every getView call, so a settings change shows at the next redraw.
     */
    SharedPreferences preferences;
    Typeface typeface;
    TreeNodeDatabase database;
    /**
     * Holds only the holder of the most recently bound row; each getView call replaces it.
     */
    SearchResultViewHolder viewHolder;

    /**
     * Loads the font asset and opens the database once per adapter. Neither mode is set yet, so
     * getCount returns 0 until setTexts or setSearchResults is called.
     */
    public SearchHitAdapter(Context context) {
        this.context = context;
        plainTexts = null;
        typeface = Typeface.createFromAsset(context.getAssets(), "font/BYekan.ttf");
        database = new TreeNodeDatabase(context);
    }


    /**
     * Drops both modes. Each setter calls notifyDataSetChanged, so clearing notifies twice and
     * ends with a count of 0.
     */
    public void clear() {
        setSearchResults(null, null, null, null);
        setTexts(null);
    }

    public void setTexts(ArrayList texts) {
        this.plainTexts = texts;
        notifyDataSetChanged();
    }

    /**
     * The lists are stored as given, so later changes to them show up at the next redraw.
     */
    public void setSearchResults(ArrayList resultIds, ArrayList partIndexes, ArrayList matchStarts,
                                 ArrayList matchEnds) {
        this.resultIds = resultIds;
        this.partIndexes = partIndexes;
        this.matchStarts = matchStarts;
        this.matchEnds = matchEnds;
        notifyDataSetChanged();
    }

    /**
     * Match lists take priority over plain texts. With neither set the list is empty.
     */
    public int getCount() {
        // The count keys on matchStarts while getView branches on resultIds, so the two must be
        // null or non-null together.
        return matchStarts == null ? (this.plainTexts == null ? 0 : this.plainTexts.size())
                : this.matchStarts.size();
    }

    /**
     * Items carry no data, so callers must work by position.
     */
    public Object getItem(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled view is reused. With a null parent, the root
        // layout parameters of the layout are not applied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_show_search, null);
        }
        // A new holder is built on every bind, even for recycled views, so no per-row state
        // survives between binds.
        this.viewHolder = new SearchResultViewHolder(this, convertView);
        viewHolder.textView.setVisibility(View.VISIBLE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        viewHolder.textView.setTypeface(typeface);
        // Fallback size sits one third of the way from the minimum to the maximum dimension, e.g.
        // min 12 and max 24 give 16. It is used only when "font_size" is absent.
        float fontSize = ((context.getResources().getDimension(R.dimen.font_size_max) - context
                .getResources().getDimension(R.dimen.font_size_min)) / 3)
                + context.getResources().getDimension(R.dimen.font_size_min);
        // The size is stored as a string and parsed here, so a non-numeric stored value throws
        // NumberFormatException.
        viewHolder.textView.setTextSize(Float.parseFloat(preferences.getString("font_size", String
                .valueOf(fontSize))));
        if (resultIds == null) {
            viewHolder.textView.setText((CharSequence) plainTexts.get(position));
        } else {
            // The cursor must return a row, or the getString calls on columns 1, 3 and 8 below
            // fail.
            Cursor cursor = database
                    .getNodeById(((Integer) resultIds.get(position)).intValue());
            cursor.moveToFirst();
            // Direction marks become spaces one for one, so the text keeps its length and offsets
            // stay aligned.
            String str = preferences.getString("search_content", "true").equals("true") ? cursor
                    .getString(3).replace('\u200f', ' ').replace('\u200e', ' ') : cursor.getString(1);
            // Node text is split into "%"-separated parts, and partIndexes picks the part the
            // match was found in.
            String[] parts = str.split("%");

            // String.split drops trailing empty parts, so a part index at or beyond the remaining
            // length throws.
            str = parts[((Integer) partIndexes.get(position)).intValue()];
            // Match offsets are applied to the text after these removals and after dropping ".mp3"
            // lines, so they must index that cleaned text.
            str = str.replace("#bc", "");
            str = str.replace("#cc", "");

            // Lines are rejoined with "\r\n" except after the last one. If the last line is an
            // ".mp3" line, it is skipped, which leaves a trailing "\r\n". For example,
            // "a\r\nx.mp3" becomes "a\r\n".
            parts = str.split("\r\n");
            String searchResult = "";
            for (int j = 0; j < parts.length; j++) {
                if (parts[j].indexOf(".mp3") != -1) {
                    continue;
                }
                searchResult += parts[j];

                if (j < parts.length - 1) {
                    searchResult += "\r\n";
                }
            }

            Spannable spannedText = SpannableStringBuilder.valueOf(searchResult);
            // The highlight is copied later into the trimmed buffer by its span class.
            spannedText.setSpan(new BackgroundColorSpan(Color.parseColor("#CDAE72")),
                    (Integer) matchStarts.get(position), (Integer) matchEnds.get(position),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Iterate on word boundaries in the text
            BreakIterator wordIterator = BreakIterator.getWordInstance(new Locale("ar", "AE"));
            // Boundaries come from the plain string; its indexes match the spannable because both
            // hold the same characters.
            wordIterator.setText(spannedText.toString());
            SpannableStringBuilder rowText;
            {
                SpannableStringBuilder spannedTextBuffer = new SpannableStringBuilder();
                int wordCount = 0;
                // Word boundaries fall on both edges of each space, so ten boundaries cover about
                // five words. For example, with a boundary every 5 characters and a match start of
                // 20, the walk steps to 15, 10, 5 and 0, then preceding(0) returns DONE after four
                // steps.
                int windowStart = (Integer) matchStarts.get(position);
                // Walks back up to contextWordCount word boundaries from the match start, stopping
                // early at the start of the text.
                while (wordCount < contextWordCount) {
                    // preceding throws if its offset lies outside the text, so every match offset
                    // must be within 0 and the cleaned text's length.
                    int boundary = wordIterator.preceding(windowStart);
                    if (boundary == BreakIterator.DONE) {
                        break;
                    }
                    wordCount++;
                    windowStart = boundary;
                }
                wordCount = 0;
                int windowEnd = (Integer) matchEnds.get(position);
                // Same walk forward from the match end. windowEnd stays at the match end when no
                // boundary follows.
                while (wordCount < contextWordCount) {
                    // following returns DONE once windowEnd reaches the text's length. A match
                    // ending at the last character therefore gets no trailing context.
                    int boundary = wordIterator.following(windowEnd);
                    if (boundary == BreakIterator.DONE) {
                        break;
                    }
                    wordCount++;
                    windowEnd = boundary;
                }
                // An empty window adds nothing, so the row then shows only the note, if any.
                if (windowEnd > windowStart) {
                    // The leading ellipsis appears only when the window does not begin at offset
                    // 0.
                    if (windowStart > 0) {
                        spannedTextBuffer.append("... ");
                    }
                    if (preferences.getString("search_title", "true").equals("true")) {
                        // Column 8 holds a "/"-separated path and must have at least two segments,
                        // which become the row prefix.
                        String[] names = cursor.getString(8).split("/");
                        spannedTextBuffer.append(names[0] + " / " + names[1] + " / ");
                    }
                    // offset marks where the cleaned text begins, so the highlight lands at offset
                    // + (matchStart - windowStart). With a prefix of 12, windowStart 40 and match
                    // start 55 it starts at 27.
                    int offset = spannedTextBuffer.length();
                    spannedTextBuffer.append(searchResult, windowStart, windowEnd);
                    // Spans are clipped to the match range and shifted to the destination offset.
                    // Only BackgroundColorSpan is copied, so the highlight is the only styling
                    // carried into the row.
                    TextUtils.copySpansFrom(spannedText, (Integer) matchStarts.get(position),
                            (Integer) matchEnds.get(position), BackgroundColorSpan.class,
                            spannedTextBuffer, offset + ((Integer) matchStarts.get(position) - windowStart));

                    // spannedText holds exactly searchResult's characters, so this tests whether
                    // the window stopped before the end of the cleaned text.
                    if (windowEnd < spannedText.length()) {
                        spannedTextBuffer.append(" ...");
                    }
                }
                rowText = spannedTextBuffer;
            }

            // When content is searched, the column-8 path is appended below in smaller, coloured,
            // centred text.
            if (preferences.getString("search_content", "true").equals("true")) {
                // The two newlines put the note in its own paragraph, which the paragraph-level
                // AlignmentSpan needs in order to centre it without moving the excerpt.
                String note = "\n\n" + cursor.getString(8);
                Spannable spannedNote = new SpannableString(note);
                RelativeSizeSpan span = new RelativeSizeSpan(0.65f); // small
                spannedNote.setSpan(span, 0, spannedNote.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same colour as the highlight, given as an opaque ARGB integer.
                spannedNote.setSpan(new ForegroundColorSpan(0xffcdae72), 0, spannedNote.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedNote.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0,
                        spannedNote.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                rowText.append(spannedNote);
            }
            // Closed only after the last column read, because the note above still reads column 8.
            cursor.close();
            viewHolder.textView.setText(rowText);
        }

        return convertView;
    }

}
