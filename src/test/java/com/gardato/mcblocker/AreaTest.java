/*
 * Drives the area features end to end on the real database and engine: the block-by-area screen
 * opened from settings, the area picker, the query screen opened from help, resolveBlock under
 * each switch setting, and the area written into call and SMS log rows. Each test first waits for
 * the app's start to make BlockManager active with area codes loaded, and afterwards stops
 * blocking so the static engine state does not carry into the next test. Helpers open screens by
 * clicking as a user would and read Cursor columns into lists.
 */
package com.gardato.mcblocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardato.mcblocker.area.AreaItem;
import com.gardato.mcblocker.area.AreaSettings;
import com.gardato.mcblocker.area.BlockArea;
import com.gardato.mcblocker.area.BlockAreaDao;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.store.CallBlockDao;
import com.gardato.mcblocker.data.store.SmsBlockDao;
import com.gardato.mcblocker.model.Account;
import com.gardato.mcblocker.service.CallBlockService;
import com.gardato.mcblocker.service.SmsBlockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Blocking by area, the area picker, the number area query and the area in the block logs.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaTest extends TestSupport.WithServer {

	@Before
	public void waitForEngine() throws Exception {
		// BlockerApp.onCreate starts the engine's InitTask; it loads the area switches and codes.
		TestSupport.await(() -> BlockManager.blockingActive && BlockManager.areaCodes != null);
	}

	@After
	public void stopEngine() {
		// The engine's state is static: clear it, so the next test waits for its own app's InitTask.
		BlockerApp.blockManager.stopBlocking();
	}

	/** Clicks viewId on a started host screen and starts the activity it asks for. */
	private static <T extends Activity> T openFrom(Class<? extends Activity> host, int viewId, Class<T> type)
			throws Exception {
		// setup brings the host up to a visible screen, so its views and click listeners exist
		// before the click.
		Activity from = Robolectric.buildActivity(host).setup().get();
		from.findViewById(viewId).performClick();
		// The click only records the start request; the next activity is built from that intent,
		// so its extras reach it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Index of the picker group of this province. */
	private static int group(AreaSelectActivity picker, String province) {
		for (int g = 0; g < picker.adapter.getGroupCount(); g++) {
			// Groups are found by province name, so the test does not depend on the order of the
			// area table.
			if (province.equals(((AreaItem) picker.adapter.getGroup(g)).name)) {
				return g;
			}
		}
		throw new AssertionError(province);
	}

	/** Ticks a city the way a tap on its row does. */
	private static void tickCity(AreaSelectActivity picker, String province, String city) {
		int g = group(picker, province);
		for (int c = 0; c < picker.adapter.getChildrenCount(g); c++) {
			if (city.equals(((AreaItem) picker.adapter.getChild(g, c)).childName)) {
				// A new child view is built and clicked, which runs the adapter's own listener and
				// flips that AreaItem's checked flag; the view itself is discarded.
				picker.adapter.getChildView(g, c, false, null, picker.areaList).performClick();
				return;
			}
		}
		throw new AssertionError(city);
	}

	private static AreaSelectActivity startPicker(Intent intent) throws Exception {
		AreaSelectActivity picker = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
		// The adapter appears only after the picker's load finishes, so callers can touch groups
		// safely once this returns.
		TestSupport.await(() -> picker.adapter != null);
		return picker;
	}

	private static ArrayList<String> column(Cursor cursor, String name) {
		ArrayList<String> values = new ArrayList<>();
		// Starting before the first row, moveToNext visits every row; the cursor is closed here,
		// so each call needs a new query.
		while (cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(name)));
		}
		cursor.close();
		return values;
	}

	private static void longPressAndChoose(BlockByAreaActivity screen, int position, int menuItem) {
		ListView list = screen.listView;
		// Calls the long-click listener directly with the adapter's id for that position; it opens
		// a menu dialog, whose item is then clicked.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
		ShadowDialog.getLatestDialog().findViewById(menuItem).performClick();
	}

	@Test
	public void blockByAreaScreenSavesSwitchesAddsAndDeletesAreas() throws Exception {
		BlockByAreaActivity screen = openFrom(SettingActivity.class, R.id.textView_block_by_area,
				BlockByAreaActivity.class);
		TestSupport.await(() -> screen.areaAdapter != null);
		assertEquals(0, screen.listView.getAdapter().getCount());

		// Switches: saved and handed to the engine at once; the two modes exclude each other.
		CheckBox in = (CheckBox) screen.findViewById(R.id.checkBox_area_block_mode_in);
		CheckBox out = (CheckBox) screen.findViewById(R.id.checkBox_area_block_mode_out);
		CheckBox sms = (CheckBox) screen.findViewById(R.id.checkBox_area_block_sms);
		// AreaSettings defaults: both modes off, SMS and calls on.
		assertFalse(in.isChecked() || out.isChecked());
		assertTrue(sms.isChecked() && ((CheckBox) screen.findViewById(R.id.checkBox_area_block_call)).isChecked());
		in.performClick();
		// Ticking in sets index 0 to 1, checked both in preferences and in the engine's own copy.
		assertArrayEquals(new int[] { 1, 0, 1, 1 }, AreaSettings.getLevels());
		assertArrayEquals(new int[] { 1, 0, 1, 1 }, BlockManager.areaSwitches);
		// Ticking out clears in, giving 0,1,1,1; unticking SMS then sets index 2 to 0, so the
		// result is 0,1,0,1.
		out.performClick();
		sms.performClick();
		assertFalse(in.isChecked());
		assertArrayEquals(new int[] { 0, 1, 0, 1 }, AreaSettings.getLevels());
		assertArrayEquals(new int[] { 0, 1, 0, 1 }, BlockManager.areaSwitches);

		// Add: the picker opens for result 0, two cities picked come back, are listed and stored.
		screen.findViewById(R.id.button_area_block_add).performClick();
		// The recorded intent both starts the picker and later routes the picker's reply back to
		// this screen.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(AreaSelectActivity.class.getName(), pick.getComponent().getClassName());
		AreaSelectActivity picker = startPicker(pick);
		tickCity(picker, "江苏省", "常州市");
		tickCity(picker, "广东省", "深圳市");
		picker.findViewById(R.id.button_comfirm).performClick();
		// receiveResult hands the picker's result code and intent to the screen's onActivityResult
		// for that request.
		shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The save finishes later, so the test waits for both areas to be listed.
		TestSupport.await(() -> screen.areaBlocks.size() == 2);
		assertEquals(2, screen.listView.getAdapter().getCount());
		// The first row shows the stored name, province and city joined.
		assertEquals("江苏省常州市", ((TextView) screen.listView.getAdapter().getView(0, null, screen.listView))
				.getText().toString());
		assertEquals(2, column(new BlockAreaDao(screen).queryAll(), "area_code").size());
		// The engine holds the new codes: 0519 for 常州 and 0755 for 深圳.
		assertTrue(BlockManager.areaCodes.contains("0519") && BlockManager.areaCodes.contains("0755"));

		// Long-press: delete one (also from the engine's codes), then delete all after the confirm.
		longPressAndChoose(screen, 0, R.id.textView_delete);
		assertEquals(1, screen.listView.getAdapter().getCount());
		// Only the second area is left, so the delete used the row id insertAll set on the first.
		assertEquals("[0755]", column(new BlockAreaDao(screen).queryAll(), "area_code").toString());
		// The engine drops the code later, so this waits rather than asserting at once.
		TestSupport.await(() -> !BlockManager.areaCodes.contains("0519"));
		longPressAndChoose(screen, 0, R.id.textView_delete_all);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.delete_all_item_warning),
				((TextView) confirm.findViewById(R.id.textView_message)).getText().toString());
		// Nothing is removed until the warning is confirmed.
		assertEquals(1, screen.listView.getAdapter().getCount());
		confirm.findViewById(R.id.button_confirm).performClick();
		assertEquals(0, screen.listView.getAdapter().getCount());
		assertEquals(0, column(new BlockAreaDao(screen).queryAll(), "area_code").size());
		TestSupport.await(() -> BlockManager.areaCodes.isEmpty());
	}

	@Test
	public void areaPickerGroupsProvincesOpensOneAndReturnsTicks() throws Exception {
		AreaSelectActivity picker = startPicker(null);
		// The area table has 31 province rows, those with a two-character clevel.
		assertEquals(31, picker.adapter.getGroupCount());
		int jiangsu = group(picker, "江苏省");
		int guangdong = group(picker, "广东省");
		// The cities whose uplevel equals 江苏's clevel.
		assertEquals(13, picker.adapter.getChildrenCount(jiangsu));

		// One group open at a time.
		ExpandableListView list = picker.areaList;
		list.expandGroup(jiangsu);
		list.expandGroup(guangdong);
		// Opening a second group closes the first.
		assertFalse(list.isGroupExpanded(jiangsu));
		assertTrue(list.isGroupExpanded(guangdong));

		// A whole province by its check box, a city by its row; a second tap unticks.
		ViewGroup row = (ViewGroup) picker.adapter.getGroupView(guangdong, true, null, list);
		// Child 1 of the group row is the check box; clicking toggles it, and its listener copies
		// the new state into the province's AreaItem.
		row.getChildAt(1).performClick();
		tickCity(picker, "江苏省", "常州市");
		tickCity(picker, "江苏省", "南京市");
		// Tapped twice, 南京 ends unticked, so only 常州 and the whole of 广东 come back.
		tickCity(picker, "江苏省", "南京市");
		picker.findViewById(R.id.button_comfirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<BlockArea> picked = (ArrayList<BlockArea>) shadowOf(picker).getResultIntent()
				.getSerializableExtra("list");
		assertEquals(2, picked.size());
		// Result order is not tap order: 广东 was ticked first yet comes second.
		assertEquals("江苏省常州市", picked.get(0).name);
		assertEquals("0519", picked.get(0).code);
		assertEquals("广东省", picked.get(1).name);
		// A whole province carries an empty code and its two-character clevel.
		assertEquals("", picked.get(1).code);
		assertEquals("19", picked.get(1).level);
		assertTrue(picker.isFinishing());

		// Cancel and back return nothing, whatever was ticked.
		for (int button : new int[] { R.id.button_cancel, R.id.button_back }) {
			// A new picker each round, so ticks from the last round do not carry over.
			AreaSelectActivity other = startPicker(null);
			tickCity(other, "江苏省", "常州市");
			other.findViewById(button).performClick();
			assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
			// Not even an empty list is returned.
			assertNull(shadowOf(other).getResultIntent());
			assertTrue(other.isFinishing());
		}
	}

	@Test
	public void queryAreaScreenShowsAreaAndCarrierOrItsMessages() throws Exception {
		QueryAreaActivity screen = openFrom(HelpActivity.class, R.id.linearLayout_software_query_area,
				QueryAreaActivity.class);
		EditText input = (EditText) screen.findViewById(R.id.editText_more_query_area);
		TextView result = (TextView) screen.findViewById(R.id.textView_more_query_area_result);
		String noInput = screen.getString(R.string.phone_area_query_no_input);
		String error = screen.getString(R.string.phone_area_query_input_error);
		String unknown = screen.getString(R.string.phone_area_query_unknown);
		// A full mobile number, a seven-digit mobile prefix, a fixed-line number and a bare area
		// code all resolve, the fixed-line ones without a carrier; empty input gets its own text,
		// 5 and 01 the input-error text, and letters or a country code with no known area the
		// unknown text.
		String[][] cases = { { "13912345678", "江苏省常州市 中国移动" }, { "1391234", "江苏省常州市 中国移动" },
				{ "075512345678", "广东省深圳市" }, { "0519", "江苏省常州市" }, { "", noInput }, { "5", error },
				{ "01", error }, { "abc", unknown }, { "+99912345", unknown } };
		for (String[] c : cases) {
			input.setText(c[0]);
			screen.findViewById(R.id.button_more_query_area).performClick();
			// The input as the assertion message names the case that failed.
			assertEquals(c[0], c[1], result.getText().toString());
		}
	}

	private static BlockArea area(String name, String code, String level) {
		BlockArea area = new BlockArea();
		area.name = name;
		area.code = code;
		area.level = level;
		return area;
	}

	/** resolveBlock's verdict as "call,sms" blocked flags. */
	private static String verdict(String number) {
		// Each number is resolved once as a call and once as an SMS, under the engine's current
		// time settings.
		Account call = BlockManager.resolveBlock(number, BlockManager.blockSettings, true);
		Account sms = BlockManager.resolveBlock(number, BlockManager.blockSettings, false);
		return call.blockCall + "," + sms.blockSms;
	}

	@Test
	public void resolveBlockBlocksByAreaAsTheSwitchesSay() throws Exception {
		// 常州 as a city, 广东 as a whole province, stored as the screen stores them.
		ArrayList<BlockArea> areas = new ArrayList<>();
		areas.add(area("江苏省常州市", "0519", "1011"));
		areas.add(area("广东省", "", "19"));
		assertEquals(2, new BlockAreaDao(RuntimeEnvironment.getApplication()).insertAll(areas));
		// The insert bypasses the screen, so the engine's code set is reloaded by hand.
		BlockManager.areaCodes = BlockManager.loadAreaCodes();

		// Switch 0, calls only: listed areas (a province by its cities) blocked for calls.
		BlockManager.areaSwitches = new int[] { 1, 0, 0, 1 };
		// 13912345678 lies in 常州, a listed city, so calls are blocked while SMS, switched off, is
		// not.
		assertEquals("true,false", verdict("13912345678"));
		assertEquals("江苏省常州市",
				BlockManager.resolveBlock("13912345678", BlockManager.blockSettings, true).area);
		// 075512345678 lies in 深圳, a city of the listed province 广东, so listing a province covers
		// its cities.
		assertEquals("true,false", verdict("075512345678"));
		// 010 is a 北京 number, which is not listed; 12345 has no area at all.
		assertEquals("false,false", verdict("01012345678"));
		assertEquals("false,false", verdict("12345"));
		BlockManager.areaSwitches = new int[] { 1, 0, 1, 0 };
		// Turning SMS on and calls off moves the block from calls to SMS.
		assertEquals("false,true", verdict("13912345678"));

		// Switch 1: everything not listed is blocked, numbers of unknown area and hidden ones too.
		BlockManager.areaSwitches = new int[] { 0, 1, 1, 1 };
		assertEquals("false,false", verdict("13912345678"));
		// In mode 1 a number of unknown area, and a null number, count as not listed.
		assertEquals("true,true", verdict("01012345678"));
		assertEquals("true,true", verdict("12345"));
		assertEquals("true,true", verdict(null));

		// Both off: the area plays no part.
		BlockManager.areaSwitches = new int[] { 0, 0, 1, 1 };
		// With both modes off even a listed area passes.
		assertEquals("false,false", verdict("13912345678"));
		assertEquals("false,false", verdict(null));
	}

	/** The next service start request carrying this action. */
	private static Intent startedService(String action) {
		// Skips started services with other actions and fails once the queue runs out.
		while (true) {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertTrue("no service started for " + action, intent != null);
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
	}

	/** A received SMS-DELIVER PDU from 13912345678 reading "hi". */
	private static final byte[] PDU = hex("00040B813119325476F800004210726100000002E834");

	private static byte[] hex(String s) {
		// Each pair of hex digits becomes one byte; values above 7F become negative bytes through
		// the cast.
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** The area column of the newest log row. */
	private static String newestArea(Cursor rows) {
		// Fails if the log has no rows; the first row of the page is taken as the newest.
		assertTrue(rows.moveToFirst());
		String area = rows.getString(rows.getColumnIndex("area"));
		rows.close();
		return area;
	}

	@Test
	public void blockedCallAndSmsLogRowsGetTheSendersArea() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A ringing call state makes the phone-state broadcast read as an incoming call.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		CallBlockDao calls = CallBlockDao.getInstance(app);
		SmsBlockDao sms = SmsBlockDao.getInstance(app);
		// Both rounds log into the same tables, so the second round expects two rows and checks
		// the newest.
		for (boolean match : new boolean[] { true, false }) {
			// Block every call and SMS, so the area comes from the log task, not from an area rule.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("block_all_numbers_call", true)
					.putBoolean("block_all_numbers_sms", true).putBoolean("match_phone_area", match).commit();
			// Reloads so the engine sees the edited switches.
			BlockManager.loadPreferences();
			// With matching off, the log row is expected to carry a null area.
			int rows = match ? 1 : 2;
			String area = match ? "江苏省常州市" : null;

			// A call: PHONE_STATE broadcast, the call service, its log row.
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13912345678"));
			// Runs the receiver's queued work, so its service start request is recorded.
			ShadowLooper.idleMainLooper();
			// Robolectric records service starts without running them, so the service is built and
			// its start command run here.
			Robolectric.buildService(CallBlockService.class,
					startedService("com.gardato.mcblocker.action_block_call")).create().startCommand(0, 1);
			// The log row is written later, so the test waits for the count to reach this round's
			// total.
			TestSupport.await(() -> calls.count() == rows);
			assertEquals(area, newestArea(calls.queryPage(0, 1)));

			// An SMS: SMS_RECEIVED ordered broadcast, the SMS service, its log row.
			app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
					.putExtra("pdus", new Object[] { PDU }), null);
			ShadowLooper.idleMainLooper();
			Robolectric.buildService(SmsBlockService.class,
					startedService("com.gardato.mcblocker.action_block_sms")).create().startCommand(0, 1);
			TestSupport.await(() -> sms.count() == rows);
			assertEquals(area, newestArea(sms.queryPage(0, 1)));
		}
	}
}
