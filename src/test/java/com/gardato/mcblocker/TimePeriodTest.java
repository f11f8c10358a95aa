/*
 * Checks the block-by-time screen and the part a time period plays in blocking. The first test
 * adds periods in the background while the list lays out, edits and deletes rows, answers the
 * unsaved-changes prompt, saves, and reads the block_time table back. The second pins
 * BlockManager's calendar to 23:00 local time, stores one period at a time, reloads the periods
 * the way the start-up load does, and sends a call or an SMS from a number on no list to see
 * whether the period changes the outcome. Each stored period is removed in a finally block, so
 * only one test period is in force at a time.
 */
package com.gardato.mcblocker;

import static com.gardato.mcblocker.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.DatabaseHelper;
import com.gardato.mcblocker.data.store.CallBlockDao;
import com.gardato.mcblocker.data.store.TimeBlockDao;
import com.gardato.mcblocker.model.BlockSettings;
import com.gardato.mcblocker.service.CallBlockService;
import com.gardato.mcblocker.service.SmsBlockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Time-period rules: the block-by-time screen and the effect of a period on blocking. */
@RunWith(RobolectricTestRunner.class)
public class TimePeriodTest {

	@Before
	public void waitForBlockingData() throws Exception {
		// BlockerApp starts the InitTask, which loads the seeded periods among the other lists.
		await(() -> BlockManager.blockingActive);
	}

