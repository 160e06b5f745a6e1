/*
 * Callback contract for reporting a selected integer index.
 */
package ir.telbelio.motarjemezaer.adapter;

public interface IndexResultListener {
    void onIndexSelected(int index);
}
