/*
 * Holds the progress counters for one download and starts a DownloadRunnable thread that fills
 * them in; setListener can be chained after download.
 */
package service;

public class Download {

    public int total = 0;
    public int downloaded = 0;
    public int percent = 0;

    ProgressListener listener;
    
    public Download download(String url) {
    	new Thread(new DownloadRunnable(this, url)).start();
    	return this;
    }
    
    public Download setListener(ProgressListener listener) {
    	this.listener = listener;
    	return this;
    }
    


}
