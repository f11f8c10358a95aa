/*
 * Dispatches clicks on the no-ad-version screen. Back finishes the activity, the buy link text
 * opens in whatever app handles ACTION_VIEW for it, and the contacts button opens
 * ContactUsActivity.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 控件 点击 事件监听器
 */
class GetNoAdVersionClickListener implements View.OnClickListener {
	
	final GetNoAdVersionActivity activity;

	GetNoAdVersionClickListener(GetNoAdVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back: // 返回本页
				activity.finish();
				break;
			case R.id.textView_no_ad_version_buy_url:
				// The URL is read from the text shown in buyUrlView, so an empty view does
				// nothing.
				String buy_url = this.activity.buyUrlView.getText().toString();
				if (buy_url!=null && buy_url.length()!=0) {
					try {
						Uri buy_url_uri = Uri.parse(buy_url);
						Intent urlIntent = new Intent(Intent.ACTION_VIEW, buy_url_uri);
						this.activity.startActivity(urlIntent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this.activity.context, R.string.no_web_browser, Toast.LENGTH_SHORT).show();
					}
				} 
				break;
			case R.id.button_get_contacts: // 获取联系方式
				Intent contactUsIntent = new Intent(this.activity.context, ContactUsActivity.class);
				this.activity.startActivity(contactUsIntent);
				break;
		}
	}
}
