/*
 * Loads the software message, first from a cached JSON file in internal storage and then from the
 * server, sending the cached version and the device language. When the server's version is higher,
 * it replaces the cache and the activity's messageText. The Boolean result says whether a newer
 * message arrived, and onResult combines it with the MessagePrefs read count to show or hide the
 * message entry and choose its label.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.blocking.MessagePrefs;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测是否有软件消息
 */
class HelpMessageLoadTask extends BackgroundTask<Void,Boolean> {
	
	final HelpActivity activity;

	HelpMessageLoadTask(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// Stays 0 when there is no cache or no header, so any server version above 0 counts as
		// new.
		int cache_version = 0;
		String systemDir = FileUtils.getInternalDir().getAbsolutePath();
		
		String message = FileUtils.readText(systemDir + "/message");
		if (message!=null && message.length()!=0) { // there is a message on device already
			try {
				JSONObject json = new JSONObject(message);
				JSONObject message_header = json.optJSONObject("header");
				JSONObject message_body = json.optJSONObject("body");
				if (message_header!=null) {
					cache_version = message_header.optInt("version",0);
				}
				if (message_body!=null) {
					// Setting messageText before the network request keeps the cached text
					// available even if the request fails.
					activity.messageText = message_body.optString("message", "");
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String language = Locale.getDefault().getLanguage();
		NetResult messageResult = HttpHelper.fetchUrl(activity.server.getMessageURL()+"?version="+cache_version+"&language="+language);
		// The success flag is not checked: any non-empty reply text is parsed, and text that is
		// not JSON is only logged, ending in false.
		if (messageResult.message != null && messageResult.message.length() != 0) {
			try {
				JSONObject json = new JSONObject(messageResult.message);
				
				JSONObject message_header = json.optJSONObject("header");
				JSONObject message_body = json.optJSONObject("body");
				int message_version = 0;
				String new_message = null;
				if (message_header!=null) {
					message_version = message_header.optInt("version", 0);
				}
				
				if (message_body!=null) {
					new_message = message_body.optString("message", "");
				}
				
				// there is a new version of message from server
				if (message_version>cache_version) {
					// store the new message to cache
					FileUtils.saveBytes(systemDir, "message", messageResult.message.getBytes());
					// 更新 消息
					this.activity.messageText = new_message;
					// Resetting the read count makes the message entry visible again and labels it
					// as new.
					MessagePrefs.setReadCount(0); // 标记 消息已经更新
					return true;
				} else { 
					return false;
				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onResult(Boolean result) {
		// The entry is hidden when there is no text or when it has been opened more than twice;
		// for example, a read count of 3 hides it.
		if (this.activity.messageText==null || this.activity.messageText.length()==0 || MessagePrefs.getReadCount()>2) {
			this.activity.messageLayout.setVisibility(View.GONE);
		} else {
			this.activity.messageLayout.setVisibility(View.VISIBLE);
		}
			
		// A true result labels the entry as new whatever the read count.
		if (result) {
			final String new_message = this.activity.getResources().getString(R.string.software_message_new);
			this.activity.messageView.setText(new_message);
		} else {
			final String message = this.activity.getResources().getString(R.string.software_message);
			if (this.activity.messageText!=null && this.activity.messageText.length()>0) {
				// An already-opened message formats software_message with 1, and an unread cached
				// message gets the new label; with no message at all the format is filled with 0.
				if (MessagePrefs.getReadCount()>0){
					String message_content = String.format(message, 1);
					this.activity.messageView.setText(message_content);
				}else{
					String message_content = this.activity.getResources().getString(R.string.software_message_new);
					this.activity.messageView.setText(message_content);
				}
			} else {
				String message_content = String.format(message, 0);
				this.activity.messageView.setText(message_content);
			}
		}
	}
}
