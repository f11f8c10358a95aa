/*
 * Drives the app's blocking engine end to end under Robolectric: app start, a ringing call,
 * incoming SMS broadcasts, auto-reply, notification sound and vibration, the settings switch,
 * contact changes and boot. Two in-memory providers stand in for contacts and the call log, and a
 * lowest-priority receiver plays the inbox. Services the app starts are only queued by
 * Robolectric, so the helpers take each start intent off the queue and run the service by hand.
 * Background loading is awaited through settle. Because BlockManager, DatabaseHelper and the DAOs
 * are static singletons, tearDown stops blocking and nulls each instance field so that every test
 * starts from app start again.
 */
package com.gardato.mcblocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.DatabaseHelper;
import com.gardato.mcblocker.data.store.AutoReplyDao;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.data.store.CallBlockDao;
import com.gardato.mcblocker.data.store.NotReplyDao;
import com.gardato.mcblocker.data.store.ReplyTimesDao;
import com.gardato.mcblocker.data.store.SmsBlockDao;
import com.gardato.mcblocker.data.store.TimeBlockDao;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.model.NumberEntry;
import com.gardato.mcblocker.receiver.SysBootReceiver;
import com.gardato.mcblocker.service.CallBlockService;
import com.gardato.mcblocker.service.SmsBlockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelecomManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The blocking engine: app start, incoming calls and SMS through the real receivers and services,
 * auto-reply, notification sound/vibration, the blocking switch, the contacts observer and boot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlockingEngineTest.EndCallRecorder.class)
public class BlockingEngineTest {
	/** Counts TelecomManager.endCall, which Robolectric's shadow takes without a record. */
	@Implements(TelecomManager.class)
	public static class EndCallRecorder extends ShadowTelecomManager {
		/**
		 * Static and reset in setUp, since the shadow instance is not reached from the test. The
		 * count covers every endCall made during the current test.
		 */
		static volatile int ended;

		@Implementation
		@Override
		public boolean endCall() {
			// Returning true reports the call as ended to the app.
			ended++;
			return true;
		}
	}

