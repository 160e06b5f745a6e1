/*
 * A progress listener whose onProgress does nothing, so any download it is attached to reports
 * progress nowhere.
 */
package service;

final class NoOpProgressListener implements ProgressListener {
    
    final NotificationLoader task;

    NoOpProgressListener(NotificationLoader task) {
        this.task = task;
    }
    
    @Override
    public void onProgress(int percent, int downloaded, int total) {
    }
}
