package com.gardato.mcblocker;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.net.NetworkUtil;
import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the FAQ in three steps (on-device cache, bundled asset, server) and posts each newer copy
 * to the UI as it is found.
 */
class FaqLoadTask extends BackgroundTask<String,String> {
	
	final FaqActivity activity;
	
	FaqLoadTask(FaqActivity activity) {
		this.activity = activity;
	}

	String cachedFaq = null;
	boolean networkRequested = false;
	
	@Override
	protected String doInBackground(String... args) {
		
		String systemDir = FileUtils.getInternalDir().getAbsolutePath();
		
		File cacheFile = new File(systemDir + "/faq");
		// A missing or empty cache file is seeded from the bundled asset, so there is text to show
		// without a network.
		if (!cacheFile.exists() || cacheFile.length() == 0) {
			InputStream faqIn = null;
			FileOutputStream faqFileOut = null;
			try {
				faqIn = activity.context.getAssets().open("faq");
				byte[] faqBuf = new byte[faqIn.available()];
				int readBytes;
				faqFileOut = activity.context.openFileOutput("faq",Context.MODE_PRIVATE);
				// The loop copies until read returns -1, so the buffer size only sets the chunk
				// size.
				while ((readBytes=faqIn.read(faqBuf))!=-1) {
					faqFileOut.write(faqBuf,0,readBytes);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}finally {
				if (faqIn!=null) { 
					try {
						faqIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (faqFileOut!=null) {
					try {
						faqFileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		this.cachedFaq = FileUtils.readText(systemDir + "/faq");
		
		// Stays 0 when the cache is empty, unparseable or has no header, so any versioned copy
		// counts as newer.
		int cache_version = 0;
		if (cachedFaq!=null && cachedFaq.length()!=0) {
			// Posted before parsing, so cached text reaches the UI even if its header cannot be
			// read.
			this.postResult(cachedFaq);
			try {
				JSONObject json = new JSONObject(cachedFaq);
				JSONObject faq_header = json.optJSONObject("header");
				if (faq_header!=null) {
					cache_version = faq_header.optInt("version",0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 更新 assets下的 faq 文件
		String mayUpdateCache = Utils.readAssetText(this.activity.context, "faq");
		// The bundled copy replaces the cache only when its version is strictly higher; equal
		// versions keep the cached text.
		int newest_version = 0;
		if (mayUpdateCache.length()!=0) {
			try {
				JSONObject json = new JSONObject(mayUpdateCache);
				JSONObject faq_header = json.optJSONObject("header");
				if (faq_header!=null) {
					newest_version = faq_header.optInt("version",0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (newest_version>cache_version) { // only cache the newest one
				postResult(mayUpdateCache);
				FileUtils.saveBytes(systemDir, "faq", mayUpdateCache.getBytes());
				cache_version = newest_version;
			}
		}
		
		
		// 检测 服务器端 FAQ 是否有更新
		if (NetworkUtil.getNetworkType(this.activity.context)!=-1) {
			
			// onAfterResult shows the spinner only when this flag is set and nothing was
			// cached.
			networkRequested = true;
			this.postResult(null);
			
			String language = Locale.getDefault().getLanguage();
			
			// Sends the cached version, raised to the asset's when the asset replaced the cache. With
			// cache 3 and asset 5, the request says version=5, and only a server reply above 5
			// replaces the cache.
			NetResult faqResult = HttpHelper.fetchUrl(Server.getInstance().getFaqURL()+"?version="+cache_version+"&language="+language);
			if (faqResult.success) {
				if (faqResult.message != null && faqResult.message.length() != 0) {
					try {
						JSONObject json = new JSONObject(faqResult.message);
						JSONObject faq_header = json.optJSONObject("header");
						int faq_version = 0;
						if (faq_header!=null) {
							faq_version = faq_header.optInt("version",0);
						}
						// there is a new version of faq from server
						if (faq_version>cache_version) {
							// store the new to cache
							FileUtils.saveBytes(systemDir, "faq", faqResult.message.getBytes());
							// Only a strictly newer server copy is returned for display.
							return faqResult.message;
						}
					} catch (JSONException e) {
						// A reply that is not valid JSON is reported to the activity's handler as
						// message 1.
						this.activity.uiHandler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				}
			} else {
				// The error message is set only when nothing was cached, so a toast appears only
				// when the screen would otherwise be empty.
				if (this.cachedFaq==null || this.cachedFaq.length()==0) {
					this.errorMessage = NetResult.connectFailedMessage;
				}
			}
		} else { // network not available
			if (this.cachedFaq==null || this.cachedFaq.length()==0) {
				this.errorMessage = NetResult.networkUnavailableMessage;
			}
		}
		// Null means nothing newer than what was already posted.
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		// Clears any dialog left over from an earlier load.
		if (this.activity.progressDialog!=null) {
			this.activity.progressDialog.cancel();
		}
	}

	@Override
	public void onAfterResult() {
		// show a loading dialog only while fetching from the server without any cached faq
		if (this.networkRequested && (this.cachedFaq==null || this.cachedFaq.length()==0)) {
			final String loadingMessage = activity.getResources().getString(R.string.software_faq_fetching);
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setMessage(loadingMessage);
			Window progressWindow = activity.progressDialog.getWindow();
			// NOT_TOUCH_MODAL lets touches outside the dialog reach the activity, and clearing
			// DIM_BEHIND keeps the screen undimmed.
			progressWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			progressWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			activity.progressDialog.show();
		}
	}
 
	@Override
	protected void onResult(String result) {
		// Closes the loading dialog that onAfterResult showed, once loading has ended.
		if (this.activity.progressDialog!=null) {
			this.activity.progressDialog.dismiss();
		}
		// A null or empty result leaves the views unchanged; only an error message is shown.
		if (result==null || result.length()==0) {
			if (this.errorMessage!=null) {
				Toast.makeText(this.activity.context, this.errorMessage, Toast.LENGTH_SHORT).show();
			}
		} else { // we have new result
			try {
				JSONObject json = new JSONObject(result);
				JSONObject body = json.optJSONObject("body");
				
				// The tip and faq arrays are each optional, and a missing one leaves its view as
				// it was. An item without title or content throws and stops the rest of the
				// rendering.
				JSONArray tip = body.optJSONArray("tip");
				if (tip!=null) {
					// Starts with a heading line. Each item becomes its title line, then its
					// content and a blank line.
					String faq_tip = "\r\n"+this.activity.context.getResources().getString(R.string.faq_tip)+"\r\n";
					JSONObject tipItem;
					for (int i=0; i<tip.length(); i++) {
						tipItem = tip.getJSONObject(i);
						faq_tip += (tipItem.getString("title") + "\r\n");
						faq_tip += (tipItem.getString("content") + "\r\n\r\n");
					}
					this.activity.faqTipView.setText(faq_tip);
				}
				
				JSONArray faq = body.optJSONArray("faq");
				if (faq!=null) {
					String faq_content = "";
					JSONObject faqItem;
					for (int i=0; i<faq.length(); i++) {
						faqItem = faq.getJSONObject(i);
						faq_content += (faqItem.getString("title") + "\r\n");
						faq_content += (faqItem.getString("content") + "\r\n\r\n");
					}
					this.activity.faqView.setText(faq_content);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
