/*
 * Notification settings screen loaded from the notice_config XML; ConfigActivity's notice entry
 * opens it. onCreate sets the list divider, loads the XML, then binds a change listener to the
 * send, vibrate and voice checkboxes, so the XML must define those three keys. onResume calls
 * AppSettings.showLockActivity each time the screen comes back.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.gardato.mcblocker.blocking.AppSettings;

public class ConfigNoticeActivity extends PreferenceActivity {
	private Context context = null;
	private CheckBoxPreference sendNoticePref = null;
	private CheckBoxPreference vibratePref = null;
	private CheckBoxPreference voicePref = null;

	/**
	 * The lookups must run after addPreferencesFromResource, because before that the keys do not
	 * exist yet.
	 */
	private void initPreferences() {
		sendNoticePref = (CheckBoxPreference) findPreference("send_notice");
		vibratePref = (CheckBoxPreference) findPreference("notice_vibrate");
		voicePref = (CheckBoxPreference) findPreference("notice_voice");

		sendNoticePref
				.setOnPreferenceChangeListener(new SendNoticeChangeListener(
						this));

		vibratePref
				.setOnPreferenceChangeListener(new NoticeVibrateChangeListener(
						this));

		voicePref
				.setOnPreferenceChangeListener(new NoticeVoiceChangeListener(
						this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		Drawable dividerDrawable = getResources().getDrawable(
				R.drawable.more_divider_line);
		getListView().setDivider(dividerDrawable);

		addPreferencesFromResource(R.xml.notice_config);
		initPreferences();
	}

	/**
	 * Only calls the superclass; there is nothing of this screen's own to release.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppSettings.showLockActivity();
	}
}
