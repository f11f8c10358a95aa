/*
 * Robolectric tests that drive the blocked-message and blocked-call tabs, the reply screen, the
 * not-auto-reply list and the file picker by clicks. Both log tabs run through checkLogTab. It
 * takes the tab's list and title, a supplier for the stored row count, and a function that reads
 * the sender number from an item, so one flow checks paging, the reply intent, every menu entry
 * and delete-all. Before each test the log tables and block_list are emptied, and the shadow SMS
 * manager's last sent message is cleared. Helpers long-press rows to open menus, read the
 * clipboard and start the reply screen and the picker with the extras they read.
 */
package com.gardato.mcblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.DatabaseHelper;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.data.store.CallBlockDao;
import com.gardato.mcblocker.data.store.NotReplyDao;
import com.gardato.mcblocker.data.store.SmsBlockDao;
import com.gardato.mcblocker.files.SelectFileActivity;
import com.gardato.mcblocker.model.ContactEntry;
import com.gardato.mcblocker.model.ListEntry;
import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.util.DateFormats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntSupplier;

/**
 * The messages and calls tabs, the reply screen, the not-auto-reply list and
 * the file picker.
 */
@RunWith(RobolectricTestRunner.class)
public class LogScreensTest extends TestSupport.WithServer {

	/** The app's database and DAOs are singletons that outlive each test's application: start empty. */
	@Before
	public void emptyLogsAndLists() {
		SmsBlockDao.getInstance(BlockerApp.appContext).deleteAll();
		CallBlockDao.getInstance(BlockerApp.appContext).deleteAll();
		DatabaseHelper.getInstance().getWritableDatabase().delete("block_list", null, null);
		// Clearing the last sent message lets assertNull on the sent message see only this test's
		// sends.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private static String number(int i) {
		// The index is padded to four digits after a fixed prefix, so number(5) is "13800130005",
		// an 11-digit number.
		return String.format("1380013%04d", i);
	}

	private static String str(int id) {
		return BlockerApp.appContext.getString(id);
	}

