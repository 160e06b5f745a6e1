/*
 * Stand-in for the in-app billing library of the Cafe Bazaar store (a billing service, not rebuilt
 * here): the outcome of one billing operation.
 */
package billing;

public class OperationResult {
    final boolean success;
    final String message;

    public OperationResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return message;
    }
}
