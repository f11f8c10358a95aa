/*
 * Uploads locally stored ad statistics rows from earlier days to the server in the background and
 * deletes each row the server accepts. Rows come from AdStService and go one by one to the
 * ad-stats URL. The whole pass is skipped when NetworkUtil reports no network.
 */
package com.gardato.mcblocker;

import android.database.Cursor;

import com.gardato.mcblocker.ad.AdStService;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.net.NetworkUtil;
import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.util.DateFormats;

class AdCleanupTask extends BackgroundTask<String, Void> {

	final MainActivity activity;
	
	AdCleanupTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(String... params) {

		// if no network is available, skip this step immediately
		if(NetworkUtil.getNetworkType(BlockerApp.appContext) == -1)
			return null;
		
		try {
			
			// Only rows dated before this value are sent, so the current day's row stays local.
			String today = DateFormats.getDayFormat().format(System.currentTimeMillis());
			
			AdStService service = new AdStService(BlockerApp.appContext);
			
			Cursor c = service.query();
			
			if(c != null) {
			
				String adStURL = Server.getInstance().getAdStURL();
				
				NetResult result = null;
				
				// for each pending row, we will attempt to send it to server.
				// if it succeeds, delete it from local
				while(c.moveToNext()) {
					
					int id = c.getInt(c.getColumnIndexOrThrow("id"));
					String date = c.getString(c.getColumnIndexOrThrow("st_date"));
					String type = c.getString(c.getColumnIndexOrThrow("type"));
					
					int presentTimes = c.getInt(c.getColumnIndexOrThrow("present_times"));
					int clickTimes = c.getInt(c.getColumnIndexOrThrow("click_times"));
					int installTimes = c.getInt(c.getColumnIndexOrThrow("install_times"));
					
					// This is a plain string comparison, so it orders dates correctly only if the
					// day format sorts lexically, such as year-month-day; a null date also keeps
					// the row.
					if(date != null && date.compareTo(today) < 0) {
						
						result = HttpHelper.postAdStats(adStURL, type, presentTimes, clickTimes, installTimes, date);
						
						// A failed post leaves the row in place for the next run to retry.
						if(result.success)
							service.delete(id);
					}
				}
				
				c.close();
			}
			
			service.close();
			
		} catch(Exception e) {
			// Any exception ends the pass; rows not yet deleted remain for a later run.
			e.printStackTrace();
		}
		
		return null;
	}
}
