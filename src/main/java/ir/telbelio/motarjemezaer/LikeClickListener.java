package ir.telbelio.motarjemezaer;

import android.os.Handler;
import android.view.View;

final class LikeClickListener implements View.OnClickListener {

    final ShowTextActivity activity; // Reference to the activity

    LikeClickListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    /**
     * Triggers a server request to mark the message as liked.
     */
    @Override
    public void onClick(View view) {
        (new Handler()).post(new LikeRunnable(this)); // Send like
    }
}