	/** Long-presses row pos and clicks the entry id of the menu dialog that opens. */
	private static void menu(ListView list, int pos, int id) {
		// The listener gets a null view and id 0, so the screen must act on the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Work posted by the click runs before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String clipboard() {
		return ((ClipboardManager) BlockerApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE)).getText()
				.toString();
	}

	/**
	 * The flow both log tabs share, on 25 stored rows from number(0) (oldest) to number(24): the
	 * newest 20 first, the rest on scrolling to the end, a tap opening the reply screen, then the
	 * long-press menu, whose black-list entry the list screen then deletes.
	 */
	private void checkLogTab(Activity tab, ListView list, TextView title, String titleText, String action,
			IntSupplier stored, Function<Object, String> numberOf) throws Exception {
		// The adapter is set asynchronously.
		TestSupport.await(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		// Only the first page of 20 rows is loaded, while the title shows the stored total of 25.
		assertEquals(20, adapter.getCount());
		assertEquals(titleText + "(25)", title.getText().toString());
		// Newest first: row 0 is number(24), the last one stored.
		assertEquals(number(24), numberOf.apply(adapter.getItem(0)));
		// Selecting row 19, the last loaded row, loads the next page. Row 19 is then number(24 -
		// 19) = number(5), and row 24 is number(0).
		list.setSelection(19);
		TestSupport.await(() -> adapter.getCount() == 25);
		assertEquals(number(5), numberOf.apply(adapter.getItem(19)));
		assertEquals(number(0), numberOf.apply(adapter.getItem(24)));
		assertEquals(View.GONE, tab.findViewById(R.id.linearLayout_control_data_loading).getVisibility());

		// Position 1 is number(23). The reply intent carries the tab's action and the item under
		// the extra "item".
		list.performItemClick(null, 1, 0);
		Intent reply = shadowOf(tab).getNextStartedActivity();
		assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(action, reply.getAction());
		assertEquals(number(23), numberOf.apply(reply.getSerializableExtra("item")));

		// Deleting row 0, number(24), shrinks the store, the adapter and the title's count to 24,
		// and number(23) moves to the top.
		menu(list, 0, R.id.textView_delete);
		assertEquals(24, stored.getAsInt());
		assertEquals(24, adapter.getCount());
		assertEquals(number(23), numberOf.apply(adapter.getItem(0)));
		assertEquals(titleText + "(24)", title.getText().toString());

		BlockListDao lists = BlockListDao.getInstance(BlockerApp.appContext);
		// Row 0 is now number(23), and adding it to the black list gives it type 1.
		menu(list, 0, R.id.textView_add_to_black_list);
		assertEquals(str(R.string.menu_add_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, lists.lookupType(number(23)));
		// The list screen is built without an intent. The new entry's row is found by locating the
		// last element of BlockManager.blackList among the adapter's items.
		ListActivity black = Robolectric.buildActivity(ListActivity.class).setup().get();
		TestSupport.await(() -> black.adapter != null);
		int row = black.adapter.getItems().indexOf(BlockManager.blackList.get(BlockManager.blackList.size() - 1));
		assertEquals(number(23), black.adapter.getItemAt(row).number);
		black.listView.getOnItemLongClickListener().onItemLongClick(black.listView, null, row, row);
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_delete).performClick();
		assertEquals(-1, lists.lookupType(number(23))); // the list screen deletes it by its row id
		assertFalse(black.adapter.getItems().stream().anyMatch(entry -> number(23).equals(entry.number)));
		// Row 1 is number(22), which the white-list entry stores with type 0.
		menu(list, 1, R.id.textView_add_to_white_list);
		assertEquals(0, lists.lookupType(number(22)));
		// the mistake: a number already on the white list is not put on the black list
		menu(list, 1, R.id.textView_add_to_black_list);
		assertEquals(str(R.string.phone_number_exist_white_list), ShadowToast.getTextOfLatestToast());
		assertEquals(0, lists.lookupType(number(22)));

		// Row 2 is number(21), and the copy puts exactly the number on the clipboard.
		menu(list, 2, R.id.textView_copy_number);
		assertEquals(number(21), clipboard());

		menu(list, 0, R.id.textView_report_number);
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_report_number_reason_sale).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
		// The report is posted asynchronously. clearStored afterwards empties the server's
		// records.
		TestSupport.await(() -> server.posted("report").size() == 1);
		Map<String, String> report = server.posted("report").get(0);
		assertEquals(number(23), report.get("number"));
		assertEquals(str(R.string.report_number_reason_sale), report.get("reason"));
		server.clearStored();

		// Delete-all is reached from any row's menu and needs the confirm. It empties the store,
		// the adapter and the title's count.
		menu(list, 3, R.id.textView_delete_all);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
		assertEquals(0, stored.getAsInt());
		assertEquals(0, adapter.getCount());
		assertEquals(titleText + "(0)", title.getText().toString());
	}

	/** The messages tab */
	@Test
	public void smsTabPagesRepliesAndActs() throws Exception {
		SmsBlockDao store = SmsBlockDao.getInstance(BlockerApp.appContext);
		// The rows are stored from number(0) to number(24), so number(24) is the newest and shows
		// first.
		for (int i = 0; i < 25; i++) {
			ContactEntry sms = new ContactEntry();
			sms.sender = number(i);
			sms.name = "Name " + i;
			sms.body = "text " + i;
			store.insert(sms);
		}
		SmsActivity tab = Robolectric.buildActivity(SmsActivity.class).setup().get();
		checkLogTab(tab, tab.smsList, tab.titleView, str(R.string.sms_block_title),
				"com.gardato.mcblocker.sms_item", store::count, item -> ((ContactEntry) item).sender);
	}

	/** The calls tab */
	@Test
	public void callTabPagesRepliesAndActs() throws Exception {
		CallBlockDao store = CallBlockDao.getInstance(BlockerApp.appContext);
		for (int i = 0; i < 25; i++) {
			MessageEntry call = new MessageEntry();
			call.sender = number(i);
			call.name = "Name " + i;
			// Each call's receive time rises with i, from 0 to 24000 ms.
			call.receiveTime = 1000L * i;
			store.insert(call);
		}
		CallActivity tab = Robolectric.buildActivity(CallActivity.class).setup().get();
		checkLogTab(tab, tab.callList, tab.titleView, str(R.string.call_block_title),
				"com.gardato.mcblocker.call_item", store::count, item -> ((MessageEntry) item).sender);
	}

	/** A call from no number: the menu shows the unknown label, and the list and report skip it. */
	@Test
	public void callWithoutNumberIsNotListedOrReported() throws Exception {
		CallBlockDao store = CallBlockDao.getInstance(BlockerApp.appContext);
		// The second call has an empty sender and shows as row 0. Adding it stores nothing in
		// block_list.
		for (String sender : new String[] { number(1), "" }) {
			MessageEntry call = new MessageEntry();
			call.sender = sender;
			store.insert(call);
		}
		CallActivity tab = Robolectric.buildActivity(CallActivity.class).setup().get();
		TestSupport.await(() -> tab.callList.getAdapter() != null);
		menu(tab.callList, 0, R.id.textView_add_to_black_list);
		assertEquals(str(R.string.phone_number_unknow),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_menu_dialog_title)).getText()
						.toString());
		Cursor rows = BlockListDao.getInstance(BlockerApp.appContext).queryAll();
		assertEquals(0, rows.getCount());
		rows.close();
		menu(tab.callList, 0, R.id.textView_report_number);
		// After the report entry is clicked, the latest dialog is not showing, so no report dialog
		// opened for the unknown number.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private ReplyActivity reply(String action, Serializable item) {
		// The intent is built as the tabs build it: the tab's action plus the entry under "item".
		Intent intent = new Intent(BlockerApp.appContext, ReplyActivity.class).setAction(action).putExtra("item", item);
		return Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
	}

	/** The reply screen: shows the entry, sends a reply with its status toasts, calls back, copies */
	@Test
	public void replyShowsSendsCallsAndCopies() throws Exception {
		ContactEntry sms = new ContactEntry();
		sms.sender = number(7);
		sms.name = "Ann";
		sms.body = "see you at six";
		sms.createTime = 1700000000000L;
		ReplyActivity screen = reply("com.gardato.mcblocker.sms_item", sms);
		// The title reads "name(number)".
		assertEquals("Ann(" + number(7) + ")", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());
		assertEquals("see you at six", screen.smsText.getText().toString());
		// The expected date comes from the same DateFormats formatter, so the check does not
		// depend on the locale.
		assertEquals(DateFormats.getDateTimeFormat().format(1700000000000L),
				((TextView) screen.findViewById(R.id.textView_date)).getText().toString());

		screen.replyInput.setText("on my way");
		screen.findViewById(R.id.button_sms).performClick();
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(number(7), sent.getDestinationAddress());
		assertEquals("on my way", sent.getText());
		// Firing the sent PendingIntent with a result code drives the screen's status toasts:
		// RESULT_OK gives the OK toast and RESULT_ERROR_RADIO_OFF the radio error. The looper runs
		// so each toast appears before it is read.
		sent.getSentIntent().send(screen, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(str(R.string.sms_send_ok), ShadowToast.getTextOfLatestToast());
		sent.getSentIntent().send(screen, SmsManager.RESULT_ERROR_RADIO_OFF, null);
		ShadowLooper.idleMainLooper();
		assertEquals(str(R.string.sms_send_radio_error), ShadowToast.getTextOfLatestToast());
		// The delivery PendingIntent with RESULT_OK gives the delivered toast.
		sent.getDeliveryIntent().send(screen, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(str(R.string.sms_deliver_ok), ShadowToast.getTextOfLatestToast());

		// A call starts ACTION_CALL on a "tel:" URI built from the sender.
		screen.findViewById(R.id.button_call).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number(7), call.getDataString());

		// Tapping the message text copies its body and shows a toast.
		screen.smsText.performClick();
		assertEquals("see you at six", clipboard());
		assertEquals(str(R.string.sms_copied), ShadowToast.getTextOfLatestToast());
	}

	/** Mistakes the reply screen refuses: an empty reply, and sending to or calling an unknown number. */
	@Test
	public void replyRefusesEmptyTextAndUnknownNumber() throws Exception {
		MessageEntry call = new MessageEntry();
		call.sender = number(3);
		ReplyActivity screen = reply("com.gardato.mcblocker.call_item", call);
		// A call entry has no body, so the message text view is hidden. An empty reply only shows
		// a toast and sends nothing.
		assertEquals(View.GONE, screen.smsText.getVisibility());
		screen.findViewById(R.id.button_sms).performClick();
		assertEquals(str(R.string.sms_input_mention), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// With an empty sender the title shows the unknown label, and both sending and calling are
		// refused with toasts, with nothing sent or started.
		call.sender = "";
		screen = reply("com.gardato.mcblocker.call_item", call);
		assertEquals(str(R.string.phone_number_unknow),
				((TextView) screen.findViewById(R.id.textView_title)).getText().toString());
		screen.replyInput.setText("hello");
		screen.findViewById(R.id.button_sms).performClick();
		assertEquals(str(R.string.cannot_send_sms), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		screen.findViewById(R.id.button_call).performClick();
		assertEquals(str(R.string.cannot_call), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private static List<String> notReplyRows() {
		List<String> values = new ArrayList<>();
		Cursor rows = NotReplyDao.getInstance(BlockerApp.appContext).queryAll();
		while (rows.moveToNext()) {
			// Column index 1 holds the stored number.
			values.add(rows.getString(1));
		}
		rows.close();
		return values;
	}

	/** The not-auto-reply list: add (an invalid number refused), delete one, delete all */
	@Test
	public void notReplyListAddsAndDeletes() throws Exception {
		NotReplyListActivity screen = Robolectric.buildActivity(NotReplyListActivity.class).setup().get();
		TestSupport.await(() -> screen.listView.getAdapter() != null);
		ListAdapter adapter = screen.listView.getAdapter();
		// Two rows are present before any add. The test reads the expected rows from the table
		// rather than naming them.
		assertEquals(2, adapter.getCount());

		// The letter in "12a45" makes the number invalid, and the count stays at 2.
		screen.numberInput.setText("12a45");
		screen.findViewById(R.id.button_not_reply_add).performClick();
		assertEquals(str(R.string.phone_number_notvalid), ShadowToast.getTextOfLatestToast());
		assertEquals(2, adapter.getCount());

		screen.numberInput.setText(number(9));
		screen.findViewById(R.id.button_not_reply_add).performClick();
		assertEquals(3, adapter.getCount());
		// The input is cleared after a valid add, and the new number is third in both the table
		// and the adapter.
		assertEquals("", screen.numberInput.getText().toString());
		List<String> expected = new ArrayList<>(notReplyRows());
		assertEquals(number(9), expected.get(2));
		assertEquals(number(9), ((ListEntry) adapter.getItem(2)).value);

		// Deleting row 0 removes the first table row, and BlockManager.notReplyList shrinks with
		// it.
		menu(screen.listView, 0, R.id.textView_delete);
		expected.remove(0);
		assertEquals(expected, notReplyRows());
		assertEquals(2, adapter.getCount());
		assertEquals(2, BlockManager.notReplyList.size());

		// Delete-all from row 1's menu empties the table and the adapter after the confirm.
		menu(screen.listView, 1, R.id.textView_delete_all);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
		assertTrue(notReplyRows().isEmpty());
		assertEquals(0, adapter.getCount());
	}

	/** The file picker: browse, go up, choose a file or a directory; a wrong kind is not chosen */
	@Test
	public void selectFileBrowsesAndChooses() throws Exception {
		File sdcard = new File("/mnt/sdcard");
		// The test records whether /mnt/sdcard existed, so that finally removes it only if the
		// test created it. nanoTime keeps the directory name unique.
		boolean madeSdcard = !sdcard.exists();
		File top = new File(sdcard, "mcb-logscreens-" + System.nanoTime());
		File sub = new File(top, "sub");
		assertTrue(sub.mkdirs());
		try {
			for (File f : new File[] { new File(top, "b.txt"), new File(top, "A.txt"), new File(sub, "inner.txt") }) {
				assertTrue(f.createNewFile());
			}
			SelectFileActivity picker = pick(0, top);
			ListView list = (ListView) picker.findViewById(R.id.listView_file);
			// Row 0 leads to the parent directory, rows 1 and 2 are A.txt and b.txt, and row 3 is
			// the sub directory.
			assertEquals(4, list.getCount());
			assertEquals(new File(top, "A.txt"), list.getItemAtPosition(1));
			assertEquals(new File(top, "b.txt"), list.getItemAtPosition(2));
			// Tapping the directory at row 3 opens it: its parent row plus inner.txt makes two
			// rows. Tapping row 0 then returns to top's four rows.
			list.performItemClick(null, 3, 0);
			assertEquals(2, list.getCount());
			assertEquals(new File(sub, "inner.txt"), list.getItemAtPosition(1));
			list.performItemClick(null, 0, 0);
			assertEquals(4, list.getCount());
			// the mistake: a directory while picking a file stays unchosen
			choose(picker, list, 3);
			assertFalse(picker.isFinishing());
			// Choosing A.txt in file mode finishes the picker with its absolute path under the
			// extra "file".
			choose(picker, list, 1);
			assertTrue(picker.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
			assertEquals(new File(top, "A.txt").getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("file"));

			// In directory mode, two taps on row 0 climb from sub past top and leave the picker
			// open, and a third tap on row 0 finishes it.
			picker = pick(1, sub);
			list = (ListView) picker.findViewById(R.id.listView_file);
			list.performItemClick(null, 0, 0);
			list.performItemClick(null, 0, 0);
			assertTrue(list.getCount() > 1);
			assertFalse(picker.isFinishing());
			list.performItemClick(null, 0, 0);
			assertTrue(picker.isFinishing());
			picker = pick(1, top);
			list = (ListView) picker.findViewById(R.id.listView_file);
			// Choosing the sub directory at row 3 returns its path under the extra "directory".
			choose(picker, list, 3);
			assertEquals(sub.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("directory"));
		} finally {
			// Files are deleted before their directories, because File.delete fails on a directory
			// that is not empty.
			for (File f : new File[] { new File(sub, "inner.txt"), sub, new File(top, "b.txt"), new File(top, "A.txt"), top }) {
				f.delete();
			}
			if (madeSdcard) {
				sdcard.delete();
			}
		}
	}

	private static SelectFileActivity pick(int type, File dir) {
		// The test passes type 0 when picking a file and type 1 when picking a directory, and the
		// picker opens on default_dir.
		Intent intent = new Intent(BlockerApp.appContext, SelectFileActivity.class).putExtra("title", "Pick")
				.putExtra("type", type).putExtra("default_dir", dir.getPath());
		return Robolectric.buildActivity(SelectFileActivity.class, intent).setup().get();
	}

	/** Long-presses a row and picks the context menu's choose entry (id 0). */
	private static void choose(SelectFileActivity picker, ListView list, int pos) {
		// The long-press must come first: the menu item carries no row, so the picker acts on the
		// row that was long-pressed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, 0);
		picker.onContextItemSelected(new RoboMenuItem(0));
	}
}
