/*
 * Binds an array of strings to list rows. An entry containing ".mp3" or ".MP3" becomes a play icon
 * whose click reports its position, and any other entry becomes styled text. Text binding
 * highlights matches of the current query and turns "(n)" references into enlarged, colored
 * LinkSpans. When a marker such as "bc", "cc", "nc", "#em", "#te", "#sa" or "#pa" appears, the row
 * is centered, cut after the marker and may get a further link. Font and size come from default
 * shared preferences, which getView loads before each bind.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.motarjemezaer.R;
import ir.telbelio.motarjemezaer.StringUtils;
import ir.telbelio.motarjemezaer.PersianTextNormalizer;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {
    Context context;
    String[] texts;
    /**
     * Replaced on every getView call rather than stored on the row view.
     */
    TextItemHolder holder;
    boolean centerText = false;
    boolean centerLayout = false;
    int layoutMode;
    IndexResultListener itemListener;
    StringResultListener linkListener;
    String highlightQuery = "";
    Typeface defaultTypeface;
    Typeface typeface;
    /**
     * Loaded in getView. bindTextItem reads it, so it relies on getView having run first.
     */
    SharedPreferences preferences;
    /**
     * Rebuilt for each bound row, so it only holds the text of the most recent bind.
     */
    SpannableStringBuilder spannedText;

    public TextListAdapter(Context context, String[] texts, boolean centerText,
                           boolean centerLayout, int layoutMode) {
        super();
        this.context = context;
        this.layoutMode = layoutMode;
        this.texts = texts;
        this.centerText = centerText;
        this.centerLayout = centerLayout;
        // Starting font only; getView replaces it for each text row with the file named by the
        // "font_style" preference.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/BYekan.ttf");
        defaultTypeface = Typeface.createFromAsset(context.getAssets(), "font/BYekan.ttf");
    }

    /**
     * Accepts whatever Integer.parseInt accepts: "-3" and "+3" count, while "", " 3" and numbers
     * beyond int range do not.
     */
    public static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Removes highlighting; notifyDataSetChanged makes the list rebind its visible rows.
     */
    public void clear() {
        highlightQuery = "";
        notifyDataSetChanged();
    }

    public void setItemListener(IndexResultListener listener) {
        itemListener = listener;
    }

    public void setLinkListener(StringResultListener listener) {
        linkListener = listener;
    }

    /**
     * Stores the query that bindTextItem highlights in every row, then asks the list to redraw.
     */
    public void setHighlightQuery(String query, int resultIndex) {
        highlightQuery = query;
        notifyDataSetChanged();
    }

    public void bindTextItem(String str, TextItemHolder holder, int position, View convertView) {
        // Default size is one third of the way from the minimum to the maximum dimension; with min
        // 12 and max 24 it is 12 + (24 - 12) / 3 = 16. It is used only when the "font_size"
        // preference is absent.
        float fontSize = ((context.getResources().getDimension(R.dimen.font_size_max) - context
                .getResources().getDimension(R.dimen.font_size_min)) / 3)
                + context.getResources().getDimension(R.dimen.font_size_min);

        spannedText = new SpannableStringBuilder(str);
        // Matching runs on letter-normalized copies of row and query, so letter variants still
        // match. Each search starts at the end of the previous match, and the loop stops once the
        // returned range is empty.
        if (highlightQuery.length() > 0) {
            int currentIndex = 0;
            while (true) {
                Pair matchRange = StringUtils.findMatchRange(PersianTextNormalizer.normalizeLetters(str),
                        PersianTextNormalizer.normalizeLetters(highlightQuery), currentIndex);
                int matchStart = (Integer) matchRange.first;
                int matchEnd = (Integer) matchRange.second;
                if (matchEnd <= matchStart) {
                    break;
                }

                // highlight
                spannedText.setSpan(new BackgroundColorSpan(Color.parseColor("#CDAE72")),
                        matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                currentIndex = matchEnd;
            }
        }

        // Link spans respond to taps only under LinkMovementMethod. It is set once and kept when
        // the view is reused.
        MovementMethod m = holder.itemText.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            holder.itemText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        int lastIndex = -1;
        ArrayList<Integer> startPositions = new ArrayList<Integer>();
        ArrayList<Integer> endPositions = new ArrayList<Integer>();
        // Collects "(n)" references with an integer n, with exclusive ends: "(12)" at index 5
        // gives 5 to 9. A "(" with no ")" after it ends the scan.
        while (lastIndex < str.length()) {
            // Advancing before the search moves past the ")" of the previous pair; on the first
            // pass it moves from -1 to 0.
            lastIndex++;
            if ((lastIndex = str.indexOf("(", lastIndex)) == -1) {
                break;
            }
            int end = str.indexOf(")", lastIndex);
            if (end == -1) {
                break;
            }
            String numeric = str.substring(lastIndex + 1, end);
            if (isNumeric(numeric)) {
                startPositions.add(lastIndex);
                endPositions.add(end + 1);
            }
            // Resuming from the ")" keeps pairs from overlapping.
            lastIndex = end;
        }
        // Each reference gets 1.5x size, the highlight color as text color, and a LinkSpan whose
        // target is the whole "(n)" text.
        for (int j = 0; j < startPositions.size(); j++) {
            if ((startPositions.get(j)) >= 0) {
                LinkSpan span = new LinkSpan(this, str.substring(startPositions.get(j),
                        endPositions.get(j)));
                spannedText.setSpan(new RelativeSizeSpan(1.5f), startPositions.get(j),
                        endPositions.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedText.setSpan(new ForegroundColorSpan(Color.parseColor("#CDAE72")),
                        startPositions.get(j), endPositions.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedText.setSpan(span, startPositions.get(j), endPositions.get(j),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A marker anywhere in the string switches to centered, marker-specific rendering. The
        // chain below picks the first marker in this listed order, not the earliest by position.
        if ((str.indexOf("bc") > -1) || (str.indexOf("cc") > -1) || (str.indexOf("nc") > -1)
                || (str.indexOf("#em") > -1) || (str.indexOf("#te") > -1)
                || (str.indexOf("#sa") > -1) || (str.indexOf("#pa") > -1)) {
            holder.itemText.setGravity(Gravity.CENTER);

            if (str.indexOf("bc") > -1) {
                holder.itemText.setTextSize(Float.parseFloat(preferences.getString("font_size",
                        String.valueOf(fontSize))));
                // Enlarges everything from index 1 on, then shows only the text after "bc". For
                // "bcHello" the span covers 1..7 and the shown "Hello" is all at 1.5x.
                spannedText.setSpan(new RelativeSizeSpan(1.5f), 1,
                        str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The builder's subSequence keeps the spans set above, clipped to the shown range,
                // so highlights and reference links survive the cut.
                holder.itemText.setText(spannedText.subSequence(str.indexOf("bc") + 2,
                        spannedText.length()));
            } else if (str.indexOf("cc") > -1) {
                holder.itemText.setTextSize(Float.parseFloat(preferences.getString("font_size",
                        String.valueOf(fontSize))));
                holder.itemText.setText(spannedText.subSequence(str.indexOf("cc") + 2,
                        spannedText.length()));
            } else if (str.indexOf("nc") > -1) {
                holder.itemText.setTextSize(Float.parseFloat(preferences.getString("font_size",
                        String.valueOf(fontSize))));
                holder.itemText.setText(spannedText.subSequence(str.indexOf("nc") + 2,
                        spannedText.length()));
            } else if (str.indexOf("#em") > -1) {
                // The target is everything after the first three characters, which is the text
                // after "#em" when the string starts with it. LinkSpan sends it to email only if
                // it contains "@".
                String email = str.substring(3, str.length());

                LinkSpan span = new LinkSpan(this, email);
                spannedText.setSpan(span, str.indexOf("#em") + 3, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemText.setTextSize(Float.parseFloat(preferences.getString("font_size",
                        String.valueOf(fontSize))));
                holder.itemText.setText(spannedText.subSequence(str.indexOf("#em") + 3,
                        spannedText.length()));
            } else if (str.indexOf("#te") > -1) {
                // LinkSpan dials only when this text contains one of its fixed numbers; any other
                // text falls through to its later branches.
                String telephone = str.substring(3, str.length());

                LinkSpan span = new LinkSpan(this, telephone);
                spannedText.setSpan(span, str.indexOf("#te") + 3, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemText.setTextSize(Float.parseFloat(preferences.getString("font_size",
                        String.valueOf(fontSize))));
                holder.itemText.setText(spannedText.subSequence(str.indexOf("#te") + 3,
                        spannedText.length()));
            } else if (str.indexOf("#sa") > -1) {
                holder.itemText.setTextSize(Float.parseFloat(preferences.getString("font_size",
                        String.valueOf(fontSize))));
                // This branch alone parses the rest as HTML. Because toString keeps only plain
                // characters, the spans built above are not carried over, and LinkMovementMethod
                // makes anchors from the HTML respond.
                holder.itemText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.itemText.setText(Html.fromHtml(spannedText.subSequence(str.indexOf("#sa") + 3, spannedText.length()).toString()));
            } else if (str.indexOf("#pa") > -1) {
                // Same target rule as "#em": the text after the first three characters, routed by
                // content inside LinkSpan.
                LinkSpan span = new LinkSpan(this, str.substring(3, str.length()));
                spannedText.setSpan(span, str.indexOf("#pa") + 3, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemText.setTextSize(Float.parseFloat(preferences.getString("font_size",
                        String.valueOf(fontSize))));
                holder.itemText.setText(spannedText.subSequence(str.indexOf("#pa") + 3,
                        spannedText.length()));
            }
        } else {
            // Rows with at least one "(n)" reference are centered, like rows under either center
            // flag; all other rows align right.
            if (startPositions.size() > 0 || centerText || centerLayout) {
                holder.itemText.setGravity(Gravity.CENTER);
            } else {
                holder.itemText.setGravity(Gravity.RIGHT);
            }

            holder.itemText.setTextSize(Float.parseFloat(preferences.getString("font_size",
                    String.valueOf(fontSize))));
            holder.itemText.setText(spannedText);
        }
    }

    public int getCount() {
        return texts.length;
    }

    public Object getItem(int position) {
        return texts[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when one is given, but still builds a new holder through findViewById.
     * Preferences are reloaded here because bindTextItem reads them.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_show_text, null);
        }
        holder = new TextItemHolder(this, convertView);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String str = (String) getItem(position);

        // A substring test, so ".mp3" anywhere in the entry, not only at its end, makes it an
        // audio row. The click reports only the position.
        if (str.indexOf(".mp3") > -1 || str.indexOf(".MP3") > -1) {
            holder.itemText.setVisibility(View.GONE);
            holder.frame.setVisibility(View.VISIBLE);
            holder.playIcon.setBackgroundResource(R.drawable.btn_play);
            PlayClickListener playClickListener = new PlayClickListener(this, position);
            holder.playIcon.setOnClickListener(playClickListener);
        } else {

            holder.itemText.setVisibility(View.VISIBLE);
            holder.frame.setVisibility(View.GONE);
            // The font file is named by the "font_style" preference under the assets "font"
            // folder. A new Typeface is created for each text row bound.
            typeface = Typeface.createFromAsset(context.getAssets(), "font/"
                    + preferences.getString("font_style", "BYekan.ttf"));
            holder.itemText.setTypeface(typeface);


            bindTextItem((String) getItem(position), holder, position, convertView);
        }
        return convertView;
    }
}
