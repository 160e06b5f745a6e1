/*
 * A callback that receives a download's percent, bytes so far and total length.
 */
package service;

public interface ProgressListener {
    void onProgress(int percent, int downloaded, int total);
}