	/**
	 * Five seeded periods exist, and new ones get ids from 6 up.
	 */
	@Test
	public void screenAddsEditsDeletesSavesAndAsksOnBack() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.textView_block_by_time).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(BlockByTimeActivity.class.getName(), open.getComponent().getClassName());
		// Opened with the intent the Settings row started, as the app does.
		BlockByTimeActivity screen = Robolectric.buildActivity(BlockByTimeActivity.class, open).setup().get();
		await(() -> screen.timeAdapter != null);
		assertEquals(5 + 1, screen.blockTimeList.getCount()); // the five seeded periods and the tip footer
		// Seeded rows hide their delete button; the added row at position 5 below shows it.
		assertEquals(View.GONE, row(screen, 4).findViewById(R.id.button_delete).getVisibility());

		for (int size = 6; size <= 7; size++) {
			final int count = size + 1;
			int cached = BlockManager.timePeriods.size();
			screen.findViewById(R.id.button_add).performClick();
			// Before the result reaches the main thread, a layout of the list finds it unchanged.
			for (int i = 0; i < 1000 && (BlockManager.timePeriods.size() == cached
					|| shadowMainLooper().isIdle()); i++) {
				// Waits, for up to about ten seconds, until the background add has changed
				// BlockManager.timePeriods while its result is still queued for the main looper.
				Thread.sleep(10);
			}
			ListView list = screen.blockTimeList;
			// Shrinking the list by one pixel forces a layout while the adapter has not yet been
			// told of the new period, and the list must still settle on the new count.
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
			// The count includes the tip footer, so six periods make seven rows.
			await(() -> screen.blockTimeList.getCount() == count);
		}
		assertEquals(7, BlockManager.timePeriods.size());

		View added = row(screen, 5);
		// The adapter's item id is the database id, 6 for the first added period.
		assertEquals(6, screen.timeAdapter.getItemId(5));
		assertEquals(View.VISIBLE, added.findViewById(R.id.button_delete).getVisibility());
		// The all-calls checkbox stays disabled until the period has a day.
		assertFalse(added.findViewById(R.id.checkBox_all_call).isEnabled()); // no day set yet
		TimePicker from = (TimePicker) added.findViewById(R.id.timePicker_period_from);
		from.setHour(22);
		from.setMinute(30);
		TimePicker to = (TimePicker) added.findViewById(R.id.timePicker_period_to);
		to.setHour(6);
		to.setMinute(15);
		// A touch-down on the enable checkbox opens the day chooser instead of toggling it.
		touch(added.findViewById(R.id.checkBox_period_enable));
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		days.findViewById(R.id.checkBox_day2).performClick();
		days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row is fetched again after the dialog, since the list may have rebuilt its views.
		added = row(screen, 5);
		assertTrue(((CheckBox) added.findViewById(R.id.checkBox_period_enable)).isChecked());
		assertEquals("(" + screen.getString(R.string.config_block_by_time_day_s2) + ")",
				((TextView) added.findViewById(R.id.textView_time_period_mention)).getText().toString());
		CheckBox allCall = (CheckBox) added.findViewById(R.id.checkBox_all_call);
		assertTrue(allCall.isEnabled());
		allCall.performClick();

		// Deleting the row at position 6, the second added period, needs the confirm dialog; the
		// row is gone from the table at once, before any save.
		row(screen, 6).findViewById(R.id.button_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
		assertEquals(6 + 1, screen.blockTimeList.getCount());
		assertEquals(-1, storedRow(7)[0]);
		assertEquals(6, BlockManager.timePeriods.size());

		// A change no row listener made is not an edit, so the save leaves its row alone.
		screen.blockTimes.get(0).periodFrom = 999;
		// Back with unsaved edits shows the save prompt instead of finishing, and closing the
		// prompt keeps the screen open.
		screen.findViewById(R.id.button_back).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(screen.getString(R.string.config_block_by_time_save_title),
				((TextView) prompt.findViewById(R.id.textView_menu_dialog_title)).getText().toString());
		assertFalse(screen.isFinishing());
		prompt.findViewById(R.id.imageView_menu_dialog_close).performClick();

		screen.findViewById(R.id.button_save).performClick();
		await(screen::isFinishing);
		assertEquals(screen.getString(R.string.config_block_by_time_save_success), ShadowToast.getTextOfLatestToast());
		// Row 6 holds 22:30 as 1350 minutes, 06:15 as 375, day2 set, white_list 1 and action_call
		// 1 from the clicked all-calls box.
		assertEquals("[1350, 375, 1, 1, 1]", Arrays.toString(storedRow(6)));
		// The seeded first period still has 480, so the 999 written past the row listeners was not
		// saved.
		assertEquals(480, storedRow(1)[0]);
		// Saving hands the screen's own list to BlockManager.
		assertSame(screen.blockTimes, BlockManager.timePeriods);

		// Reopened without edits: the saved list is shown and back closes at once.
		BlockByTimeActivity again = Robolectric.buildActivity(BlockByTimeActivity.class, open).setup().get();
		await(() -> again.timeAdapter != null);
		assertEquals(6 + 1, again.blockTimeList.getCount());
		// A newly opened screen works on copies, not on BlockManager's objects.
		assertNotSame(BlockManager.timePeriods.get(5), again.blockTimes.get(5));
		assertEquals(1350, again.blockTimes.get(5).periodFrom);
		Dialog loading = ShadowDialog.getLatestDialog();
		// With no edits, back finishes at once; the latest dialog is still the loading one, so no
		// save prompt appeared.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertSame(loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void periodCoveringNowOverridesGlobalFlags() throws Exception {
		// Pin the local time that BlockManager reads to 23:00.
		long now = System.currentTimeMillis();
		// Minutes to add to the current UTC minute of day to land on 23:00, for example 10:00 UTC:
		// 1380 - 600 = 780.
		int offset = Math.floorMod(23 * 60 - (int) (now / 60000 % 1440), 1440);
		// Offsets above 12 hours wrap to negative, so 780 becomes -660 minutes, UTC-11, and 10:00
		// UTC reads 23:00 there; the offset stays within ±12 hours.
		TimeZone zone = new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "t4");
		// Today in the pinned zone, which can differ from the default zone's day.
		int today = Calendar.getInstance(zone).get(Calendar.DAY_OF_WEEK); // 1 = Sunday ... 7 = Saturday
		// Only BlockManager's calendar gets the pinned zone, and the finally block restores it
		// along with the global SMS flag.
		BlockManager.calendar.setTimeZone(zone);
		BlockManager.blockSettings.blockAllSms = true; // global: block every SMS
		try {
			// Calls: a period in force with "all calls" blocks a number on no list.
			ringAndAwaitBlock(period(22 * 60, 23 * 60 + 59, 0, 1, 0));

			// SMS: a period in force with no SMS action lets it through, one out of force leaves the global flag.
			assertFalse(smsBlocked(period(22 * 60, 23 * 60 + 59, 0, 0, 0)));
			// A period that does not cover 23:00 leaves the global block-all-SMS flag in force.
			assertTrue(smsBlocked(period(8 * 60, 12 * 60, 0, 0, 0)));
			assertFalse(smsBlocked(period(22 * 60, 6 * 60, 0, 0, 0))); // wraps midnight, covers 23:00
			assertTrue(smsBlocked(period(23 * 60 + 30, 60, 0, 0, 0))); // wraps midnight, starts later
			assertFalse(smsBlocked(period(22 * 60, 23 * 60 + 59, today, 0, 0)));
			// today % 7 + 1 is the next day, wrapping Saturday (7) to Sunday (1).
			assertTrue(smsBlocked(period(22 * 60, 23 * 60 + 59, today % 7 + 1, 0, 0))); // tomorrow only
			assertTrue(smsBlocked(period(22 * 60, 23 * 60 + 59, -1, 0, 0))); // no day set
		} finally {
			BlockManager.blockSettings.blockAllSms = false;
			BlockManager.calendar.setTimeZone(TimeZone.getDefault());
		}
	}

	/** A period as the screen stores it; day 0 is every day, 1..7 Sunday..Saturday, -1 none. */
	private static BlockSettings period(int from, int to, int day, int actionCall, int actionSms) throws Exception {
		BlockSettings p = new BlockSettings();
		p.periodFrom = from;
		p.periodTo = to;
		// Sets the field named by the day, day0 for every day; -1 sets no day field.
		if (day >= 0) {
			BlockSettings.class.getField("day" + day).setInt(p, 1);
		}
		p.whiteList = 1;
		p.actionCall = actionCall;
		p.actionSms = actionSms;
		return p;
	}

	/** Stores the period, reloads the periods as InitTask does, and sends an SMS from a number on no list. */
	private static boolean smsBlocked(BlockSettings period) {
		Application app = RuntimeEnvironment.getApplication();
		// The period is stored and BlockManager reloads its periods before the SMS arrives.
		long id = store(period);
		try {
			shadowOf(app).clearStartedServices();
			Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
			sms.putExtra("pdus", new Object[] { smsPdu("5550123") });
			// An ordered broadcast of the SMS reaching the app; the looper idle below lets the
			// receiver run.
			app.sendOrderedBroadcast(sms, null);
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedService();
			// No service started means the SMS was let through.
			if (started == null) {
				return false;
			}
			assertEquals(SmsBlockService.class.getName(), started.getComponent().getClassName());
			assertEquals("com.gardato.mcblocker.action_block_sms", started.getAction());
			return true;
		} finally {
			// Removes the period so the next check sees only its own; the next store reloads the
			// periods.
			TimeBlockDao.getInstance(app).deleteById(id);
		}
	}

	/** Rings from a number on no list through IncomingCallReceiver and CallBlockService, until the call is logged as blocked. */
	private static void ringAndAwaitBlock(BlockSettings period) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long id = store(period);
		try {
			// The receiver only acts on an incoming number while the call state is ringing.
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
					.setCallState(TelephonyManager.CALL_STATE_RINGING);
			shadowOf(app).clearStartedServices();
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550124"));
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(CallBlockService.class.getName(), started.getComponent().getClassName());
			int before = CallBlockDao.getInstance(app).count();
			// The shadow only records the start, so the test runs the service itself.
			Robolectric.buildService(CallBlockService.class, started).create().startCommand(0, 1);
			// The blocked call is logged in the background, so the test waits for the call log
			// count to grow.
			await(() -> CallBlockDao.getInstance(app).count() > before);
		} finally {
			TimeBlockDao.getInstance(app).deleteById(id);
		}
	}

	private static long store(BlockSettings period) {
		long id = TimeBlockDao.getInstance(RuntimeEnvironment.getApplication()).insert(period);
		// An id above the five seeded rows shows the insert succeeded.
		assertTrue(id > 5);
		// Loads the stored periods the same way the start-up load does, so BlockManager sees the
		// new period at once.
		BlockManager.timePeriods = BlockManager.loadTimePeriods();
		return id;
	}

	/** An SMS-DELIVER PDU: no SMSC, national number, GSM 7-bit text "hi". */
	private static byte[] smsPdu(String from) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(0x04);
		out.write(from.length());
		out.write(0x81);
		// Digits are packed two per byte, the second digit in the high nibble; an odd last digit
		// gets 0xF above it, so 5550123 becomes 0x55, 0x05, 0x21, 0xF3.
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			out.write(high << 4 | (from.charAt(i) - '0'));
		}
		out.write(0);
		out.write(0);
		out.write(new byte[] { 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
		out.write(2);
		out.write(0xE8);
		out.write(0x34);
		return out.toByteArray();
	}

	/** The list row shown at a position, after scrolling to it. */
	private static View row(BlockByTimeActivity screen, int position) {
		ListView list = screen.blockTimeList;
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Child views exist only for visible rows, so the position is taken relative to the first
		// visible one.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The adapter's item must be the screen's own list object at that position.
		assertSame(screen.blockTimes.get(position), screen.timeAdapter.getItem(position));
		return row;
	}

	private static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		// Only a touch-down is sent, with no touch-up.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** period_from, period_to, day2, white_list, action_call of a block_time row, or {-1} when absent. */
	private static int[] storedRow(long id) {
		try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
				"select period_from, period_to, day2, white_list, action_call from block_time where id=?",
				new String[] { String.valueOf(id) })) {
			// Missing rows give {-1}, so callers can check a deletion through the first element.
			if (!c.moveToFirst()) {
				return new int[] { -1 };
			}
			int[] row = new int[5];
			for (int i = 0; i < 5; i++) {
				row[i] = c.getInt(i);
			}
			return row;
		}
	}
}
