package com.gardato.mcblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.data.DatabaseHelper;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.page.AboutPageView;
import com.gardato.mcblocker.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backup and restore, the app lock, the Help tab's other rows, PageActivity and the exit
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest extends TestSupport.WithServer {
	/**
	 * A fresh folder for each test, removed afterwards; it holds the restore files and serves as a
	 * real directory that lies outside /mnt/sdcard.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** The database helper is a singleton that outlives each test: start from an empty block list. */
	@Before
	public void clearBlockList() {
		// A null where clause deletes every row, so rules from earlier tests cannot appear in a
		// backup or in the row counts of blockListRows.
		DatabaseHelper.getInstance().getWritableDatabase().delete("block_list", null, null);
	}

	// ---- backup --------------------------------------------------------------------------

	@Test
	public void backupWritesWhiteBlackOrBothListsToMcbFile() throws Exception {
		// White rules (type 0) use numbers starting 138 and black rules (type 1) use numbers
		// starting 139, so the check further down can work out each number's expected type from
		// its prefix.
		addRule(0, "white1", "1380001"); addRule(0, "white2", "1380002");
		addRule(1, "black1", "1390001"); addRule(1, "black2", "1390002");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = sdcardDir();
		try {
			BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
			// Before any radio is clicked, the suggested name already carries the all prefix and
			// eight digits.
			assertTrue(backup.fileNameEdit.getText().toString().matches("all\\d{8}\\.mcb"));
			backup.dirEdit.setText(dir.getPath());
			int[] radios = { R.id.radio_backup_white_list, R.id.radio_backup_black_list, R.id.radio_backup_bw_list };
			String[] prefixes = { "white", "black", "all" };
			String[][] numbers = { { "1380001", "1380002" }, { "1390001", "1390002" },
					{ "1380001", "1380002", "1390001", "1390002" } };
			// Each pass ticks one radio, which renames the file, then checks that the file holds
			// exactly that list; for example, pass 0 expects a white........mcb file holding only
			// 1380001 and 1380002, both of type 0.
			for (int i = 0; i < 3; i++) {
				backup.findViewById(radios[i]).performClick();
				String name = backup.fileNameEdit.getText().toString();
				assertTrue(name, name.matches(prefixes[i] + "\\d{8}\\.mcb"));
				File file = new File(dir, name);
				// The expected mention names the full file path, so it is built before the click
				// and then used as the signal that the background write has finished.
				String result = backup.getString(R.string.config_backup_result_info, file.toString());
				backup.findViewById(R.id.button_backup).performClick();
				TestSupport.await(() -> result.equals(backup.mentionView.getText().toString()));
				JSONArray list = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
						.getJSONArray("backup_list");
				// Maps each number to its type; a number written twice would collapse into one
				// entry and fail the size check below.
				Map<String, Integer> types = new HashMap<>();
				for (int j = 0; j < list.length(); j++) {
					types.put(list.getJSONObject(j).getString("phone_number"), list.getJSONObject(j).getInt("type"));
				}
				assertEquals(numbers[i].length, types.size());
				for (String number : numbers[i]) {
					assertEquals(number.startsWith("138") ? 0 : 1, (int) types.get(number));
				}
			}
		} finally {
			// Runs even when an assertion fails, so the test directory does not linger under
			// /mnt/sdcard.
			removeSdcardDir(dir);
		}
	}

	@Test
	public void backupChecksStorageDirectoryAndSameFile() throws Exception {
		addRule(1, "black1", "1390001"); addRule(1, "black2", "1390002");
		File dir = sdcardDir();
		try {
			BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
			View button = backup.findViewById(R.id.button_backup);
			// The storage state is changed after the screen is built, so the mounted check must
			// happen at click time.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
			button.performClick();
			assertMention(backup.mentionView, R.string.config_backup_sdcard_not_available);

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			backup.dirEdit.setText("");
			button.performClick();
			assertMention(backup.mentionView, R.string.config_backup_directory_not_select);
			// The temporary folder exists but is not under /mnt/sdcard, so it is rejected as not
			// valid rather than as missing.
			backup.dirEdit.setText(temp.getRoot().getPath());
			button.performClick();
			assertMention(backup.mentionView, R.string.config_backup_directory_not_valid);

			// A file of the same name is kept unless overwriting is ticked.
			backup.dirEdit.setText(dir.getPath());
			// Uses the name the screen suggests by default, so the click below targets exactly
			// this file.
			File file = new File(dir, backup.fileNameEdit.getText().toString());
			Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
			button.performClick();
			// Lets anything posted to the main looper run before checking; the refusal must leave
			// no wait dialog and must leave the old content.
			ShadowLooper.idleMainLooper();
			assertMention(backup.mentionView, R.string.config_backup_exist_same_file);
			assertNull(backup.progressDialog);
			assertEquals("old", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			backup.overwriteCheckBox.setChecked(true);
			button.performClick();
			String result = backup.getString(R.string.config_backup_result_info, file.toString());
			TestSupport.await(() -> result.equals(backup.mentionView.getText().toString()));
			// The overwritten file now holds the real backup, which contains one of the black
			// numbers.
			assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("1390002"));
		} finally {
			removeSdcardDir(dir);
		}
	}

	// ---- restore -------------------------------------------------------------------------

	@Test
	public void restoreAddsNewNumbersAndSkipsStoredOnes() throws Exception {
		// The file repeats 1390001 as a white entry named kept again; the restore must keep the
		// stored row, so it stays 1/kept, and the table ends with 3 rows instead of 4.
		addRule(1, "kept", "1390001");
		File file = temp.newFile("lists.mcb");
		String json = "{\"backup_list\":[" + entry("kept again", "1390001", 0) + "," + entry("white", "1380001", 0)
				+ "," + entry("black", "1390002", 1) + "]}";
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));

		BackupRestoreActivity restore = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
		restore.fileEdit.setText(file.getPath());
		restore.findViewById(R.id.button_restore).performClick();
		String done = restore.getString(R.string.config_restore_success);
		TestSupport.await(() -> done.equals(restore.mentionView.getText().toString()));

		// blockListRows also fails if any number was stored twice.
		Map<String, String> rows = blockListRows();
		assertEquals(3, rows.size());
		assertEquals("1/kept", rows.get("1390001"));
		assertEquals("0/white", rows.get("1380001"));
		assertEquals("1/black", rows.get("1390002"));
	}

	@Test
	public void restoreChecksTheFileAndReportsUnreadableOnes() throws Exception {
		// The empty path, the .txt name and the missing .mcb file are each answered at once,
		// before any wait dialog opens.
		BackupRestoreActivity restore = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
		View button = restore.findViewById(R.id.button_restore);
		restore.fileEdit.setText("");
		button.performClick();
		assertMention(restore.mentionView, R.string.config_restore_file_not_select);
		restore.fileEdit.setText(temp.newFile("lists.txt").getPath());
		button.performClick();
		assertMention(restore.mentionView, R.string.config_restore_file_not_valid);
		restore.fileEdit.setText(new File(temp.getRoot(), "missing.mcb").getPath());
		button.performClick();
		assertMention(restore.mentionView, R.string.config_restore_file_not_exist);
		assertNull(restore.progressDialog);

		// A file without a backup list is read but restores nothing.
		File other = temp.newFile("other.mcb");
		// Valid JSON without a backup_list key still reads but yields the failed message, and the
		// table, emptied before the test, stays empty.
		Files.write(other.toPath(), "{\"list\":[]}".getBytes(StandardCharsets.UTF_8));
		restore.fileEdit.setText(other.getPath());
		button.performClick();
		String failed = restore.getString(R.string.config_restore_failed);
		TestSupport.await(() -> failed.equals(restore.mentionView.getText().toString()));
		assertTrue(blockListRows().isEmpty());
	}

	// ---- the app lock --------------------------------------------------------------------

	@Test
	public void helpSetsAndClearsTheLockPassword() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.linearLayout_software_lock_password).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The same dialog instance is reused later in this test once the row is clicked again.
		assertTrue(dialog == help.lockPasswordDialog && dialog.isShowing());
		TextView hint = (TextView) dialog.findViewById(R.id.textView_more_lock_password_mention);

		// Two different entries keep the old password and show the hint.
		confirmPassword(dialog, "1234", "12345");
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertFalse(AppSettings.hasLock());

		confirmPassword(dialog, "1234", "1234");
		assertEquals(View.GONE, hint.getVisibility());
		// The stored lock is not the typed text; the test recomputes it with Utils.xorMd5Hex over
		// the UTF-8 bytes and the char 'e' rather than comparing it with a fixed string.
		assertEquals(Utils.xorMd5Hex("1234".getBytes("UTF-8"), 'e'), AppSettings.getLock());
		assertEquals(help.getString(R.string.software_lock_password_set), ShadowToast.getTextOfLatestToast());

		help.findViewById(R.id.linearLayout_software_lock_password).performClick();
		// Two empty entries count as matching and clear the password.
		confirmPassword(dialog, "", "");
		assertFalse(AppSettings.hasLock());
		assertEquals(help.getString(R.string.software_lock_password_clear), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpLocksTheAppAndLockActivityOpensOnlyOnTheRightPassword() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		View lockRow = help.findViewById(R.id.linearLayout_software_lock_software);
		// Without a password the row asks for one first.
		lockRow.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == help.lockPasswordDialog);
		confirmPassword(help.lockPasswordDialog, "2468", "2468");

		// With a password now set, the same row shows the lock dialog instead of the password
		// dialog.
		lockRow.performClick();
		AlertDialog lockDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lockDialog == help.lockSoftwareDialog && lockDialog.isShowing());
		lockDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted to the looper; only after idling is the lock state
		// set and LockActivity recorded on the application.
		ShadowLooper.idleMainLooper();
		assertTrue(AppSettings.isLockState());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());

		// Built from the recorded intent, so the screen sees exactly what the lock dialog sent.
		LockActivity lock = Robolectric.buildActivity(LockActivity.class, started).setup().get();
		lock.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(unlock.isShowing());
		TextView mention = (TextView) unlock.findViewById(R.id.textView_lock_unlock_mention);
		EditText password = (EditText) unlock.findViewById(R.id.editText_lock_unlock_password);
		// Entries and expected messages are paired by index: an empty entry gives
		// emptyPasswordMessage and 1357 gives wrongPasswordMessage, and each attempt leaves the
		// lock on and the screen open.
		String[] tries = { "", "1357" };
		String[] answers = { lock.emptyPasswordMessage, lock.wrongPasswordMessage };
		for (int i = 0; i < 2; i++) {
			password.setText(tries[i]);
			unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(answers[i], mention.getText().toString());
			assertEquals(View.VISIBLE, mention.getVisibility());
			assertTrue(AppSettings.isLockState());
			assertFalse(lock.isFinishing());
		}
		// Only the password set above, 2468, clears the lock state and finishes the screen.
		password.setText("2468");
		unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(AppSettings.isLockState());
		assertTrue(lock.isFinishing());
	}

	// ---- the Help tab's other rows -------------------------------------------------------

	@Test
	public void helpRowsShareRateAndOpenTheirScreens() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.linearLayout_software_share).performClick();
		// Sharing goes through a chooser, so the send intent is read from its EXTRA_INTENT.
		Intent chooser = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(help.getString(R.string.software_share_sms), share.getStringExtra(Intent.EXTRA_TEXT));

		help.findViewById(R.id.linearLayout_software_rate).performClick();
		Intent rate = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("market://details?id=" + help.getPackageName()), rate.getData());
		// No app store on the device: a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		help.findViewById(R.id.linearLayout_software_rate).performClick();
		assertEquals(help.getString(R.string.help_app_store_not_found), ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// Rows and expected screens are paired by index.
		int[] rows = { R.id.linearLayout_software_no_ad_version, R.id.linearLayout_software_query_area,
				R.id.linearLayout_software_guide, R.id.linearLayout_software_feedback,
				R.id.linearLayout_software_contact, R.id.linearLayout_software_about };
		List<Class<? extends Activity>> screens = new ArrayList<>();
		screens.add(GetNoAdVersionActivity.class); screens.add(QueryAreaActivity.class);
		screens.add(FaqActivity.class); screens.add(FeedbackActivity.class);
		screens.add(ContactUsActivity.class); screens.add(AboutActivity.class);
		Activity screen = null;
		for (int i = 0; i < rows.length; i++) {
			help.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(help).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
			// Each screen is also built from its intent to show that it starts; the loop leaves
			// the about screen in screen.
			screen = Robolectric.buildActivity(screens.get(i), intent).setup().get();
		}
		// The about screen names the app and its version.
		assertEquals(help.getString(R.string.software_name) + " 1.0",
				((TextView) screen.findViewById(R.id.textView_name)).getText().toString());
	}

	// ---- PageActivity --------------------------------------------------------------------

	@Test
	public void pageActivityShowsThePageViewNamedInItsExtra() {
		// class_name names the page view class that the activity places in its scroll view.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class);
		intent.putExtra("class_name", AboutPageView.class.getName());
		PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
		ViewGroup scroll = (ViewGroup) page.findViewById(R.id.page_main_scrollView);
		assertEquals(1, scroll.getChildCount());
		assertTrue(scroll.getChildAt(0) instanceof AboutPageView);
		assertNotNull(scroll.getChildAt(0).findViewById(R.id.textView_name));

		// A name that is no class leaves the page empty.
		intent.putExtra("class_name", "com.gardato.mcblocker.page.NoSuchPageView");
		// Reuses the same intent with the extra replaced.
		page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.page_main_scrollView)).getChildCount());
	}

	// ---- exit ----------------------------------------------------------------------------

	/** Confirming would call AppSettings.exitApp, which ends the JVM: only the dialog and its cancel are run. */
	@Test
	public void exitAsksForConfirmationAndCancelKeepsTheApp() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.button_software_exit).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals(help.getString(R.string.software_exit),
				((TextView) exit.findViewById(R.id.textView_menu_dialog_title)).getText().toString());
		assertEquals(help.getString(R.string.software_exit_notice),
				((TextView) exit.findViewById(R.id.textView_message)).getText().toString());
		// Cancel closes the dialog without finishing the Help screen.
		exit.findViewById(R.id.button_cancel).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(exit.isShowing());
		assertFalse(help.isFinishing());
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static void addRule(int type, String name, String number) {
		// Every rule gets action 1; only the list type, name and number vary.
		CallEntry entry = new CallEntry();
		entry.listType = type;
		entry.name = name;
		entry.number = number;
		entry.action = 1;
		BlockListDao.getInstance(RuntimeEnvironment.getApplication()).insert(entry);
	}

	/**
	 * One entry in the shape that the backup writes and the restore reads.
	 */
	private static String entry(String name, String number, int type) {
		return "{\"name\":\"" + name + "\",\"phone_number\":\"" + number + "\",\"type\":" + type + ",\"action\":1}";
	}

	/** phone_number to "type/name" of every block_list row. */
	private static Map<String, String> blockListRows() {
		Map<String, String> rows = new HashMap<>();
		// try-with-resources closes the cursor even when the duplicate assertion fails.
		try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase()
				.query("block_list", new String[] { "phone_number", "type", "name" }, null, null, null, null, null)) {
			while (c.moveToNext()) {
				// put returns the earlier value for the key, so a non-null return means two rows
				// hold the same number.
				assertNull("stored twice: " + c.getString(0), rows.put(c.getString(0), c.getInt(1) + "/" + c.getString(2)));
			}
		}
		return rows;
	}

	/**
	 * Fills both fields and confirms, then idles so that the hint, the stored lock and the toast
	 * are all up to date when the caller checks them.
	 */
	private static void confirmPassword(AlertDialog dialog, String first, String second) {
		((EditText) dialog.findViewById(R.id.editText_more_lock_password1)).setText(first);
		((EditText) dialog.findViewById(R.id.editText_more_lock_password2)).setText(second);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Compares against the resolved string, so the check follows the string resources.
	 */
	private static void assertMention(TextView mention, int text) {
		assertEquals(mention.getContext().getString(text), mention.getText().toString());
	}

	/** BackupActivity accepts only directories under /mnt/sdcard/, so the backup goes to a fresh one there. */
	private static File sdcardDir() {
		// Records whether /mnt/sdcard existed beforehand, so cleanup removes that parent only when
		// this test created it.
		sdcardMadeHere = !new File("/mnt/sdcard").exists();
		// nanoTime makes the name unique within a run; mkdirs also creates /mnt/sdcard when it is
		// missing.
		File dir = new File("/mnt/sdcard/mcblocker-test-" + System.nanoTime());
		assertTrue("cannot create " + dir, dir.mkdirs());
		return dir;
	}

	/**
	 * Written by sdcardDir and read by removeSdcardDir.
	 */
	private static boolean sdcardMadeHere;

	private static void removeSdcardDir(File dir) {
		deleteTree(dir);
		if (sdcardMadeHere) {
			// File.delete removes only an empty directory, so a /mnt/sdcard holding other content
			// stays.
			dir.getParentFile().delete();
		}
	}

	/**
	 * Depth first, because a directory can be deleted only once it is empty; listFiles returns
	 * null for a plain file, which ends the recursion.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
