package ir.telbelio.motarjemezaer;

final class LikeRunnable implements Runnable {

    final LikeClickListener clickListener; // Reference to outer listener

    LikeRunnable(LikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sends the like request to the server for the current push message.
     */
    @Override
    public void run() {
        // item is non-null only for push messages, the only case where the like button is shown.
        clickListener.activity.sendLike(clickListener.activity.item.id);
    }
}
