/*
 * Provides matching that ignores accents and letter variants, for highlighting search hits in
 * text. findMatchRange scans the content from a start index, skips nonspacing marks and compares
 * characters after normalizeChar. It returns a Pair of the start and exclusive end, or (-1, -1)
 * when nothing matches.
 */
package ir.telbelio.motarjemezaer;

import android.text.style.BackgroundColorSpan;
import android.util.Pair;

import java.text.Normalizer;

public class StringUtils {
    private static Character veryLow = ' ';
    private static String noise = " \u200c\u200e\u200f";
    private static String upperGroup = "\u0622\u0623\u0625\u0626\u0649\u06cc\u0629\u0624\u06a9";
    private static String lowerGroup = "\u0627\u0627\u0627\u064a\u064a\u064a\u0647\u0648\u0643";
    private static int veryLightSimilarity = 6;
    private static int lightSimilarity = 8;
    private static int medSimilarity = 200;

    /**
     * Maps each character found in upperGroup to the character at the same index of lowerGroup,
     * and each noise character to a space. The lookup lower-cases first, but other characters are
     * returned as given. Both group strings must stay the same length.
     */
    public static char normalizeChar(char ch) {
        int index = upperGroup.indexOf(Character.toLowerCase(ch));
        if(index >= 0) {
            ch = lowerGroup.charAt(index);
        } else if(noise.indexOf(ch) >= 0) {
            ch = veryLow;
        }
        return ch;
    }

    public static Pair findMatchRange(CharSequence content, String filter, int startIndex) {
        int contentLen = content.length();
        filter = removeDiacritics(filter);
        int filterLen = filter.length();
        // An empty filter, or one longer than the content, cannot match.
        if(contentLen < filterLen || filterLen <= 0) {
            return new Pair(-1, -1);
        }

        int matchedChars = 0;
        int matchStart = startIndex;
        int pos = startIndex;
        while(pos <= contentLen) {
            if(matchedChars >= filterLen) {
                // Marks that trail the last matched letter are included in the range end.
                while(pos < contentLen && Character.getDirectionality(content.charAt(pos)) == Character.DIRECTIONALITY_NONSPACING_MARK) {
                    pos++;
                }
                return new Pair(matchStart, pos);
            }

            if(pos >= contentLen) {
                break;
            }
            Character ch = content.charAt(pos);
            if(Character.getDirectionality(ch) == Character.DIRECTIONALITY_NONSPACING_MARK) {
                pos++;
                continue;
            }
            char x = normalizeChar(ch);
            if(x == normalizeChar(filter.charAt(matchedChars))) {
                if(matchedChars == 0) {
                    matchStart = pos;
                }
                matchedChars++;
            } else {
                // A failed partial match starts again one character after its start.
                if(matchedChars > 0) {
                    // For example, with content "aab" and filter "ab", the a at 0 matches and the
                    // second a fails. pos rewinds to 0, advances to 1, and the match returns (1,
                    // 3).
                    pos = matchStart;
                }
                matchedChars = 0;
            }
            pos++;
        }

        return new Pair(-1, -1);
    }

    public static String removeDiacritics(String str)
    {
        // NFD splits accented letters into a base letter plus combining marks, and \p{Mn} removes
        // the marks, so "é" becomes "e".
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{Mn}", "");
    }

    static class HighlightSpan extends BackgroundColorSpan {

        public HighlightSpan(int color) {
            super(color);
        }
    }
}
