package ir.telbelio.motarjemezaer;

final class MarkReadRunnable implements Runnable {

    final ShowTextActivity activity; // Reference to the text-showing activity

    MarkReadRunnable(ShowTextActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends a "read" signal to the server for the displayed push message.
     */
    @Override
    public void run() {
        // item is set only in the push-message path of onCreate, the only place this runnable is
        // posted.
        activity.sendRead(activity.item.id); // Mark message as read
    }
}
