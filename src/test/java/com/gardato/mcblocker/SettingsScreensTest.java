/*
 * Drives the Settings tab, the block configuration and notification preference screens, and the
 * auto-reply screens as a user would, then checks that each change reaches BlockManager's static
 * fields, the stored preferences or the reply table. Every test starts after the app's background
 * load has made blocking active. After every test, dropSingletons stops blocking, closes the
 * database and clears the cached instances, so the next test builds them against its new
 * application. The helpers tap rows through the preference list, call change listeners directly,
 * read the dialled forwarding number, fake the SIM subscriber ID and dump the stored reply texts.
 */
package com.gardato.mcblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.DatabaseHelper;
import com.gardato.mcblocker.data.store.AutoReplyDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The Settings tab, block configuration, notification settings and auto-reply screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	/** Two phone contacts, so the not-in-contacts options are supported. */
	public static class Contacts extends TestSupport.Provider {
		/**
		 * Ignores the URI, projection and selection, and answers every query with the same two
		 * rows. A registered contacts provider with rows is what lets the not-in-contacts options
		 * be turned on; wrongInputIsRefused registers none and gets the refusal toast.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns are the contact row id, the display name and the phone number, in that
			// order.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "data1" });
			c.addRow(new Object[] { 1, "Ann", "13911112222" });
			c.addRow(new Object[] { 2, "Bob", "13933334444" });
			return c;
		}
	}

	@Before
	public void waitForStart() throws Exception {
		// BlockerApp.onCreate started the blocking data load (InitTask); let it finish first.
		TestSupport.await(() -> BlockManager.blockingActive);
	}

	/** The app keeps these singletons in statics; each test gets a new application and database. */
	@After
	public void dropSingletons() throws Exception {
		// A test may have switched the service off, and then blocking never becomes active again,
		// so either state ends the wait.
		TestSupport.await(() -> BlockManager.blockingActive || !BlockManager.serviceEnabled);
		// Blocking is stopped before the database closes, so nothing still running uses a closed
		// database.
		BlockerApp.blockManager.stopBlocking();
		DatabaseHelper.getInstance().close();
		// Each of the three classes keeps its singleton in a static field named "instance".
		// Clearing it by reflection makes the next getInstance build a new object bound to the
		// next test's application and database, instead of one left over from this test.
		for (Class<?> type : new Class<?>[] { BlockManager.class, DatabaseHelper.class, AutoReplyDao.class }) {
			Field f = type.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Taps a preference row in the activity's list, as a user does. */
	private static void tap(PreferenceActivity activity, String key) {
		// Pending main-thread work is run first, so the list shows any rows or enabled states that
		// an earlier change posted.
		ShadowLooper.idleMainLooper();
		Preference pref = activity.findPreference(key);
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The row is matched by identity with the Preference object, not by key or title, so
			// the click reaches the exact preference the key names.
			if (adapter.getItem(i) == pref) {
				list.performItemClick(null, i, adapter.getItemId(i));
				return;
			}
		}
		// Reached when the preference is not an item of the activity's own list adapter, which
		// fails the test instead of doing nothing.
		throw new AssertionError("no row " + key);
	}

	/**
	 * Calls the preference's change listener directly, with no dialog, and returns whether the
	 * listener accepted the value. The preference keeps its old value unless the listener sets it,
	 * which is why the tests check summaries and BlockManager fields rather than assume a stored
	 * value.
	 */
	private static boolean change(PreferenceActivity activity, String key, Object value) {
		Preference pref = activity.findPreference(key);
		return pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
	}

	/**
	 * Pops the next activity the screen started; it must be a direct call, and the dialled tel:
	 * URI comes back as a string, with '#' encoded as %23.
	 */
	private static String calledNumber(Activity activity) {
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().toString();
	}

	/**
	 * The forwarding screen picks its dial codes from the subscriber ID, so each call here chooses
	 * which operator the next change is checked against.
	 */
	private static void setSubscriber(Context context, String id) {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(id);
	}

	/**
	 * Lists the stored reply texts in cursor order, each with "*" added when its column 2 is 1,
	 * the chosen reply; a text chosen and then unchosen shows without the star.
	 */
	private static List<String> storedReplies() {
		List<String> texts = new ArrayList<>();
		try (Cursor c = AutoReplyDao.getInstance(BlockerApp.appContext).queryAll()) {
			while (c.moveToNext()) {
				// Column 1 holds the text and column 2 the chosen flag.
				texts.add(c.getString(1) + (c.getInt(2) == 1 ? "*" : ""));
			}
		}
		return texts;
	}

	/**
	 * Every row of the Settings tab opens its screen; the service state, the last row, scrolls into
	 * view and follows the blocking switch.
	 */
	@Test
	public void settingsRowsOpenScreensAndShowServiceState() {
		// setup() runs create, start and resume, so the rows and the service state text are ready
		// before any click.
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity settings = screen.get();
		int[] rows = { R.id.textView_black_list, R.id.textView_white_list, R.id.textView_block_config,
				R.id.textView_edit_auto_sms_reply, R.id.textView_block_by_time, R.id.textView_block_by_area,
				R.id.textView_backup, R.id.textView_restore, R.id.textView_report_number };
		Class<?>[] screens = { ListActivity.class, ListActivity.class, ConfigActivity.class,
				AutoReplySettingActivity.class, BlockByTimeActivity.class, BlockByAreaActivity.class,
				BackupActivity.class, BackupRestoreActivity.class, ReportNumberActivity.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The first two rows open the same list screen, told apart by the extra: 1 for the
			// black list (i = 0) and 0 for the white list (i = 1).
			if (i < 2) {
				assertEquals(1 - i, next.getIntExtra("list_type", -1));
			}
		}

		TextView state = settings.findViewById(R.id.textView_service_state);
		assertEquals("Running", state.getText().toString());
		// Asks the scroll container to bring the service state row into view, and the next check
		// requires some of it to be visible.
		state.requestRectangleOnScreen(new Rect(0, 0, state.getWidth(), state.getHeight())); // scrolled to
		assertTrue(state.getGlobalVisibleRect(new Rect()));
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		tap(config, "start_service");
		assertFalse(BlockManager.serviceEnabled);
		assertFalse(config.findPreference("enable_white_list").isEnabled());
		assertEquals("Blocking is off", ShadowToast.getTextOfLatestToast());
		// The state text only changes when the Settings screen resumes, so pause and resume stand
		// in for the user coming back from the configuration screen.
		screen.pause().resume();
		assertEquals("Stopped", state.getText().toString());
		tap(config, "start_service");
		assertTrue(BlockManager.serviceEnabled);
		assertTrue(config.findPreference("enable_white_list").isEnabled());
		screen.pause().resume();
		assertEquals("Running", state.getText().toString());
	}

	/** Each block preference changes what BlockManager uses at once. */
	@Test
	public void blockConfigurationChangesBlockManager() throws Exception {
		// Registers the two-contact provider under the contacts authority before the screen opens,
		// so the not-in-contacts rows can be turned on below.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Locale locale = Locale.getDefault();
		// The default locale is France only while the screen starts and its country list loads,
		// and the finally block puts the old locale back even if the wait fails, so later tests
		// keep their own locale.
		Locale.setDefault(Locale.FRANCE);
		ConfigActivity config;
		try {
			config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
			ListPreference country = config.countryPref;
			// The country entries load in the background; more than two entries means the full
			// table has arrived.
			TestSupport.await(() -> country.getEntries().length > 2);
		} finally {
			Locale.setDefault(locale);
		}
		// the country table, "Default" first, the device's country chosen
		assertEquals(246, config.countryPref.getEntries().length);
		assertEquals("Default", config.countryPref.getEntries()[0]);
		assertEquals("33", config.countryPref.getValue());
		assertEquals("France 33", config.countryPref.getSummary());
		// Choosing code 49 updates BlockManager at once and rewrites the summary as the country
		// name followed by its code.
		assertTrue(change(config, "country", "49"));
		assertEquals("49", BlockManager.countryCode);
		assertEquals("Germany 49", config.countryPref.getSummary());

		// Each tap toggles one preference from its default; the assertion after it gives the new
		// value BlockManager holds.
		tap(config, "enable_white_list");
		assertFalse(BlockManager.blockSettings.whiteListEnabled);
		tap(config, "block_unknow_call");
		assertTrue(BlockManager.blockSettings.blockHidden);
		tap(config, "block_when_connect");
		assertFalse(BlockManager.blockWhenConnect);
		tap(config, "match_phone_area");
		assertFalse(BlockManager.matchPhoneArea);

		// block all and block not-in-contacts exclude each other, for calls and for messages
		tap(config, "block_all_numbers_call");
		// Turning on not-in-contacts while block-all is on clears block-all, both the flag and the
		// checkbox; the next tap checks the reverse order.
		tap(config, "block_not_in_contacts_call");
		assertTrue(BlockManager.blockSettings.blockNotInContactsCall);
		assertFalse(BlockManager.blockSettings.blockAllCalls || config.blockAllCallsPref.isChecked());
		tap(config, "block_all_numbers_call");
		assertTrue(BlockManager.blockSettings.blockAllCalls);
		assertFalse(BlockManager.blockSettings.blockNotInContactsCall || config.blockNotInContactsCallPref.isChecked());
		tap(config, "block_all_numbers_sms");
		tap(config, "block_not_in_contacts_sms");
		assertTrue(BlockManager.blockSettings.blockNotInContactsSms);
		assertFalse(BlockManager.blockSettings.blockAllSms || config.blockAllSmsPref.isChecked());
		tap(config, "block_all_numbers_sms");
		assertTrue(BlockManager.blockSettings.blockAllSms);
		assertFalse(BlockManager.blockSettings.blockNotInContactsSms || config.blockNotInContactsSmsPref.isChecked());

		// the saved values are the ones BlockManager loads on the next start
		String live = BlockManager.blockSettings.whiteListEnabled + " " + BlockManager.blockSettings.blockHidden + " "
				+ BlockManager.blockSettings.blockAllCalls + " " + BlockManager.blockSettings.blockNotInContactsCall + " "
				+ BlockManager.blockSettings.blockAllSms + " " + BlockManager.blockSettings.blockNotInContactsSms + " "
				+ BlockManager.blockWhenConnect + " " + BlockManager.matchPhoneArea;
		// Reloading from the stored preferences must give the same eight values as the live
		// fields, proving every tap was also saved.
		BlockManager.loadPreferences();
		assertEquals(live, BlockManager.blockSettings.whiteListEnabled + " " + BlockManager.blockSettings.blockHidden + " "
				+ BlockManager.blockSettings.blockAllCalls + " " + BlockManager.blockSettings.blockNotInContactsCall + " "
				+ BlockManager.blockSettings.blockAllSms + " " + BlockManager.blockSettings.blockNotInContactsSms + " "
				+ BlockManager.blockWhenConnect + " " + BlockManager.matchPhoneArea);

		// The summary takes the accepted number of seconds into its text.
		assertTrue(change(config, "block_ring_once_call", "5"));
		assertEquals(5, BlockManager.ringOnceSeconds);
		assertEquals("Block calls that ring for less than 5 seconds",
				config.findPreference("block_ring_once_call").getSummary());

		// call forwarding codes, by the SIM's operator
		setSubscriber(config, "460001234567890");
		// With the first subscriber ID, mode "2" dials that operator's code for forwarding as a
		// switched-off phone; the next subscriber ID gives a code with a different prefix.
		assertTrue(change(config, "call_transform", "2"));
		assertEquals("tel:**67*13701110216%23", calledNumber(config));
		assertEquals("Forward as a switched-off phone", config.callTransformPref.getSummary());
		setSubscriber(config, "460031234567890");
		assertTrue(change(config, "call_transform", "1"));
		assertEquals("tel:*9013810538911", calledNumber(config));
		// Setting a target number dials the current mode's code followed by that number, and the
		// summary becomes the "set" text followed by the number.
		assertTrue(change(config, "call_transform_to_somebody", "13912345678"));
		assertEquals("tel:*9013912345678", calledNumber(config));
		assertEquals(config.getString(R.string.config_call_transform_to_somebody_summary_set) + "13912345678", config.findPreference("call_transform_to_somebody").getSummary());
		// Mode "1" is set directly first, so the empty number below is checked against an active
		// forwarding mode.
		config.callTransformPref.setValue("1");
		// An empty number is accepted; it dials the cancel code and resets the mode preference to
		// "0", whose summary reads as cancelling forwarding.
		assertTrue(change(config, "call_transform_to_somebody", ""));
		assertEquals("tel:*900", calledNumber(config));
		assertEquals("0", config.callTransformPref.getValue());
		assertEquals("Cancel call forwarding", config.callTransformPref.getSummary());
	}

	/** The notification screen, opened from block configuration, sets BlockManager's notice flags. */
	@Test
	public void noticeSettingsChangeBlockManager() {
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		// This row does not change a setting; it opens the notification screen, whose intent is
		// reused to build that screen.
		tap(config, "notice_config");
		Intent intent = shadowOf(config).getNextStartedActivity();
		assertEquals(ConfigNoticeActivity.class.getName(), intent.getComponent().getClassName());
		ConfigNoticeActivity notice = Robolectric.buildActivity(ConfigNoticeActivity.class, intent).setup().get();
		tap(notice, "send_notice");
		tap(notice, "notice_vibrate");
		tap(notice, "notice_voice");
		assertFalse(BlockManager.sendNotice);
		assertTrue(BlockManager.noticeVibrate && BlockManager.noticeVoice);
		tap(notice, "notice_voice");
		assertFalse(BlockManager.noticeVoice);
		// The reload shows the three taps were stored as well as applied: send and voice off,
		// vibrate on.
		BlockManager.loadPreferences();
		assertFalse(BlockManager.sendNotice || BlockManager.noticeVoice);
		assertTrue(BlockManager.noticeVibrate);
	}

	/** The auto-reply action, its sub-screens and the reply limit. */
	@Test
	public void autoReplyActionAndReplyLimit() {
		// With nothing stored, the "none" radio starts checked.
		AutoReplySettingActivity reply = Robolectric.buildActivity(AutoReplySettingActivity.class).setup().get();
		assertTrue(((RadioButton) reply.findViewById(R.id.radio_auto_reply_action_none)).isChecked());
		int[] radios = { R.id.radio_auto_reply_action_sms, R.id.radio_auto_reply_action_call,
				R.id.radio_auto_reply_action_sms_call, R.id.radio_auto_reply_action_none };
		// The action code each radio stores, in the same order as the radios: SMS 2, call 1, SMS
		// and call 0, none 3; it must reach both the stored setting and BlockManager.
		int[] actions = { 2, 1, 0, 3 };
		for (int i = 0; i < radios.length; i++) {
			reply.findViewById(radios[i]).performClick();
			assertEquals(actions[i], AppSettings.getAutoReplyAction());
			assertEquals(actions[i], BlockManager.autoReplyAction);
		}
		int[] rows = { R.id.linearLayout_auot_reply_set_sms, R.id.linearLayout_auot_reply_set_times,
				R.id.linearLayout_auot_reply_set_number_filter };
		Class<?>[] screens = { AutoReplySmsActivity.class, AutoReplyTimesActivity.class, NotReplyListActivity.class };
		// Each row opens its own sub-screen: the reply texts, the reply limit and the numbers not
		// replied to.
		for (int i = 0; i < rows.length; i++) {
			reply.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(reply).getNextStartedActivity().getComponent().getClassName());
		}
		reply.findViewById(R.id.button_back).performClick();
		assertTrue(reply.isFinishing());

		// A new screen over the same stored settings, so the spinner shows the saved limit.
		AutoReplyTimesActivity times = Robolectric.buildActivity(AutoReplyTimesActivity.class).setup().get();
		Spinner spinner = times.findViewById(R.id.spinner_reply_times);
		assertEquals(1, spinner.getSelectedItemPosition()); // 3 replies, the default
		spinner.setSelection(3);
		// The spinner reports its selection through a posted callback, so the looper runs for 100
		// ms before the stored value is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(8, AppSettings.getMaxReplyTimes());
		assertEquals(8, BlockManager.maxReplyTimes);
		spinner.setSelection(5);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Position 5 stores a limit of 0, and a newly opened screen maps 0 back to position 5, so
		// the choice survives a restart.
		assertEquals(0, AppSettings.getMaxReplyTimes());
		assertEquals(5, Robolectric.buildActivity(AutoReplyTimesActivity.class).setup().get()
				.<Spinner>findViewById(R.id.spinner_reply_times).getSelectedItemPosition());
	}

	/** Reply texts: add two, choose one, edit it, delete the other, then the chosen one. */
	@Test
	public void replyTextsAddChooseEditDelete() throws Exception {
		AutoReplySmsActivity sms = Robolectric.buildActivity(AutoReplySmsActivity.class).setup().get();
		// The reply list loads in the background; the adapter exists once it has arrived.
		TestSupport.await(() -> sms.replyAdapter != null);
		// Fifteen reply texts are there before any are added, so the first added text lands at
		// position 15 and the second at 16.
		assertEquals(15, sms.listView.getAdapter().getCount());
		for (String text : new String[] { "In a meeting till five", "Driving, call you later" }) {
			sms.editText.setText(text);
			sms.findViewById(R.id.button_auto_reply_add).performClick();
			// Each add clears the input field.
			assertEquals("", sms.editText.getText().toString());
		}
		assertEquals(17, sms.listView.getAdapter().getCount());
		assertEquals("[In a meeting till five, Driving, call you later]", storedReplies().subList(15, 17).toString());

		// A click chooses a text: BlockManager uses it, and exactly one stored row carries the
		// chosen mark.
		sms.listView.performItemClick(null, 15, 0);
		assertEquals("In a meeting till five", BlockManager.replyText);
		List<String> stored = storedReplies();
		assertEquals("In a meeting till five*", stored.get(15));
		assertEquals(1, stored.stream().filter(s -> s.endsWith("*")).count());

		// A long click opens a menu dialog; "modify" closes it and opens an edit dialog filled
		// with the row's text.
		sms.listView.getOnItemLongClickListener().onItemLongClick(sms.listView, null, 15, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.textView_modify).performClick();
		assertFalse(menu.isShowing());
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText field = edit.findViewById(R.id.editText_info);
		assertEquals("In a meeting till five", field.getText().toString());
		field.setText("In a meeting till six");
		edit.findViewById(R.id.button_confirm).performClick();
		assertFalse(edit.isShowing());
		assertEquals("In a meeting till six", BlockManager.replyText);
		assertEquals("In a meeting till six*", storedReplies().get(15));

		// Deleting the unchosen text at position 16 removes it from the list and the table but
		// keeps the chosen text in use.
		sms.listView.getOnItemLongClickListener().onItemLongClick(sms.listView, null, 16, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_delete).performClick();
		assertEquals("In a meeting till six", BlockManager.replyText); // another text was deleted
		assertEquals(16, sms.listView.getAdapter().getCount());
		assertEquals(16, storedReplies().size());
		assertFalse(storedReplies().contains("Driving, call you later"));

		// Clicking the chosen text again unchooses it: replyText becomes an empty string and the
		// star is cleared.
		sms.listView.performItemClick(null, 15, 0); // the chosen one again: none is chosen
		assertEquals("", BlockManager.replyText);
		assertEquals("In a meeting till six", storedReplies().get(15));

		// Chosen once more, then deleted; after deleting the chosen text replyText is null, not
		// the empty string.
		sms.listView.performItemClick(null, 15, 0);
		sms.listView.getOnItemLongClickListener().onItemLongClick(sms.listView, null, 15, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_delete).performClick();
		assertNull(BlockManager.replyText); // the chosen text was deleted
		assertEquals(15, storedReplies().size());
	}

	/** Harmless mistakes the screens check: they answer and change nothing. */
	@Test
	public void wrongInputIsRefused() throws Exception {
		// No contacts provider is registered here, so the screen cannot read contacts.
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		// no contacts to compare with
		tap(config, "block_not_in_contacts_call");
		assertEquals("Contacts cannot be read, so this option is not supported", ShadowToast.getTextOfLatestToast());
		assertFalse(config.blockNotInContactsCallPref.isChecked() || BlockManager.blockSettings.blockNotInContactsCall);
		// Both values are refused with the same toast; the toast is reset each time so the check
		// sees this value's toast, not an earlier one.
		for (String seconds : new String[] { "1a", "123" }) {
			ShadowToast.reset();
			assertFalse(change(config, "block_ring_once_call", seconds));
			assertEquals("Input error", ShadowToast.getTextOfLatestToast());
		}
		// Neither refused value reached BlockManager, and the summary still reads as not blocking.
		assertEquals(0, BlockManager.ringOnceSeconds);
		assertEquals("Ring-once calls are not blocked", config.findPreference("block_ring_once_call").getSummary());

		setSubscriber(config, "460001234567890");
		ShadowToast.reset();
		// A number with a hyphen is refused, and the summary still shows that no number is set.
		assertFalse(change(config, "call_transform_to_somebody", "139-1234"));
		assertEquals("Input error", ShadowToast.getTextOfLatestToast());
		assertEquals("No number set", config.findPreference("call_transform_to_somebody").getSummary());
		setSubscriber(config, "310260000000000"); // not an operator with forwarding codes
		// For an operator without forwarding codes the listener still returns true but only shows
		// a toast, and no call is started.
		assertTrue(change(config, "call_transform", "1"));
		assertEquals("Call forwarding is not supported for this operator", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(config).getNextStartedActivity());

		AutoReplySmsActivity sms = Robolectric.buildActivity(AutoReplySmsActivity.class).setup().get();
		TestSupport.await(() -> sms.replyAdapter != null);
		// Adding an empty text stores nothing: the table still holds its fifteen rows.
		sms.editText.setText("");
		sms.findViewById(R.id.button_auto_reply_add).performClick();
		assertEquals(15, storedReplies().size());
	}
}