	/** Contacts or call log: a table in memory, queried as the app asks; a change notifies observers. */
	public static class Rows extends TestSupport.Provider {
		/** Every cursor handed out, so a test can see that the app closed them. */
		static final List<Cursor> served = new CopyOnWriteArrayList<>();
		/**
		 * One database per provider instance, so the contacts and call-log authorities each get a
		 * table of their own.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database that is lost when the provider goes away.
			db = SQLiteDatabase.create(null);
			// The columns cover both uses: display_name and data1 for contact phone rows, number
			// and type for call-log rows.
			db.execSQL("create table t (_id integer primary key, display_name text, data1 text, number text, type integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The uri is ignored, so every path under an authority reads the same table;
			// selection, args and sort are passed to SQLite unchanged.
			Cursor cursor = db.query("t", projection, selection, args, null, null, sort);
			served.add(cursor);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			long id = db.insert("t", null, values);
			// The change notification is what wakes the app's contacts observer. Delete sends
			// none, so removing call-log rows triggers nothing.
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.withAppendedPath(uri, String.valueOf(id));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("t", selection, args);
		}
	}

	static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	Application app;
	/** What reaches a lower-priority SMS receiver (the inbox), i.e. SMS that were not aborted. */
	final List<Intent> inbox = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The same class serves both authorities, and each registration gets its own instance and
		// table.
		Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Rows.class, "call_log");
		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		// At priority -1000 this receiver gets an ordered SMS_RECEIVED after the app's receiver.
		// It sees only messages the app did not abort, which is how sms() detects blocking.
		filter.setPriority(-1000);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				inbox.add(intent);
			}
		}, filter);
		// Both are static, so values from an earlier test would otherwise leak into this one's
		// assertions.
		EndCallRecorder.ended = 0;
		Rows.served.clear();
	}

	/** App singletons outlive a Robolectric application: drop them so the next test's app starts afresh. */
	@After
	public void tearDown() throws Exception {
		// Lets an asynchronous start finish before stopping, so a load still running cannot write
		// into the singletons after they are reset.
		if (BlockManager.serviceEnabled) {
			settle(() -> BlockManager.blockingActive);
		}
		BlockerApp.blockManager.stopBlocking();
		// Closed before its instance field is nulled, while getInstance still returns the open
		// helper.
		DatabaseHelper.getInstance().close();
		Class<?>[] singletons = { BlockManager.class, DatabaseHelper.class, BlockListDao.class, SmsBlockDao.class,
				CallBlockDao.class, ReplyTimesDao.class, AutoReplyDao.class, NotReplyDao.class, TimeBlockDao.class };
		for (Class<?> type : singletons) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Also cleared by hand, since the next app start is expected to load the default reply
		// text again.
		BlockManager.replyText = null;
	}

	// ---- tests ----------------------------------------------------------------------------------

	/** App start loads the rules and starts both services. */
	@Test
	public void appStartLoadsRulesAndStartsServices() throws Exception {
		// The order of the two start intents is part of what is checked: the SMS service comes
		// first, then the call service.
		assertEquals(SmsBlockService.class.getName(), nextStartedService().getComponent().getClassName());
		assertEquals(CallBlockService.class.getName(), nextStartedService().getComponent().getClassName());
		// Exactly one observer: app start registers it once on the contacts authority.
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.AUTHORITY_URI).size());
		settle(() -> BlockManager.blockingActive);
		assertTrue(BlockManager.serviceEnabled);
		assertEquals(app.getString(R.string.edit_auto_sms_reply_busy), BlockManager.replyText);
		assertEquals(app.getString(R.string.sms_send_by_mcblocker), BlockManager.replySignature);
		// The reply limit used by autoReplyFollowsActionLimitAndNotReplyList.
		assertEquals(3, BlockManager.maxReplyTimes);
		assertEquals("10010*", BlockManager.notReplyList.get(0).value);
		assertTrue(BlockManager.blackList.isEmpty() && BlockManager.whiteList.isEmpty());
		assertEquals(5, BlockManager.timePeriods.size());
		assertNotNull(BlockManager.contacts);
		assertArrayEquals(new int[] { 0, 0, 1, 1 }, BlockManager.areaSwitches);
		assertNotNull(BlockManager.areaCodes);
	}

	/** A ringing call from a black-listed number is ended, logged, notified and its call-log row deleted. */
	@Test
	public void blockedCallIsEndedLoggedAndCleared() throws Exception {
		// 5550001 goes to the black list and 5550002 to the white list.
		lists("5550001", "5550002");
		Uri calls = Calls.CONTENT_URI;
		for (String number : new String[] { "5550001", "5550002" }) {
			ContentValues row = new ContentValues();
			row.put(Calls.NUMBER, number);
			row.put(Calls.TYPE, Calls.INCOMING_TYPE);
			app.getContentResolver().insert(calls, row);
		}

		// The white-listed number rings first; it must not be ended or logged, so the wait below
		// for exactly one call_block row also covers it.
		ring("5550002");
		ring("5550001");
		settle(() -> count("call_block") == 1);
		assertEquals(1, EndCallRecorder.ended);
		try (Cursor c = CallBlockDao.getInstance(app).queryPage(0, 10)) {
			assertTrue(c.moveToFirst());
			assertEquals("5550001", c.getString(c.getColumnIndex("origin")));
			assertEquals("Black", c.getString(c.getColumnIndex("name")));
		}
		Notification n = notification(R.string.block_a_call);
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Black(5550001)"));

		// Deleting the call-log row happens after the block is logged, so it is awaited
		// separately. The white number's row must survive.
		TestSupport.await(() -> callLogRows("5550001") == 0);
		assertEquals(1, callLogRows("5550002"));
		// Each cursor from either provider, including the app's contact and call-log queries, must
		// be closed by now.
		for (Cursor cursor : Rows.served) {
			assertTrue(cursor.isClosed());
		}
	}

	/** A black-listed SMS is aborted, logged with its joined text and notified; a white-listed one passes. */
	@Test
	public void blockedSmsIsAbortedLoggedAndNotified() throws Exception {
		lists("5550003", "5550004");

		// Not aborted, so the inbox receiver got it, and no block-SMS intent was queued.
		assertFalse(sms("5550004", "Hi there"));
		assertEquals(1, inbox.size());
		assertNull(nextBlockSms());

		// Two parts give two PDUs; the logged content is their texts joined with nothing between
		// them.
		assertTrue(blockSms("5550003", "Cheap loans ", "today only"));
		assertEquals(1, inbox.size());
		assertEquals(1, count("sms_block"));
		try (Cursor c = SmsBlockDao.getInstance(app).queryPage(0, 10)) {
			assertTrue(c.moveToFirst());
			assertEquals("5550003", c.getString(c.getColumnIndex("origin")));
			assertEquals("Black", c.getString(c.getColumnIndex("name")));
			assertEquals("Cheap loans today only", c.getString(c.getColumnIndex("content")));
		}
		Notification n = notification(R.string.block_a_sms);
		assertEquals("Black(5550003):Cheap loans today only", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** Auto-reply as the action says, at most the reply limit per hour, never to the not-reply list. */
	@Test
	public void autoReplyFollowsActionLimitAndNotReplyList() throws Exception {
		// Called twice to put two numbers on the black list; null adds no white entry.
		lists("5550005", null);
		// 1001088 starts with 10010, matching the default not-reply entry 10010* seen at app
		// start.
		lists("1001088", null);
		String reply = app.getString(R.string.edit_auto_sms_reply_busy) + app.getString(R.string.sms_send_by_mcblocker);

		assertTrue(blockSms("5550005", "one"));
		assertNull("the default action sends no reply", lastReply());

		// Selecting the SMS reply radio button through the listener directly; the null group shows
		// the listener needs only the checked id here.
		new AutoReplyActionCheckListener(null).onCheckedChanged(null, R.id.radio_auto_reply_action_sms);
		// Messages 2 to 4 each get a reply, three in all, because the first message was blocked
		// while replies were off.
		for (int i = 2; i <= 4; i++) {
			assertTrue(blockSms("5550005", "msg " + i));
			ShadowSmsManager.TextSmsParams sent = lastReply();
			assertEquals("5550005", sent.getDestinationAddress());
			assertEquals(reply, sent.getText());
		}
		// The fourth reply would pass maxReplyTimes of 3, so none is sent.
		assertTrue(blockSms("5550005", "five"));
		assertNull("past the limit of 3 an hour", lastReply());

		assertTrue(blockSms("1001088", "from the not-reply list"));
		assertNull(lastReply());
	}

	/** After a block the notification rings or vibrates as notice_voice and notice_vibrate say. */
	@Test
	public void notificationSoundAndVibrationFollowSettings() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Gives every source a duration of 1000 ms and no preparation delay, so the shadow player
		// can prepare and leave the IDLE state.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		lists("5550007", null);
		// The notice settings screen, whose preference rows are toggled with click.
		PreferenceActivity notice = Robolectric.buildActivity(ConfigNoticeActivity.class).setup().get();

		// One tap on notice_voice turns the sound on; the block below then plays the ring
		// resource.
		click(notice, "notice_voice");
		assertTrue(blockSms("5550007", "ring"));
		TestSupport.await(() -> players.size() == 1 && players.get(0).getState() != ShadowMediaPlayer.State.IDLE);
		assertEquals(R.raw.noti_ring, players.get(0).getSourceResId());
		// Gives a vibration time to start, if one were going to, before asserting that none did.
		Thread.sleep(200);
		assertFalse(shadowOf(vibrator).isVibrating());

		// A second tap turns the sound off again and a tap on notice_vibrate turns vibration on.
		click(notice, "notice_voice");
		click(notice, "notice_vibrate");
		assertTrue(blockSms("5550007", "buzz"));
		TestSupport.await(() -> shadowOf(vibrator).isVibrating());
		assertArrayEquals(new long[] { 0, 1000, 500, 1000 }, shadowOf(vibrator).getPattern());
		// Still one player: with the sound off, this block created no new MediaPlayer.
		assertEquals(1, players.size());
	}

	/** The blocking switch on the settings screen stops and restarts both services and the observer. */
	@Test
	public void blockingSwitchStopsAndStartsServices() throws Exception {
		lists("5550008", null);
		// Drains the two start intents from app start, so the next ones seen come from the switch.
		nextStartedService();
		nextStartedService();
		PreferenceActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		ShadowApplication shadowApp = shadowOf(app);

		// The first tap turns blocking off: both services are stopped in the same order they were
		// started, and the observer is unregistered.
		click(config, "start_service");
		assertEquals(SmsBlockService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertEquals(CallBlockService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.AUTHORITY_URI).isEmpty());
		// While off, the black-listed SMS passes to the inbox and no block-SMS intent is queued.
		assertFalse(sms("5550008", "while off"));
		assertNull(nextBlockSms());

		click(config, "start_service");
		assertEquals(SmsBlockService.class.getName(), nextStartedService().getComponent().getClassName());
		assertEquals(CallBlockService.class.getName(), nextStartedService().getComponent().getClassName());
		// Restarting reloads the lists in the background, so the test waits until the black entry
		// is back before blocking again.
		settle(() -> BlockManager.blockingActive && BlockManager.blackList != null && BlockManager.blackList.size() == 1);
		assertTrue(blockSms("5550008", "back on"));
	}

	/** A change in the contacts reloads them. */
	@Test
	public void contactChangeReloadsContacts() throws Exception {
		settle(() -> BlockManager.blockingActive);
		// Stored as 555-0101; the app's contact list holds it as 5550101, without the dash.
		addContact("Ann", "555-0101");
		settle(() -> contactNumbers().contains("5550101"));
		addContact("Bob", "5550102");
		// Bob's insert triggers a second reload; two numbers mean Ann is still there.
		settle(() -> contactNumbers().size() == 2 && contactNumbers().contains("5550102"));
	}

	/** BOOT_COMPLETED reaches SysBootReceiver, and the app process it wakes starts blocking. */
	@Test
	public void bootStartsTheApp() throws Exception {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(boot);
		// Exactly one receiver is registered for BOOT_COMPLETED.
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof SysBootReceiver);
		app.sendBroadcast(boot);
		ShadowLooper.idleMainLooper();
		assertTrue(AppSettings.isStarted());
		assertEquals(SmsBlockService.class.getName(), nextStartedService().getComponent().getClassName());
		assertEquals(CallBlockService.class.getName(), nextStartedService().getComponent().getClassName());
	}

	// ---- helpers ---------------------------------------------------------------------------------

	/** Awaits the condition, then lets a task that just finished hand its result to the main looper. */
	static void settle(BooleanSupplier condition) throws InterruptedException {
		TestSupport.await(condition);
		// After the condition holds, the task may still post its result to the main looper. The
		// short sleep and the idle let that post run before the test goes on.
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
	}

	/** Adds a black (action: calls and SMS) and a white number through BlockListDao and reloads as the list screen does. */
	void lists(String black, String white) throws InterruptedException {
		settle(() -> BlockManager.blockingActive);
		// The expected sizes are taken before inserting: one more black entry, and one more white
		// entry only when one is given.
		int blacks = BlockManager.blackList.size() + 1;
		int whites = BlockManager.whiteList.size() + (white == null ? 0 : 1);
		BlockListDao dao = BlockListDao.getInstance(app);
		dao.insert(entry(1, black, "Black"));
		if (white != null) {
			dao.insert(entry(0, white, "White"));
		}
		// Inserting through the DAO does not change BlockManager's in-memory lists; reloading
		// does, in the background, so the sizes are awaited.
		BlockerApp.blockManager.reloadBlockLists();
		settle(() -> BlockManager.blackList.size() == blacks && BlockManager.whiteList.size() == whites);
	}

	/**
	 * List type 1 makes a black entry and 0 a white one, as lists() uses them.
	 */
	static CallEntry entry(int type, String number, String name) {
		CallEntry e = new CallEntry();
		e.listType = type;
		e.number = number;
		e.name = name;
		e.action = 2;
		return e;
	}

	/** Rings from a number: PHONE_STATE to IncomingCallReceiver, then the CallBlockService it starts. */
	void ring(String number) {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow's call state carries the number for code that reads TelephonyManager rather
		// than the broadcast extras.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		// Runs the receiver, which queues a start intent for CallBlockService.
		ShadowLooper.idleMainLooper();
		Intent start;
		// Skips any other queued start intents, such as those from app start, until the block-call
		// action is found.
		do {
			start = nextStartedService();
		} while (!"com.gardato.mcblocker.action_block_call".equals(start.getAction()));
		// Robolectric does not run a started service, so the service is created and given the
		// intent by hand, with flags 0 and start id 1.
		Robolectric.buildService(CallBlockService.class, start).create().startCommand(0, 1);
	}

	/** Sends SMS_RECEIVED as an ordered broadcast with one GSM PDU per part; true if it was aborted. */
	boolean sms(String from, String... parts) {
		int before = inbox.size();
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			pdus[i] = pdu(from, parts[i]);
		}
		// Ordered, so the app's receiver can abort it before the inbox receiver runs.
		app.sendOrderedBroadcast(new Intent(SMS_RECEIVED).putExtra("pdus", pdus).putExtra("format", "3gpp"), null);
		ShadowLooper.idleMainLooper();
		return inbox.size() == before;
	}

	/** A blocked SMS taken through SmsBlockService until its sms_block row is written; true if it was aborted. */
	boolean blockSms(String from, String... parts) throws InterruptedException {
		int rows = count("sms_block");
		// Cleared so that lastReply is null unless this message made the app send a reply.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		boolean aborted = sms(from, parts);
		// Takes the block intent the SMS receiver queued and runs SmsBlockService on it, as ring
		// does for calls.
		Intent start = nextBlockSms();
		Robolectric.buildService(SmsBlockService.class, start).create().startCommand(0, 1);
		// Returns only once exactly one new sms_block row exists, so the effects of the block,
		// such as a reply or a notification, have had time to occur.
		settle(() -> count("sms_block") == rows + 1);
		return aborted;
	}

	ShadowSmsManager.TextSmsParams lastReply() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The next started service with the block-SMS action, or null. */
	Intent nextBlockSms() {
		Intent start;
		// Consumes each queued start intent it passes over, so those are gone for later calls.
		while ((start = nextStartedService()) != null) {
			if ("com.gardato.mcblocker.action_block_sms".equals(start.getAction())) {
				return start;
			}
		}
		return null;
	}

	Intent nextStartedService() {
		return shadowOf(app).getNextStartedService();
	}

	/** A GSM SMS-DELIVER PDU: no SMSC, national sender, 7-bit text, a fixed time stamp. */
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(0x04);
		// The address length byte counts digits, not bytes: 7 for 5550001.
		out.write(from.length());
		out.write(0x81);
		// Digits go two per byte, low nibble first, with F filling an odd count. For 5550001 the
		// padded 5550001F gives the bytes 0x55, 0x05, 0x00, 0xF1.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0);
		out.write(0);
		out.write(new byte[] { 0x42, 0x10, 0x52, 0x21, 0x43, 0x00, 0x00 }, 0, 7);
		// The user-data length is the character count, not the number of bytes written after it.
		out.write(text.length());
		// Packs each character as 7 bits, least significant bit first, carrying spare bits into
		// the next byte. For Hi: H is 72 and i is 105, so acc becomes 72 | 105 << 7 = 0x34C8. The
		// byte 0xC8 is written, leaving 0x34 with 6 bits, which the final write emits.
		int bits = 0;
		int acc = 0;
		for (char c : text.toCharArray()) {
			acc |= c << bits;
			bits += 7;
			while (bits >= 8) {
				out.write(acc & 0xFF);
				acc >>>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) {
			out.write(acc);
		}
		return out.toByteArray();
	}

	/** Taps a preference row on a settings screen. */
	static void click(PreferenceActivity activity, String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		ListAdapter adapter = screen.getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matched by identity with the preference found by key, to get its position in the
			// root adapter.
			if (adapter.getItem(i) == activity.findPreference(key)) {
				// Goes through the screen's item click, as a tap does, so the preference's own
				// click handling and listeners run.
				screen.onItemClick(null, null, i, 0);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	/** The latest notification whose ticker is the given text. */
	Notification notification(int ticker) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			// Returns the first notification in the manager's list whose ticker equals the
			// resource text.
			if (n.tickerText != null && app.getString(ticker).equals(n.tickerText.toString())) {
				return n;
			}
		}
		throw new AssertionError("no notification " + app.getString(ticker));
	}

	static int count(String table) {
		// Reads the app's own database through the DatabaseHelper singleton; table names come only
		// from this test.
		try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("select count(*) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	int callLogRows(String number) {
		// Goes through the content resolver to the Rows call-log provider, so the query is also
		// added to served.
		try (Cursor c = app.getContentResolver().query(Calls.CONTENT_URI, null, Calls.NUMBER + "=?",
				new String[] { number }, null)) {
			return c.getCount();
		}
	}

	void addContact(String name, String number) {
		ContentValues row = new ContentValues();
		row.put(Phone.DISPLAY_NAME, name);
		row.put(Phone.NUMBER, number);
		app.getContentResolver().insert(Phone.CONTENT_URI, row);
	}

	static List<String> contactNumbers() {
		List<String> numbers = new ArrayList<>();
		// Iterates over a copy, so a background contact reload that changes BlockManager.contacts
		// cannot disturb the loop.
		for (NumberEntry e : new ArrayList<>(BlockManager.contacts)) {
			numbers.add(e.number);
		}
		return numbers;
	}
}
