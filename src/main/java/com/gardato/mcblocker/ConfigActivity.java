/*
 * Settings screen for the blocker, built from the service_settings XML. onCreate sets the list
 * divider, loads the preferences and calls initPreferences. That method looks up each preference
 * by key, attaches its change listener, enables the block category from start_service, fills the
 * summaries from stored values and starts loading the country list in the background. The listener
 * classes call back into the package-visible helpers to refresh summaries and to dial operator
 * call-forwarding codes. updateCountrySummary needs countryNames and countryValues filled first,
 * and the two arrays share indexes.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.net.NetworkUtil;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.Locale;

public class ConfigActivity extends PreferenceActivity {
	Context context = null;
	private CheckBoxPreference startServicePref = null;
	PreferenceCategory blockCategory = null;
	ListPreference callTransformPref = null;
	ListPreference countryPref = null;
	CheckBoxPreference blockAllCallsPref = null;
	CheckBoxPreference blockAllSmsPref = null;
	CheckBoxPreference blockNotInContactsCallPref = null;
	CheckBoxPreference blockNotInContactsSmsPref = null;

	private CheckBoxPreference whiteListPref = null;
	private CheckBoxPreference blockWhenConnectPref = null;
	private CheckBoxPreference matchAreaPref = null;
	private PreferenceScreen noticeScreen = null;
	private CheckBoxPreference blockUnknownCallPref = null;
	private EditTextPreference ringOnceCallPref = null;
	private EditTextPreference transformToSomebodyPref = null;

	/**
	 * countryNames and countryValues are read together by index, so they must have the same length
	 * and order.
	 */
	String[] countryNames = null;
	String[] countryValues = null;
	String[] localCountry = null;

	private void initPreferences() {
		startServicePref = (CheckBoxPreference) findPreference("start_service");
		blockCategory = (PreferenceCategory) findPreference("block_configure");
		callTransformPref = (ListPreference) findPreference("call_transform");
		countryPref = (ListPreference) findPreference("country");
		blockAllCallsPref = (CheckBoxPreference) findPreference("block_all_numbers_call");
		blockAllSmsPref = (CheckBoxPreference) findPreference("block_all_numbers_sms");
		blockNotInContactsCallPref = (CheckBoxPreference) findPreference("block_not_in_contacts_call");
		blockNotInContactsSmsPref = (CheckBoxPreference) findPreference("block_not_in_contacts_sms");

		whiteListPref = (CheckBoxPreference) findPreference("enable_white_list");
		blockWhenConnectPref = (CheckBoxPreference) findPreference("block_when_connect");
		matchAreaPref = (CheckBoxPreference) findPreference("match_phone_area");
		noticeScreen = (PreferenceScreen) findPreference("notice_config");
		transformToSomebodyPref = (EditTextPreference) findPreference("call_transform_to_somebody");
		blockUnknownCallPref = (CheckBoxPreference) findPreference("block_unknow_call");
		ringOnceCallPref = (EditTextPreference) findPreference("block_ring_once_call");

		// Listeners are bound before the summaries are filled. Every preference looked up above
		// must exist in the XML, or the calls on it fail.
		bindPreferenceListeners();

		updateCategoryEnabled();
		// The defaults "0" and "0" parse as integers, so the summary updaters work before the user
		// has saved anything.
		String transformType = PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						"call_transform", "0");
		String ringOnceCount = PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						"block_ring_once_call", "0");
		String transformNumber = PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						"call_transform_to_somebody", "");

		updateCallTransformSummary(transformType);
		updateRingOnceSummary(ringOnceCount);
		updateTransformToSomebodySummary(transformNumber);

		loadCountryTask.execute();
	}

	private BackgroundTask<Void, Void> loadCountryTask = new CountryListLoader(
			this);

	/**
	 * NetworkUtil's operator type picks a table of dial codes: types 0, 1 and -3 share one table
	 * and type 2 uses another. Any other type shows a not-supported toast and dials nothing. The
	 * type argument indexes the chosen table; for example, operator type 2 with type 0 dials
	 * "tel:*900".
	 */
	void dialTransformCode(int type) {
		String[] codes = null;
		int operatorType = NetworkUtil.getOperatorType(context);
		// index 0 cancels call forwarding, the others forward to preset numbers
		if (operatorType == 0 || operatorType == 1 || operatorType == -3) {
			codes = new String[] { "%23%2367%23", "**67*13810538911%23",
					"**67*13701110216%23", "**67*13800000000%23" };
		} else if (operatorType == 2) {
			codes = new String[] { "*900", "*9013810538911",
					"*9013701110216", "*9013800000000" };
		}

		if (codes == null) {
			Toast.makeText(context, R.string.config_call_transform_not_support,
					Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			Intent callIntent = new Intent();

			callIntent.setAction("android.intent.action.CALL");
			Uri uri = null;
			// A type outside 0..3 leaves the URI null, so the intent is sent without data.
			if (type >= 0 && type <= 3) {
				uri = Uri.parse("tel:" + codes[type]);
			}
			callIntent.setData(uri);

			startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(context, R.string.call_permission_deny,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * The stored value must be a decimal index into call_transform_entries; for example, "2" shows
	 * the third entry.
	 */
	void updateCallTransformSummary(String currentValue) {
		String[] choices = getResources().getStringArray(
				R.array.call_transform_entries);
		int index = Integer.parseInt(currentValue);
		callTransformPref.setSummary(choices[index]);
	}

	/**
	 * Scans the rows for an sname equal to the default locale's country code and returns the name
	 * and code of the first match as a two-element array. With no match or a null cursor, both
	 * elements stay null.
	 */
	String[] findCountryFromCursor(Cursor c) {
		String[] result = new String[2];

		if (c != null) {
			String ownCountry = Locale.getDefault().getCountry();
			// Resetting to before the first row makes the scan start at the top whatever the
			// cursor's previous position was.
			c.moveToPosition(-1);
			while (true) {
				if (c.moveToNext()) {
					// sname,name,code
					String sname = c.getString(c.getColumnIndex("sname"));
					// Rows with a null or empty sname are skipped and never match.
					if (sname == null || sname.length() == 0) {
						continue;
					}

					if (sname.equals(ownCountry)) {
						String name = c.getString(c.getColumnIndex("name"));
						String code = c.getString(c.getColumnIndex("code"));
						result[0] = name;
						result[1] = code;
						break;
					}
				} else {
					break;
				}
			}
		}
		return result;
	}

	private void updateCategoryEnabled() {
		// Defaults to true, so the block category is enabled when start_service has never been
		// saved.
		boolean serviceEnabled = PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean(
						"start_service", true);
		blockCategory.setEnabled(serviceEnabled);
	}

	final void updateCountrySummary(String countryCode) {
		// A null or empty code becomes "0". Any code missing from countryValues also maps to index
		// 0, so the first country name is shown.
		if (countryCode == null || countryCode.length() == 0) {
			countryCode = "0";
		}

		int index = indexOfCountry(countryCode);
		countryPref.setSummary(countryNames[index]);
	}

	private void bindPreferenceListeners() {
		startServicePref
				.setOnPreferenceChangeListener(new BlockSwitchChangeListener(
						this));

		blockAllCallsPref
				.setOnPreferenceChangeListener(new BlockAllCallsChangeListener(this));

		blockAllSmsPref
				.setOnPreferenceChangeListener(new BlockAllSmsChangeListener(this));

		blockNotInContactsCallPref
				.setOnPreferenceChangeListener(new BlockNotInContactsCallChangeListener(this));

		blockNotInContactsSmsPref
				.setOnPreferenceChangeListener(new BlockNotInContactsSmsChangeListener(this));

		blockUnknownCallPref
				.setOnPreferenceChangeListener(new ExtraBlockOptionChangeListener(this));

		callTransformPref
				.setOnPreferenceChangeListener(new IntegerOptionChangeListener(this));

		countryPref
				.setOnPreferenceChangeListener(new StringOptionChangeListener(this));

		whiteListPref
				.setOnPreferenceChangeListener(new ProfileFlagChangeListener(this));

		blockWhenConnectPref
				.setOnPreferenceChangeListener(new BlockWhenConnectChangeListener(this));

		matchAreaPref
				.setOnPreferenceChangeListener(new MatchPhoneAreaChangeListener(this));

		Intent noticeIntent = new Intent(context, ConfigNoticeActivity.class);
		noticeScreen.setIntent(noticeIntent);

		transformToSomebodyPref
				.setOnPreferenceChangeListener(new NumberInputChangeListener(this));

		ringOnceCallPref
				.setOnPreferenceChangeListener(new TwoDigitInputChangeListener(this));
	}

	/**
	 * The string must parse as an int. A count of zero or less shows the generic summary;
	 * otherwise the original string is formatted into the "set" text, so "3" fills its placeholder
	 * with 3.
	 */
	final void updateRingOnceSummary(String countString) {
		int count = Integer.parseInt(countString);
		if (count <= 0) {
			ringOnceCallPref.setSummary(R.string.config_block_ring_once_call_summary);
		} else {
			String set = getResources().getString(
					R.string.config_block_ring_once_call_summary_set);
			ringOnceCallPref.setSummary(String.format(set, countString));
		}
	}

	/**
	 * A null or empty number shows the default summary; otherwise the number is appended to the
	 * "set" prefix.
	 */
	final void updateTransformToSomebodySummary(String number) {
		if (number == null || number.length() == 0) {
			String def = context
					.getResources()
					.getString(
							R.string.config_call_transform_to_somebody_summary);
			transformToSomebodyPref.setSummary(def);
		} else {

			String prefix = context
					.getResources()
					.getString(
							R.string.config_call_transform_to_somebody_summary_set);
			transformToSomebodyPref.setSummary(prefix + number);
		}
	}

	/**
	 * Uses the same operator split as dialTransformCode but builds the forward code from the given
	 * number. A non-empty number dials the forward code and an empty one dials the cancel code. An
	 * unsupported operator shows a toast and dials nothing.
	 */
	final void dialTransformNumber(String number) {
		String cancelCode = null;
		String forwardCode = null;
		int operatorType = NetworkUtil.getOperatorType(context);
		if (operatorType == 0 || operatorType == 1 || operatorType == -3) {
			cancelCode = "%23%2367%23";
			forwardCode = "**67*" + number + "%23";
		} else if (operatorType == 2) {
			cancelCode = "*900";
			forwardCode = "*90" + number;
		}

		if (forwardCode == null) {
			Toast.makeText(context, R.string.config_call_transform_not_support,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// an empty number cancels forwarding
		Uri uri = null;
		if (number != null && number.length() != 0) {
			uri = Uri.parse("tel:" + forwardCode);
		} else if (cancelCode != null) {
			uri = Uri.parse("tel:" + cancelCode);
		}

		try {
			Intent callIntent = new Intent();

			callIntent.setAction("android.intent.action.CALL");
			callIntent.setData(uri);

			startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(context, R.string.call_permission_deny,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * A linear search that returns the first matching index. A null or empty code, or no match at
	 * all, returns 0, so index 0 also serves as the fallback country.
	 */
	private int indexOfCountry(String code) {
		int index = 0;
		if (code == null || code.length() == 0) {
			return index;
		}

		for (index = 0; index < countryValues.length; index++) {
			if (countryValues[index].equals(code)) {
				return index;
			}
		}

		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		Drawable dividerDrawable = getResources().getDrawable(
				R.drawable.more_divider_line);
		// The divider is set on the list before the preferences are loaded.
		getListView().setDivider(dividerDrawable);
		addPreferencesFromResource(R.xml.service_settings);

		initPreferences();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, not only on first creation.
		AppSettings.showLockActivity();
	}
}
