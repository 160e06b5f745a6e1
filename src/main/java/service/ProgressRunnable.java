/*
 * Carries the byte count taken when it was posted, but reads percent and total only when it runs
 * on G.handler's thread.
 */
package service;

final class ProgressRunnable implements Runnable {
	
	final DownloadRunnable task;
	final int downloaded;

	ProgressRunnable(DownloadRunnable task, int downloaded) {
		this.task = task;
		this.downloaded = downloaded;
	}

	@Override
	public void run() {
		task.owner.listener.onProgress(task.owner.percent, downloaded, task.owner.total);
	}
}
