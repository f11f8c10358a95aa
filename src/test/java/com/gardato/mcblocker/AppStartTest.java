package com.gardato.mcblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.gardato.mcblocker.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: BlockerApp and the launcher MainActivity with its four tabs, the stand-ins running.
 * It also writes target/main-screen.png, a picture of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("mcb.server", server.baseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void startsWithFourTabs() throws Exception {
		assertNotNull(BlockerApp.blockManager);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(main.getApplicationContext(), BlockerApp.appContext);
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
		assertEquals(4, tabHost.getTabWidget().getTabCount());

		String[] tags = { "Message", "Telephone", "Configuration", "More" };
		int[] titles = { R.string.sms, R.string.call, R.string.setting, R.string.help };
		Class<?>[] screens = { SmsActivity.class, CallActivity.class, SettingActivity.class, HelpActivity.class };
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tags[i]);
			assertEquals(main.getString(titles[i]), shadowOf(spec).getIndicatorLabel());
			Intent intent = shadowOf(spec).getContentAsIntent();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			Activity tab = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertNotNull(tab.getWindow().getDecorView());
		}
		ShadowLooper.idleMainLooper();
		writeScreenshot(main.getWindow().getDecorView(), new File("target/main-screen.png"));
	}

	static void writeScreenshot(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
