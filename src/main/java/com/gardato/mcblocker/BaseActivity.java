/*
 * Common parent of the app's screens; after the framework's onResume it calls
 * AppSettings.showLockActivity each time a subclass resumes.
 */
package com.gardato.mcblocker;

import android.app.Activity;

import com.gardato.mcblocker.blocking.AppSettings;

/**
 * 所有activity的基类
 */
public class BaseActivity extends Activity {

	/**
	 * 所有界面在resume的时候都会显示解锁界面
	 */
	@Override
	protected void onResume() {
		super.onResume();

		AppSettings.showLockActivity();
	}
}
