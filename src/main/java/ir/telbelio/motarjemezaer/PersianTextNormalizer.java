/*
 * Rewrites Arabic kaf and yeh as their Persian forms, so typed queries match stored titles.
 */
package ir.telbelio.motarjemezaer;

public class PersianTextNormalizer {
    public static String normalizeLetters(String query) {
        query = query.replaceAll("ك", "ک");
        query = query.replaceAll("ي", "ی");
        return query;
    }
}
