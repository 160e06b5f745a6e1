/*
 * Stand-in for the in-app billing library of the Cafe Bazaar store: the listener type that the
 * screens keep beside their billing helper.
 */
package app.callback;

public interface BillingSetupListener {
}
