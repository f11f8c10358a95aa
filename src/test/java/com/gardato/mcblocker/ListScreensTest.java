/*
 * Robolectric tests that drive the black and white list screens and the import screen by clicks
 * and touches, as a user would. They check the results in the block_list table, in BlockManager's
 * static black and white lists, in toasts and in the reports the test server receives. Input is a
 * fake content provider registered under the contacts, call log and "sms" authorities. It answers
 * every query from rows the test puts in beforehand, and it records the inserts made into it.
 * setUp resets that shared state and seeds block_list with two black entries and one white entry,
 * so each test starts from the same three rows. Helpers open screens from the settings screen,
 * tick row check boxes, and read stored rows back as "type name action" strings.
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
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.DatabaseHelper;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.model.NumberBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The black and white list screen, adding and modifying by hand, the entry menu
 * (modify, delete, report), the edit and delete of selected entries, and the imports.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends TestSupport.WithServer {
	/** Contacts, call log and SMS log: rows the test puts in (by authority), inserts it records. */
	public static class Input extends TestSupport.Provider {
		/**
		 * Keyed by authority, and each ContentValues becomes one cursor row. The map is static so
		 * that the provider instances built from the class in setUp see what a test puts in.
		 */
		static final Map<String, List<ContentValues>> rows = new HashMap<>();
		/**
		 * insertedUris and inserted grow together, so index i of each list belongs to the same
		 * insert call.
		 */
		static final List<Uri> insertedUris = new ArrayList<>();
		static final List<ContentValues> inserted = new ArrayList<>();
		/**
		 * Volatile so that a query running on a screen's worker thread sees the flag the test
		 * thread set.
		 */
		static volatile boolean failing;
		/** Holds queries back while closed. */
		static volatile CountDownLatch gate = new CountDownLatch(0);

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			try {
				// The default latch has count 0 and passes at once. The wait's result is ignored,
				// so a gate left closed delays a query by ten seconds at most instead of blocking
				// it forever.
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// The flag is checked after the gate, so a query held at the gate still fails when it
			// is released.
			if (failing) {
				throw new IllegalStateException("no access");
			}
			// The cursor's columns are exactly the requested projection, and a column a row lacks
			// reads as null. For example, projection {"number", "name"} on a row that has only
			// "number" gives [number, null].
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the authority picks the rows, so the path, selection, arguments and sort order
			// are ignored. An authority with no rows gives an empty cursor.
			for (ContentValues row : rows.getOrDefault(uri.getAuthority(), new ArrayList<>())) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			insertedUris.add(uri);
			// The values are copied, so later changes made by the caller do not alter what was
			// recorded.
			inserted.add(new ContentValues(values));
			// The id is the insert count, so the first insert returns id 1. editMovesToContacts
			// relies on this: its raw contact is the first insert and its phone row then carries
			// RAW_CONTACT_ID 1.
			return ContentUris.withAppendedId(uri, inserted.size());
		}
	}


	@Before
	public void setUp() throws Exception {
		// The start task fills the static lists only while they are null: once they are, it
		// leaves the ones read below alone.
		TestSupport.await(() -> BlockManager.blackList != null && BlockManager.whiteList != null);
		// These statics outlive each test, so rows, records, the failure flag and the gate all go
		// back to empty, open and working.
		Input.rows.clear();
		Input.insertedUris.clear();
		Input.inserted.clear();
		Input.failing = false;
		Input.gate = new CountDownLatch(0);
		// The same class is registered under all three authorities, and query tells them apart by
		// the URI's authority.
		for (String authority : new String[] { ContactsContract.AUTHORITY, CallLog.AUTHORITY, "sms" }) {
			Robolectric.setupContentProvider(Input.class, authority);
		}
		// The table is emptied and then reseeded through the DAO. Alice (5550001, action 2) and
		// Bob (13800138000, action 0) go on the black list with type 1, and Wendy (5550009, action
		// 2) goes on the white list with type 0.
		db().delete("block_list", null, null);
		store(1, "Alice", "5550001", 2);
		store(1, "Bob", "13800138000", 0);
		store(0, "Wendy", "5550009", 2);
		// The static lists are reloaded by hand, because the start task no longer refills them
		// once they are non-null.
		BlockManager.blackList = BlockManager.loadBlockRules(1);
		BlockManager.whiteList = BlockManager.loadBlockRules(0);
	}

	/** Settings → black list and white list: loaded from block_list, select-all, search. */
	@Test
	public void listLoadsFiltersAndSelectsAll() throws Exception {
		ListActivity black = openList(R.id.textView_black_list);
		assertEquals(1, black.listType);
		// The list shows the entries in the reverse of the order setUp stored them.
		assertEquals("[Bob, Alice]", names(black));
		// Select-all toggles: the first click checks both rows and the second clears every check,
		// while the list still shows both rows.
		black.selectAllCheckBox.performClick();
		assertTrue(black.adapter.getItemAt(0).checked && black.adapter.getItemAt(1).checked);
		black.selectAllCheckBox.performClick();
		assertFalse(black.adapter.hasChecked());
		assertEquals(2, black.listView.getCount());

		// Filtering runs asynchronously, hence the awaits. "al" matches Alice's name in another
		// case, and "138" matches Bob through the digits of his number.
		black.searchView.setText("al");
		TestSupport.await(() -> black.adapter.getCount() == 1);
		assertEquals("[Alice]", names(black));
		black.searchView.setText("138");
		TestSupport.await(() -> "[Bob]".equals(names(black)));
		black.searchView.setText("");
		TestSupport.await(() -> black.adapter.getCount() == 2);

		// A white entry whose number is letters. The white list is reloaded because the copy
		// loaded in setUp lacks it.
		store(0, "Statements", "BankAlert", 2);
		BlockManager.whiteList = BlockManager.loadBlockRules(0);
		ListActivity white = openList(R.id.textView_white_list);
		assertEquals(0, white.listType);
		assertEquals("[Statements, Wendy]", names(white));
		// Row 1 is Wendy, and her number view shows the stored number unchanged.
		assertEquals("5550009", ((TextView) white.listView.getChildAt(1).findViewById(R.id.textView_phoneNumber))
				.getText().toString());
		white.searchView.setText("bank"); // a sender's name, typed in another case
		TestSupport.await(() -> "[Statements]".equals(names(white)));
	}

	/** Add menu → AddAccountActivity: invalid and listed numbers refused, a new one stored and shown. */
	@Test
	public void addsNumberByHand() throws Exception {
		ListActivity list = openList(R.id.textView_black_list);
		list.findViewById(R.id.button_add).performClick();
		// The dialog's add-item entry starts AddAccountActivity for a result. confirm then builds
		// a fresh screen from that same intent for each attempt.
		latestDialog().findViewById(R.id.textView_add_item).performClick();
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;

		// Passing 0 for the action clicks no radio button. "12" is refused as not valid, and the
		// screen stays open.
		AddAccountActivity screen = confirm(add, "12", "Nobody", 0);
		assertEquals(text(R.string.phone_number_notvalid), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// Duplicates are checked against both lists, and the toast names the list that already
		// holds the number. The row count stays at the three seeded rows.
		confirm(add, "5550009", "Again", 0);
		assertEquals(text(R.string.phone_number_exist_white_list), ShadowToast.getTextOfLatestToast());
		confirm(add, "5550001", "Again", 0);
		assertEquals(text(R.string.phone_number_exist_black_list), ShadowToast.getTextOfLatestToast());
		assertEquals(3L, rows());

		// radio_call stores action 1. The type is 1 because the intent came from the black list
		// screen, so the row reads "[1 Carol 1]".
		screen = confirm(add, "5550003", "Carol", R.id.radio_call);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("[1 Carol 1]", stored("5550003"));
		// The list reloads only when it receives the result, and Carol then shows first.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		TestSupport.await(() -> "[Carol, Bob, Alice]".equals(names(list)));
	}

	/** Long-press → modify: the entry's fields go to AddAccountActivity, the change comes back. */
	@Test
	public void modifiesOneEntry() throws Exception {
		ListActivity list = openList(R.id.textView_black_list);
		// Position 1 is Alice, because the list shows [Bob, Alice].
		longPress(list, 1);
		latestDialog().findViewById(R.id.textView_modify).performClick();
		Intent modify = shadowOf(list).getNextStartedActivityForResult().intent;
		AddAccountActivity screen = Robolectric.buildActivity(AddAccountActivity.class, modify).setup().get();
		assertEquals("5550001", screen.phoneNumberEdit.getText().toString());
		assertEquals("Alice", screen.nameEdit.getText().toString());
		// Alice's stored action 2 shows as radio_smscall being checked.
		assertEquals(R.id.radio_smscall, screen.actionGroup.getCheckedRadioButtonId());

		// the entry keeps its own number: it is no duplicate of itself
		screen.nameEdit.setText("Alicia");
		// radio_sms stores action 0, so the row becomes "[1 Alicia 0]".
		screen.findViewById(R.id.radio_sms).performClick();
		screen.findViewById(R.id.button_comfirm).performClick();
		assertEquals("[1 Alicia 0]", stored("5550001"));
		// The list updates its shown item from the result intent, without reloading, which is why
		// item 1 holds the new name and action.
		shadowOf(list).receiveResult(modify, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		CallEntry shown = list.adapter.getItemAt(1);
		assertEquals("Alicia", shown.name);
		assertEquals(0, shown.action);
	}

	/** Long-press → delete removes the row and the entry. */
	@Test
	public void deletesOneEntry() throws Exception {
		ListActivity list = openList(R.id.textView_black_list);
		// Position 0 is Bob, and the menu's title shows his name.
		longPress(list, 0);
		assertEquals("Bob", ((TextView) latestDialog().findViewById(R.id.textView_menu_dialog_title))
				.getText().toString());
		TextView delete = latestDialog().findViewById(R.id.textView_delete);
		assertEquals("Delete", delete.getText().toString());
		delete.performClick();
		// The deletion is synchronous, so the shown list and the table are checked without
		// awaiting.
		assertEquals("[Alice]", names(list));
		assertEquals("[]", stored("13800138000"));
		assertEquals(2L, rows());
	}

	/** Long-press → report: a reason is required, the report goes to the server; short numbers are refused. */
	@Test
	public void reportsOneEntry() throws Exception {
		ListActivity list = openList(R.id.textView_black_list);
		// Alice's 7-digit number is refused as too short to report, with a toast only. Bob's
		// 11-digit number then opens the reason dialog.
		longPress(list, 1);
		latestDialog().findViewById(R.id.textView_report_number).performClick();
		assertEquals(text(R.string.report_number_mention_length_error), ShadowToast.getTextOfLatestToast());

		longPress(list, 0);
		latestDialog().findViewById(R.id.textView_report_number).performClick();
		Dialog report = latestDialog();
		// Confirming without a reason shows a toast and keeps the dialog open.
		report.findViewById(R.id.button_confirm).performClick();
		assertEquals(text(R.string.report_number_reason_select), ShadowToast.getTextOfLatestToast());
		assertTrue(report.isShowing());
		report.findViewById(R.id.radio_report_number_reason_sale).performClick();
		report.findViewById(R.id.button_confirm).performClick();
		assertFalse(report.isShowing());
		// The report is submitted asynchronously, so the test waits for the success toast before
		// reading what the server received.
		TestSupport.await(() -> text(R.string.report_number_submit_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.posted("report").size());
		assertEquals("13800138000", server.posted("report").get(0).get("number"));
		assertEquals(text(R.string.report_number_reason_sale), server.posted("report").get(0).get("reason"));
	}

	/** Edit dialog on the selected entries: change their action, then move them to the white list. */
	@Test
	public void editsActionAndMovesToOtherList() throws Exception {
		ListActivity list = openList(R.id.textView_black_list);
		// Only Bob is ticked, so the new action reaches his row alone. Alice keeps action 2, and
		// the selection is cleared after the confirm.
		tick(list.listView, 0);
		list.findViewById(R.id.button_edit).performClick();
		Dialog edit = latestDialog();
		edit.findViewById(R.id.radio_call).performClick();
		edit.findViewById(R.id.button_confirm).performClick();
		assertEquals("[1 Bob 1]", stored("13800138000"));
		assertEquals("[1 Alice 2]", stored("5550001"));
		assertFalse(list.adapter.hasChecked());

		// Position 1 is Alice. Moving her sets her type to 0 and keeps her action, she leaves the
		// shown list asynchronously, and the white list grows to Wendy and Alice.
		tick(list.listView, 1);
		list.findViewById(R.id.button_edit).performClick();
		edit.findViewById(R.id.checkBox_moveToList).performClick();
		edit.findViewById(R.id.button_confirm).performClick();
		TestSupport.await(() -> "[Bob]".equals(names(list)));
		assertEquals("[0 Alice 2]", stored("5550001"));
		assertEquals(2, BlockManager.whiteList.size());
	}

	/** Edit dialog → move to contacts, after first choosing the other list: only numbers not yet there move. */
	@Test
	public void editMovesToContacts() throws Exception {
		// The contacts already hold Alice's number written with a dash. It counts as present, so
		// only Bob is moved to the contacts and his block_list row is deleted.
		ContentValues known = new ContentValues();
		known.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "555-0001");
		Input.rows.put(ContactsContract.AUTHORITY, List.of(known));
		ListActivity list = openList(R.id.textView_black_list);
		// Select-all ticks both entries before the edit.
		list.selectAllCheckBox.performClick();
		list.findViewById(R.id.button_edit).performClick();
		Dialog edit = latestDialog();
		edit.findViewById(R.id.checkBox_moveToList).performClick();
		edit.findViewById(R.id.checkBox_moveToContact).performClick();
		// MoveToContactTask shrinks the shown list on its own thread: the contacts answer only
		// after the list has laid out again, so no layout reads it while it shrinks
		Input.gate = new CountDownLatch(1);
		edit.findViewById(R.id.button_confirm).performClick();
		// Running the main looper here lets the list's layout finish while the contacts query is
		// held at the gate. The assertion checks that no layout is pending before the gate opens.
		ShadowLooper.idleMainLooper();
		assertFalse(list.listView.isLayoutRequested());
		Input.gate.countDown();
		TestSupport.await(() -> text(R.string.move_to_contact_part).equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("[Alice]", names(list));
		assertFalse(list.adapter.hasChecked());
		assertEquals("[]", stored("13800138000"));
		assertEquals("[1 Alice 2]", stored("5550001"));
		// The three inserts are the raw contact, then the name row, then the phone row.
		// Input.insert gave the raw contact id 1, which the phone row carries.
		assertEquals(3, Input.inserted.size());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, Input.insertedUris.get(0));
		assertEquals("Bob", Input.inserted.get(1).get(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
		assertEquals("13800138000", Input.inserted.get(2).get(ContactsContract.CommonDataKinds.Phone.NUMBER));
		assertEquals(1L, Input.inserted.get(2).get(ContactsContract.Data.RAW_CONTACT_ID));
	}

	/** Delete the selected entries after the confirm; with nothing selected, edit and delete only say so. */
	@Test
	public void deletesSelectedAfterConfirm() throws Exception {
		ListActivity list = openList(R.id.textView_black_list);
		// With nothing ticked, delete and edit only show toasts, and no dialog is ever shown.
		list.findViewById(R.id.button_delete).performClick();
		assertEquals("Select the items to delete first", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.button_edit).performClick();
		assertEquals("Select the items to edit first", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// Alice is ticked. Cancel leaves all three rows in place, and confirm deletes her row.
		tick(list.listView, 1);
		list.findViewById(R.id.button_delete).performClick();
		latestDialog().findViewById(R.id.button_cancel).performClick();
		assertEquals(3L, rows());
		list.findViewById(R.id.button_delete).performClick();
		latestDialog().findViewById(R.id.button_confirm).performClick();
		assertEquals("[Bob]", names(list));
		assertEquals("[]", stored("5550001"));
		assertEquals(2L, rows());
	}

	/** Import from the contacts, the call log and the SMS log: checked, not yet listed numbers are stored. */
	@Test
	public void importsCheckedNewNumbers() throws Exception {
		// The rows use the provider's column names. Carl's "555-0003" is stored as "5550003", so
		// stored() looks it up without the dash. Al's number is Alice's.
		Input.rows.put(ContactsContract.AUTHORITY, List.of(
				row("display_name", "Carl", "data1", "555-0003"),
				row("display_name", "Dora", "data1", "5550004"),
				row("display_name", "Al", "data1", "5550001")));
		Input.rows.put(CallLog.AUTHORITY, List.of(
				row("number", "5550005", "name", "Ed", "date", 1000L, "type", 1),
				row("number", "5550009", "name", "Wendy", "date", 2000L, "type", 3)));
		Input.rows.put("sms", List.of(
				row("address", "5550006", "person", null, "date", 3000L, "type", 1),
				row("address", "5550007", "person", null, "date", 4000L, "type", 1)));
		ListActivity list = openList(R.id.textView_black_list);

		// Spinner position 1 and rows 0 and 2 pick Carl and Al. Carl is stored with action 1,
		// Alice's existing row keeps her name and action 2, and Dora, not ticked, is not stored.
		Intent contacts = importFrom(list, R.id.textView_from_contacts, 1, 0, 2);
		assertEquals("[1 Carl 1]", stored("5550003"));
		assertEquals("[1 Alice 2]", stored("5550001"));
		assertEquals("[]", stored("5550004"));
		shadowOf(list).receiveResult(contacts, Activity.RESULT_OK, null);
		TestSupport.await(() -> "[Carl, Bob, Alice]".equals(names(list)));

		// Spinner position 2 stores action 0 for Ed. Wendy's number is already on the white list,
		// so her row stays "[0 Wendy 2]".
		importFrom(list, R.id.textView_from_call, 2, 0, 1);
		assertEquals("[1 Ed 0]", stored("5550005"));
		assertEquals("[0 Wendy 2]", stored("5550009"));

		// Spinner position 0 stores action 2, and row 1 is the 5550007 message. With a null person
		// the name is stored as null.
		importFrom(list, R.id.textView_from_sms, 0, 1);
		assertEquals("[1 null 2]", stored("5550007"));
		assertEquals("[]", stored("5550006"));
		// The count is the three seeded rows plus Carl, Ed and 5550007.
		assertEquals(6L, rows());
	}

	/** The import screen's search keeps the rows whose sender starts with the typed text, in any case. */
	@Test
	public void importSearchMatchesTheSenderInAnyCase() throws Exception {
		Input.rows.put("sms", List.of(
				row("address", "BankAlert", "person", null, "date", 3000L, "type", 1),
				row("address", "5550007", "person", null, "date", 4000L, "type", 1)));
		// The intent's action picks the SMS log as the import source.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportActivity.class)
				.setAction("com.gardato.mcblocker.import_from_smslog");
		ImportActivity screen = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
		// The adapter is set asynchronously, so the test waits until both messages are shown
		// before typing.
		TestSupport.await(() -> screen.importAdapter != null && screen.importAdapter.getCount() == 2);
		screen.searchView.setText("bank");
		TestSupport.await(() -> screen.importAdapter.getCount() == 1);
		assertEquals("BankAlert", ((NumberBase) screen.importAdapter.getItem(0)).number);
	}

	/** A call log or SMS log that cannot be read gives ImportHandler's toast and an empty screen. */
	@Test
	public void importReadFailureShowsToast() throws Exception {
		// Every query throws while this flag is set.
		Input.failing = true;
		for (String action : new String[] { "com.gardato.mcblocker.import_from_calllog",
				"com.gardato.mcblocker.import_from_smslog" }) {
			// The toast is reset for each screen, so the awaited toast comes from this screen and
			// not from the previous pass.
			ShadowToast.reset();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportActivity.class).setAction(action);
			ImportActivity screen = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
			TestSupport.await(() -> text(R.string.import_read_failed).equals(ShadowToast.getTextOfLatestToast()));
			assertNull(screen.importAdapter);
		}
	}

	/** Opens the list from the settings screen's row, as the user does, and waits for it to load. */
	private ListActivity openList(int row) throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(row).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		// The test waits until every row has a view, so that getChildAt in longPress and tick
		// finds the row.
		TestSupport.await(() -> list.adapter != null && list.listView.getChildCount() == list.adapter.getCount());
		return list;
	}

	/** Add menu → import source → ImportActivity: picks the action, ticks rows, confirms. */
	private Intent importFrom(ListActivity list, int source, int action, int... rows) throws Exception {
		list.findViewById(R.id.button_add).performClick();
		latestDialog().findViewById(source).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		ImportActivity screen = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
		// As in openList, the test waits until each import row has a view before ticking.
		TestSupport.await(() -> screen.importAdapter != null
				&& screen.importList.getChildCount() == screen.importAdapter.getCount());
		((Spinner) screen.findViewById(R.id.spinner_action)).setSelection(action);
		// Running the looper delivers the spinner's selection to the screen before any row is
		// ticked, so the chosen action is in place at confirm.
		ShadowLooper.idleMainLooper();
		for (int row : rows) {
			tick(screen.importList, row);
		}
		screen.findViewById(R.id.button_comfirm).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The intent is returned so the caller can hand the result back to the list through
		// receiveResult.
		return intent;
	}

	/**
	 * Each call builds a new AddAccountActivity from the same intent, so every attempt starts on a
	 * fresh screen. An action of 0 leaves the screen's default radio button checked.
	 */
	private AddAccountActivity confirm(Intent intent, String number, String name, int action) {
		AddAccountActivity screen = Robolectric.buildActivity(AddAccountActivity.class, intent).setup().get();
		screen.phoneNumberEdit.setText(number);
		screen.nameEdit.setText(name);
		if (action != 0) {
			screen.findViewById(action).performClick();
		}
		screen.findViewById(R.id.button_comfirm).performClick();
		return screen;
	}

	private static void longPress(ListActivity list, int position) {
		// The listener is called directly with the row's view and the adapter's id for that
		// position.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView,
				list.listView.getChildAt(position), position, list.adapter.getItemId(position));
	}

	/** Touches the row's check box, as a finger does. */
	private static void tick(ListView listView, int position) {
		View box = listView.getChildAt(position).findViewById(R.id.checkBox_item);
		// A down event followed by an up event at point (0, 0) goes through the box's touch
		// handling, not just its click handler.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * It reads the adapter and not the views, so the result follows the filtering. The string has
	 * the form "[Bob, Alice]".
	 */
	private static String names(ListActivity list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			names.add(list.adapter.getItemAt(i).name);
		}
		return names.toString();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * The arguments alternate key and value; an odd count runs past the end of the array. Long and
	 * Integer values keep their type, and anything else, null included, is put in as a String.
	 */
	private static ContentValues row(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			if (value instanceof Long) {
				values.put((String) pairs[i], (Long) value);
			} else if (value instanceof Integer) {
				values.put((String) pairs[i], (Integer) value);
			} else {
				values.put((String) pairs[i], (String) value);
			}
		}
		return values;
	}

	private static SQLiteDatabase db() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}

	/**
	 * Counts the rows of both lists together.
	 */
	private static long rows() {
		return DatabaseUtils.queryNumEntries(db(), "block_list");
	}

	/** "type name action" of each row stored under the number, e.g. "[1 Carol 1]". */
	private static String stored(String number) {
		List<String> found = new ArrayList<>();
		try (Cursor c = db().query("block_list", new String[] { "type", "name", "action" }, "phone_number=?",
				new String[] { number }, null, null, null)) {
			while (c.moveToNext()) {
				found.add(c.getInt(0) + " " + c.getString(1) + " " + c.getInt(2));
			}
		}
		// Gives "[]" when no row holds the number.
		return found.toString();
	}

	/**
	 * Rows go in through the DAO, the same path the app uses to store entries.
	 */
	private static void store(int type, String name, String number, int action) {
		CallEntry entry = new CallEntry();
		entry.listType = type;
		entry.name = name;
		entry.number = number;
		entry.action = action;
		BlockListDao.getInstance(RuntimeEnvironment.getApplication()).insert(entry);
	}
}
