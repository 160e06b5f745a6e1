/*
 * Callback contract for reporting a selected string value.
 */
package ir.telbelio.motarjemezaer.adapter;

public interface StringResultListener {
    void onStringSelected(String value);
}
