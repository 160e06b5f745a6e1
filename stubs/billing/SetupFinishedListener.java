/*
 * Stand-in for the in-app billing library of the Cafe Bazaar store: told when setup has finished.
 */
package billing;

public interface SetupFinishedListener {
    void onSetupFinished(OperationResult result);
}
