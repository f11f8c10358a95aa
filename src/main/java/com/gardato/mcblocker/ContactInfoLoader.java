/*
 * Loads contact details for the contact-us screen, cache first and network second. The background
 * step reads the cached "contact" file from internal storage and posts it at once, then, when a
 * network exists, asks the server with the cached version and the device language. A response with
 * a higher header version overwrites the file and goes to onResult, which fills the website,
 * email, QQ and Skype fields. cachedContent and networkAttempted are set in doInBackground and
 * read by onAfterResult to decide on a wait dialog.
 */
package com.gardato.mcblocker;

import android.app.ProgressDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.net.NetworkUtil;
import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class ContactInfoLoader extends BackgroundTask<Void,String> {

	final ContactUsActivity activity;
	/**
	 * Null or empty means no cached copy, which decides both whether an error message is set and
	 * whether the wait dialog appears.
	 */
	String cachedContent = null;
	boolean networkAttempted = false;

	ContactInfoLoader(ContactUsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays 0 when there is no cache or its JSON lacks a header, so the server is then asked
		// with version=0.
		int cachedVersion = 0;
		String internalDir = FileUtils.getInternalDir().getAbsolutePath();
		cachedContent = FileUtils.readText(internalDir + "/" + "contact");
		if (cachedContent != null && cachedContent.length() != 0) {
			postResult(cachedContent);
			try {
				JSONObject json = new JSONObject(cachedContent);
				JSONObject header = json.optJSONObject("header");
				if (header != null) {
					cachedVersion = header.optInt("version", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A network type of -1 ends the load here; the error is set only without a cache, since
		// cached text has already been posted.
		if (NetworkUtil.getNetworkType(activity.context) == -1) {
			if (cachedContent == null || cachedContent.length() == 0) {
				errorMessage = NetResult.networkUnavailableMessage;
			}
			return null;
		} else {
			networkAttempted = true;
			// A null result makes onResult return early while errorMessage is still unset.
			postResult(null);
		}
		String language = Locale.getDefault().getLanguage();
		// E.g. cached version 3 and a French locale give getContactURL() followed by
		// "?version=3&language=fr".
		String requestString = Server.getInstance().getContactURL() + "?version=" + cachedVersion + "&language=" + language;
		NetResult result = HttpHelper.fetchUrl(requestString);
		// With a cache present, a failed fetch returns null without an error, leaving the posted
		// cached content in place.
		if (!result.success) {
			if (cachedContent == null || cachedContent.length() == 0) {
				errorMessage = NetResult.connectFailedMessage;
			}
			return null;
		}

		String response = result.message;
		int newVersion = 0;
		if (response != null && response.length() != 0) {
			try {
				JSONObject json = new JSONObject(response);
				JSONObject header = json.optJSONObject("header");
				if (header != null) {
					newVersion = header.optInt("version", 0);
					// only a newer version replaces the cached copy
					if (newVersion > cachedVersion) {
						// E.g. cached 3 and server 4 saves and returns the response; server 3
						// falls through to return null, so nothing new is shown.
						FileUtils.saveBytes(internalDir, "contact", response.getBytes());
						return response;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	@Override
	public void onAfterResult() {
		// The dialog is needed only when the network is being tried and no cached copy could be
		// shown meanwhile.
		if (networkAttempted && (cachedContent == null || cachedContent.length() == 0)) {
			String message = activity.getResources().getString(R.string.please_wait_moment);
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setTitle(R.string.software_contact_reading);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setMessage(message);
			Window window = activity.progressDialog.getWindow();
			// Not touch-modal and without dimming, so touches outside the dialog still reach the
			// screen behind it.
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			activity.progressDialog.show();
		}
	}
	
	@Override
	protected void onResult(String result) {
		// Closes the wait dialog that onAfterResult showed, once loading has ended.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if(result == null || result.length() == 0) {
			if (errorMessage != null) {
				Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		
		try {
			JSONObject json = new JSONObject(result);
			JSONObject bodyJson = json.optJSONObject("body");
			if(bodyJson != null) {
				// Missing keys become empty strings, which ContactUsClickListener treats as
				// nothing to open.
				activity.websiteUrl = bodyJson.optString("website", "");
				activity.emailAddress = bodyJson.optString("email", "");
				activity.qqView.setText(bodyJson.optString("qq", ""));
				activity.skypeView.setText(bodyJson.optString("skype", ""));
				activity.emailView.setText(activity.emailAddress);
				activity.websiteView.setText(activity.websiteUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPreExecute() {
		// Cancels a dialog left over from an earlier run before this load starts.
		if (activity.progressDialog != null)
			activity.progressDialog.cancel();
	}

}
