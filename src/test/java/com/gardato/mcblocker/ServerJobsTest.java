/*
 * Robolectric tests that drive the app's activities and server jobs against a StandInServer. Each
 * test gets its own copy of the server's data directory and a random port, and the app is pointed
 * at that port through the mcb.server system property. Each test clicks views or starts
 * activities, then polls with TestSupport.await until a toast, dialog, started intent, or a query
 * or post recorded by the server appears, because the jobs run off the main thread. The helpers
 * fake connectivity, rewrite or read served data files, and check that a download ends in an
 * install intent whose file matches the served bytes.
 */
package com.gardato.mcblocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardato.mcblocker.ad.AdPsst;
import com.gardato.mcblocker.blocking.UpdatePrefs;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.blocking.ReportHelper;
import com.gardato.mcblocker.recommend.RecommendActivity;
import com.gardato.mcblocker.recommend.RecommendManager;
import com.gardato.mcblocker.standin.StandInServer;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.task.CrashReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** The jobs that talk to the server, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * MIME type of the install intent; assertInstalled picks the install intent out of the started
	 * activities by this type.
	 */
	private static final String APK = "application/vnd.android.package-archive";

	/**
	 * Gives every test a fresh folder that is deleted afterwards, so files written by data() never
	 * reach the default data directory or the next test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		File data = tmp.newFolder("data");
		// Every default data file is copied, so a test can overwrite a single entry with data()
		// and still have all the others served.
		for (File f : StandInServer.defaultDataDir().listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		// Port 0 lets the system choose a free port. baseUrl carries the chosen port, and that
		// value goes into the property the jobs use as their server address.
		server = StandInServer.start(0, data);
		System.setProperty("mcb.server", server.baseUrl());
		app = RuntimeEnvironment.getApplication();
		network(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These MainActivity fields are static and outlive any one activity, so they are reset to
		// stop an update dialog left pending by an earlier test from showing here.
		MainActivity.pendingUpdateDialog = false;
		MainActivity.pendingUpdateMessage = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The daily check finds 11 > 10, notifies; the notified MainActivity's dialog "now" installs the APK. */
	@Test
	public void dailyUpdateCheckNotifiesAndInstalls() throws Exception {
		// Records the current time as the last recommendation check.
		// recommendationIsShownAndDownloaded skips this call and is the test where MainActivity's
		// start asks for a recommendation.
		RecommendManager.saveCheckMillis(System.currentTimeMillis());
		Robolectric.buildActivity(MainActivity.class).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The version check runs in the background, so the test polls until exactly one
		// notification is posted.
		TestSupport.await(() -> shadowOf(nm).size() == 1);
		Map<String, String> query = server.queries("version").get(0);
		// The query carries the app's version 10 and a 32-character user value. The server answers
		// 11, which is stored in UpdatePrefs.
		assertEquals("10", query.get("version"));
		assertEquals(32, query.get("user").length());
		assertEquals(11, UpdatePrefs.getVersionCode());

		Notification notice = shadowOf(nm).getAllNotifications().get(0);
		// getSavedIntent unwraps the intent inside the notification's PendingIntent. Starting
		// MainActivity with it brings up the update dialog.
		Robolectric.buildActivity(MainActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dataValue("version", "description"), shadowOf(dialog).getMessage().toString());
		// The second MainActivity start sent no second version query, which is the once-a-day rule
		// at work.
		assertEquals(1, server.queries("version").size()); // once a day
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-thread posts from the download so that its toast and install intent
		// happen.
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.software_update_in_background), ShadowToast.getTextOfLatestToast());
		assertInstalled("mcblocker.apk", "mcblocker.apk");

		// With storage unmounted, the same dialog button reports the missing SD card instead of
		// downloading, so the dialog object stays usable after its first click.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.software_update_no_sdcard), ShadowToast.getTextOfLatestToast());
	}

	/** Help tab: newer version → dialog → "now" installs; same version → "latest"; no network → its text. */
	@Test
	public void manualUpdateCheckOnHelpTab() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		View update = help.findViewById(R.id.frameLayout_software_update);
		update.performClick();
		// help.updateDialog is the wait dialog shown during the check. Once a newer AlertDialog
		// becomes the latest one, the result dialog is up.
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != help.updateDialog);
		assertTrue(!help.updateDialog.isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// For example, a 2048-byte served file gives the prefix formatted with "1.0", "1.1" and
		// "2048 B". The description follows after a blank CRLF line.
		assertTrue(message, message.startsWith(String.format(text(R.string.software_update_current_version),
				"1.0", "1.1", size("mcblocker.apk"))));
		assertTrue(message, message.endsWith("\r\n\r\n" + dataValue("version", "description")));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertInstalled("mcblocker.apk", "mcblocker.apk");
		// The download wait dialog is already closed by the time the install intent has started.
		assertTrue(!help.downloadDialog.isShowing());

		// The server now reports the app's own version code 10, so the check answers that the app
		// is up to date.
		server.setLatestVersion(10, null);
		update.performClick();
		awaitToast(text(R.string.software_update_lastest));
		network(false);
		update.performClick();
		// The offline refusal is checked without waiting, so it happens synchronously on the
		// click. The query count below shows it never reached the server.
		assertEquals(text(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.queries("version").size());
	}

	/** The software message: new from the server, shown in the dialog, then read from the cache. */
	@Test
	public void softwareMessageOnHelpTab() throws Exception {
		// Overwrites the served message with version 3 before the screen asks for it.
		data("message", "version=3\nmessage=Blocked numbers now sync\n");
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TestSupport.await(() -> text(R.string.software_message_new).equals(help.messageView.getText().toString()));
		assertEquals(View.VISIBLE, help.messageLayout.getVisibility());
		help.messageLayout.performClick();
		assertEquals("Blocked numbers now sync",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The second screen reuses the cached message, so the label is formatted with 1 and
		// messageText comes from the cache.
		TestSupport.await(() -> String.format(text(R.string.software_message), 1)
				.equals(again.messageView.getText().toString()));
		// The second request carries the cached message's version 3, not the starting version.
		assertEquals("3", server.queries("message").get(1).get("version"));
		assertEquals("Blocked numbers now sync", again.messageText);
	}

	/** FAQ: the asset is cached, the server's newer tips and questions are shown and cached. */
	@Test
	public void faqShowsTheServersNewerEntries() throws Exception {
		data("faq", "version=5\ntip.1.title=T1\ntip.1.content=C1\ntip.2.title=T2\ntip.2.content=C2\n"
				+ "faq.1.title=Q1\nfaq.1.content=A1\nfaq.2.title=Q2\nfaq.2.content=A2\n");
		// Each question is shown as title CRLF content CRLF CRLF, in key order.
		String faqs = "Q1\r\nA1\r\n\r\nQ2\r\nA2\r\n\r\n";
		FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
		TestSupport.await(() -> faqs.equals(faq.faqView.getText().toString()));
		assertEquals("\r\n" + text(R.string.faq_tip) + "\r\nT1\r\nC1\r\n\r\nT2\r\nC2\r\n\r\n",
				faq.faqTipView.getText().toString());
		// The first request carries version 1 from the bundled asset. That is lower than 5, so the
		// server's entries are returned and shown.
		assertEquals("1", server.queries("faq").get(0).get("version")); // the asset's version

		FaqActivity again = Robolectric.buildActivity(FaqActivity.class).setup().get();
		// The second screen asks with the cached version 5 and still shows the same questions.
		TestSupport.await(() -> server.queries("faq").size() == 2);
		assertEquals("5", server.queries("faq").get(1).get("version"));
		TestSupport.await(() -> faqs.equals(again.faqView.getText().toString()));
	}

	/** Contact us: no network and no cache → its text; loaded, cached, and the links open. */
	@Test
	public void contactUsLoadsAndOpensLinks() throws Exception {
		// Writes the contact data that the later assertions read back field by field.
		data("contact", "version=2\nwebsite=http://contact.test\nemail=help@contact.test\nqq=12345\nskype=mcb.test\n");
		// With no network and nothing cached yet, the screen can only show the no-network toast.
		network(false);
		Robolectric.buildActivity(ContactUsActivity.class).setup();
		awaitToast(text(R.string.network_not_available));

		network(true);
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		TestSupport.await(() -> "12345".equals(contact.qqView.getText().toString()));
		assertFalse(contact.progressDialog.isShowing()); // the wait dialog closes when loading ends
		assertEquals("mcb.test", contact.skypeView.getText().toString());
		assertEquals("help@contact.test", contact.emailView.getText().toString());
		assertEquals("http://contact.test", contact.websiteView.getText().toString());
		contact.websiteView.performClick();
		// Clicking the website starts ACTION_VIEW on the URL, and clicking the email starts
		// ACTION_SENDTO with a mailto: URI.
		assertEquals("http://contact.test", awaitStarted(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
		contact.emailView.performClick();
		assertEquals("mailto:help@contact.test",
				awaitStarted(i -> Intent.ACTION_SENDTO.equals(i.getAction())).getDataString());

		network(false);
		// Offline, a third screen still fills in from the cache, and the single recorded query
		// shows the cache answered without the server.
		ContactUsActivity cached = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		TestSupport.await(() -> "12345".equals(cached.qqView.getText().toString()));
		assertEquals(1, server.queries("contact").size());
	}

	/** A task's onPreExecute runs before its background work, as the contact and FAQ loaders expect. */
	@Test
	public void backgroundTaskRunsOnPreExecuteFirst() throws Exception {
		// The steps list is written from the background and main threads while the test thread
		// polls it, so a thread-safe list is used.
		List<String> steps = new CopyOnWriteArrayList<>();
		new BackgroundTask<Void, Void>() {
			@Override
			protected void onPreExecute() {
				steps.add("pre");
			}

			@Override
			protected Void doInBackground(Void... params) {
				steps.add("work");
				return null;
			}

			@Override
			protected void onResult(Void result) {
				steps.add("result");
			}
		}.execute();
		// onResult arrives asynchronously, so the test waits for all three steps before checking
		// their order.
		TestSupport.await(() -> steps.size() == 3);
		assertEquals("[pre, work, result]", steps.toString());
	}

	/** Feedback: empty text refused, no network told, then sent, stored, "0" thanks and closes. */
	@Test
	public void feedbackIsRefusedEmptyAndSent() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View submit = feedback.findViewById(R.id.button_submit);
		// Empty text is refused before the network is even checked.
		submit.performClick();
		assertEquals(text(R.string.software_feedback_no_content), ShadowToast.getTextOfLatestToast());
		feedback.feedbackInfoEdit.setText("Calls from 555 still ring");
		network(false);
		submit.performClick();
		// The network check happens on the click, so its toast can be read without waiting.
		assertEquals(text(R.string.network_not_available), ShadowToast.getTextOfLatestToast());

		network(true);
		feedback.contactEdit.setText("me@test");
		submit.performClick();
		// Success shows a thanks toast and finishes the screen. Exactly one post carries both the
		// contact and the text fields.
		awaitToast(text(R.string.software_feedback_submit_ok));
		assertTrue(feedback.isFinishing());
		List<Map<String, String>> posted = server.posted("feedback");
		assertEquals(1, posted.size());
		assertEquals("me@test", posted.get(0).get("contact"));
		assertEquals("Calls from 555 still ring", posted.get(0).get("text"));
	}

	/** Report a number: the screen's checks and "other" reason; the black list menu's dialog. */
	@Test
	public void reportNumberFromScreenAndListMenu() throws Exception {
		ReportNumberActivity report = Robolectric.buildActivity(ReportNumberActivity.class).setup().get();
		View submit = report.findViewById(R.id.button_report_number_submit);
		// Each row pairs an input with the refusal toast expected for it. The last number passes
		// the number checks but has no reason chosen. r[0] is passed as the assertion message to
		// identify a failing row.
		String[][] refused = { { "", text(R.string.report_number_mention_empty) },
				{ "12345678", text(R.string.report_number_mention_areacode) },
				{ "0201-2345678", text(R.string.report_number_mention_invalid) },
				{ "+8613800000000", text(R.string.report_number_reason_select) } };
		for (String[] r : refused) {
			report.numberInput.setText(r[0]);
			submit.performClick();
			assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
		}
		// Choosing "other" reveals reasonInput, and its text becomes the posted reason.
		report.categoryGroup.check(R.id.radio_report_number_reason_other);
		assertEquals(View.VISIBLE, report.reasonInput.getVisibility());
		report.reasonInput.setText("Silent calls");
		submit.performClick();
		awaitToast(text(R.string.report_number_submit_success));
		assertTrue(report.isFinishing());
		assertEquals("+8613800000000", server.posted("report").get(0).get("number"));
		assertEquals("Silent calls", server.posted("report").get(0).get("reason"));

		// Numbers are only added once BlockManager reports the lists loaded at start are active.
		TestSupport.await(() -> BlockManager.blockingActive); // the lists are loaded at start
		ReportHelper.addNumber(1, "02012345678");
		ReportHelper.addNumber(1, "03187654321");
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		TestSupport.await(() -> list.adapter != null);
		// The adapter position is looked up from blackList's last entry rather than assumed.
		int position = list.adapter.getItems().indexOf(BlockManager.blackList.get(BlockManager.blackList.size() - 1));
		assertEquals("03187654321", list.adapter.getItemAt(position).number);
		// The long-click listener is called directly, with a null view and the position doubling
		// as the id.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, position, position);
		// The report item of the long-click menu opens the report dialog, which becomes the latest
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_report_number).performClick();
		Dialog reportDialog = ShadowDialog.getLatestDialog();
		((RadioGroup) reportDialog.findViewById(R.id.radioGroup_report_number)).check(R.id.radio_report_number_reason_sale);
		reportDialog.findViewById(R.id.button_confirm).performClick();
		assertTrue(!reportDialog.isShowing());
		TestSupport.await(() -> server.posted("report").size() == 2);
		assertEquals("03187654321", server.posted("report").get(1).get("number"));
		// The posted reason is the text of the chosen "sale" radio label.
		assertEquals(text(R.string.report_number_reason_sale), server.posted("report").get(1).get("reason"));
		awaitToast(text(R.string.report_number_submit_success));
	}

	/** The recommendation: asked at start, its screen shows it, "download" saves and installs it. */
	@Test
	public void recommendationIsShownAndDownloaded() throws Exception {
		// The served recommendation names recommend.apk as its file and com.test.guard as its app
		// name.
		data("recommend", "version=1\ntitle=Call Guard\ndescription=Guards calls\nappname=com.test.guard\nfile=recommend.apk\n");
		Robolectric.buildActivity(MainActivity.class).setup();
		// awaitStarted skips, and so consumes, any other intents MainActivity started until one
		// targets RecommendActivity.
		Intent offer = awaitStarted(i -> i.getComponent() != null
				&& RecommendActivity.class.getName().equals(i.getComponent().getClassName()));
		assertEquals("10", server.queries("recommend").get(0).get("version"));
		RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class, offer).setup().get();
		// The title is shown with the served file's size, for example "Call Guard (2048 B)".
		assertEquals("Call Guard (" + size("recommend.apk") + ")",
				((TextView) screen.findViewById(R.id.textView_recommend_title)).getText().toString());
		assertEquals("Guards calls",
				((TextView) screen.findViewById(R.id.textView_recommend_description)).getText().toString());
		screen.findViewById(R.id.button_recommend_download).performClick();
		assertEquals(text(R.string.recommend_download_in_background), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The download is saved under the app name, but its bytes must match recommend.apk.
		assertInstalled("com.test.guard", "recommend.apk");
	}

	/** A crash goes through BlockerApp's handler to the server, then on; an SMS receiver failure too. */
	@Test
	public void crashReportsPostTheStackTrace() throws Exception {
		// The handler found on the test thread must be a CrashReporter, which BlockerApp installs.
		Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashReporter);
		Throwable[] passedOn = new Throwable[1];
		// The default handler is swapped only to catch what CrashReporter passes on, and the
		// finally block restores it for the rest of the run.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
		IllegalStateException crash = new IllegalStateException("boom");
		try {
			handler.uncaughtException(Thread.currentThread(), crash);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		assertSame(crash, passedOn[0]);
		String content = server.posted("exception").get(0).get("content");
		// The posted content starts with the exception's toString, then its message, then the top
		// stack frame, each followed by CRLF.
		assertTrue(content, content.startsWith("java.lang.IllegalStateException: boom\r\nboom\r\n"
				+ crash.getStackTrace()[0] + "\r\n"));

		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// A pdus entry that is not a PDU makes the SMS receiver fail, and its report starts with
		// the receiver's fixed marker line.
		sms.putExtra("pdus", new Object[] { "not a pdu" });
		app.sendBroadcast(sms);
		TestSupport.await(() -> server.posted("exception").size() == 2);
		assertTrue(server.posted("exception").get(1).get("content").startsWith("capture from sms reciever\r\n"));
	}

	/** The ad statistics saved by AdPsst are uploaded at start and cleared; none without network. */
	@Test
	public void adStatisticsAreUploaded() throws Exception {
		RecommendManager.saveCheckMillis(System.currentTimeMillis());
		AdPsst.save("adcc_cp,com.test.a,A,1;");
		AdPsst.save("adcc_cp,com.test.b,B,2;");
		network(false);
		// No await is possible for something that must not happen, so a fixed 300 ms sleep gives
		// an offline upload time to show up before the count is checked.
		AdPsst.uploadSt();
		Thread.sleep(300);
		assertEquals(0, server.posted("adst").size());

		network(true);
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.await(() -> server.posted("adst").size() == 1);
		Map<String, String> st = server.posted("adst").get(0);
		// Both saved entries are concatenated in save order and end with CRLF in the type field.
		assertEquals("adcc_cp,com.test.a,A,1;adcc_cp,com.test.b,B,2;\r\n", st.get("type"));
		assertEquals("10", st.get("install_times"));
		// Clearing happens after the upload in the background, so the test polls for it.
		TestSupport.await(() -> AdPsst.getInstalls().isEmpty());
	}

	/** With the stand-in stopped, the jobs show the connect-failed text. */
	@Test
	public void stoppedServerShowsConnectFailed() throws Exception {
		// Closing the port makes every request fail to connect.
		server.stop();
		String failed = text(R.string.http_connect_failed);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.frameLayout_software_update).performClick();
		awaitToast(failed);
		// Clearing toasts makes the next awaitToast wait for a new toast instead of matching this
		// identical text.
		ShadowToast.reset();
		Robolectric.buildActivity(ContactUsActivity.class).setup();
		awaitToast(failed);
		ShadowToast.reset();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.feedbackInfoEdit.setText("Hello");
		feedback.findViewById(R.id.button_submit).performClick();
		awaitToast(failed);
	}

	/** (b, d) A FAQ reply that is not JSON shows the connect-failed text; an update reply without a body reads as up to date. */
	@Test
	public void faqReplyNotJsonAndUpdateReplyWithoutBody() throws Exception {
		// The reply is held in an array so the handler serves whatever the test sets in it at
		// request time.
		String[] reply = { "<html>not json</html>" };
		// The JDK HTTP server on loopback port 0 replaces the app's server for this test. setUp
		// sets mcb.server again before each test.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		broken.start();
		System.setProperty("mcb.server", "http://127.0.0.1:" + broken.getAddress().getPort());
		try {
			Robolectric.buildActivity(FaqActivity.class).setup();
			awaitToast(text(R.string.http_connect_failed));
			ShadowToast.reset();
			HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
			View update = help.findViewById(R.id.frameLayout_software_update);
			// A reply with an empty header and no body.
			reply[0] = "{\"header\":{}}";
			update.performClick();
			awaitToast(text(R.string.software_update_lastest));
		} finally {
			broken.stop(0);
		}
	}

	// ---- helpers

	private void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState state = on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		// Wi-Fi follows the flag while mobile is always disconnected, so the app's connectivity
		// check depends on the flag alone. The arguments are the detailed state, type, subtype 0,
		// available, and state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(state,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED));
	}

	private String text(int id) {
		return app.getString(id);
	}

	private void data(String name, String properties) throws Exception {
		// Overwrites the copied data file. The tests rely on the server reading it when a request
		// arrives.
		Files.write(new File(server.dataDir(), name + ".properties").toPath(), properties.getBytes(StandardCharsets.UTF_8));
	}

	private String dataValue(String name, String key) throws Exception {
		java.util.Properties p = new java.util.Properties();
		p.load(Files.newBufferedReader(new File(server.dataDir(), name + ".properties").toPath(), StandardCharsets.UTF_8));
		return p.getProperty(key);
	}

	/** The stand-in's size text of a small data file. */
	private String size(String file) {
		// Only the byte count is used, with no unit scaling: a 2048-byte file gives "2048 B".
		return new File(server.dataDir(), file).length() + " B";
	}

	private void awaitToast(String text) throws InterruptedException {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Intent awaitStarted(Predicate<Intent> wanted) throws InterruptedException {
		Intent[] found = new Intent[1];
		TestSupport.await(() -> {
			// Drains the app's started-activity queue. Intents that don't match are consumed, so a
			// later call never sees them.
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
				if (wanted.test(i)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The install intent of the downloaded file, its name, and its bytes equal to the stand-in's file. */
	private void assertInstalled(String fileName, String served) throws Exception {
		Intent install = awaitStarted(i -> APK.equals(i.getType()));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The downloaded file's path is read from the install intent's data URI.
		File apk = new File(install.getData().getPath());
		assertEquals(fileName, apk.getName());
		assertNotNull(apk.getParentFile());
		// The downloaded bytes must equal the served file exactly.
		assertArrayEquals(Files.readAllBytes(new File(server.dataDir(), served).toPath()), Files.readAllBytes(apk.toPath()));
	}
}
