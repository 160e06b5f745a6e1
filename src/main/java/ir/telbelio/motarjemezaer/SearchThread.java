/*
 * Runnable that performs the activity's search off the UI thread. An exception or OutOfMemoryError
 * stores "run_thread" as "false" with a synchronous commit, then posts the matching failure
 * update. The finally block always posts the finished update, which checks that flag.
 */
package ir.telbelio.motarjemezaer;

final class SearchThread implements Runnable {
	final SearchActivity activity;
	SearchThread(SearchActivity activity) {
		this.activity =  activity;
	}
	@Override
	public void run() {
		try {
            activity.runSearch();
        } catch (Exception err) {
            err.printStackTrace();
            activity.editor = activity.preferences.edit();
	        activity.editor.putString( "run_thread", "false");
	        activity.editor.commit();
	        activity.runOnUiThread(new SearchFailedUiUpdate(this));
        } catch (OutOfMemoryError err) {
        	err.printStackTrace();
            activity.editor = activity.preferences.edit();
	        activity.editor.putString( "run_thread", "false");
	        activity.editor.commit();
	        activity.runOnUiThread(new SearchOutOfMemoryUiUpdate(this));
		}finally {
        	activity.runOnUiThread(new SearchFinishedUiUpdate(this));
		}
		
	}

}
