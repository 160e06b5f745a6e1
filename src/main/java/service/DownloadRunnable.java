/*
 * Runs on its own thread and fetches one URL with HTTP GET into G.storageDir. As each chunk
 * arrives it updates the owning Download's total, downloaded and percent fields, and hands
 * progress to the UI by posting a ProgressRunnable to G.handler. A file that already exists is
 * reported as complete and is not fetched again.
 */
package service;

import ir.telbelio.motarjemezaer.G;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadRunnable implements Runnable {

	final Download owner;
	final String url;

	DownloadRunnable(Download owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
	
		File file = null;
        

        try {

            URL url = new URL(this.url);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();
            owner.total = c.getContentLength();
            // The leading slash is kept, so a URL ending in /img/a.png gives the name /a.png and
            // the target becomes path + "/a.png".
            String name = this.url.substring(this.url.lastIndexOf("/"));

            String path = G.storageDir;
            File target = new File( path + name);
            // A name containing .. could resolve outside the storage directory, so such a target
            // is dropped without writing anything.
            if (!isInside(new File(path), target)) {
                c.disconnect();
                return;
            }
            file = target;
            
            // An existing file is never downloaded again, and the listener gets 100 percent
            // directly on this worker thread rather than through the handler.
            if (!file.exists()) {
                FileOutputStream fos = new FileOutputStream( file );
                InputStream is = c.getInputStream();
                byte[] buffer = new byte[8192];
                int length = 0;
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                    owner.downloaded += length;
                    // For example, 4096 of 16384 bytes gives 25.
                    owner.percent = (int) (100f * owner.downloaded / owner.total);
                    if (owner.listener != null) {
                        // The listener is checked on every chunk, so one set after download() has
                        // started still gets the later updates.
                        G.handler.post(new ProgressRunnable(this, owner.downloaded));
                    }
                }
                fos.close();
            }
            else
                if (owner.listener != null)
                	owner.listener.onProgress(100, owner.total, owner.total);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // the connection may fail before the target file is known
            if (file != null)
                file.delete();
            e.printStackTrace();
        }

        
	}

	/**
	 * Compares canonical paths and adds a trailing separator, so /a/bc is not treated as inside
	 * /a/b.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}
}
