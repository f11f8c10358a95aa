/*
 * Starts the real application under Robolectric and checks the launcher: BlockerApp's static state
 * is set, MainActivity shows four tabs whose tags, titles and hosted screens match, and the drawn
 * window is saved as a PNG. Three shadows work together: two let TabHost and TabSpec run their own
 * code, and HostedTabs takes over LocalActivityManager.startActivity so each tab intent builds a
 * real activity, cached by tab id.
 */
package com.gardato.mcblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.LocalActivityManager;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: BlockerApp and the launcher MainActivity with its four tabs, the stand-ins running.
 * It also writes target/main-screen.png, a picture of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class, AppStartTest.HostedTabs.class })
public class AppStartTest extends TestSupport.WithServer {
	/** Let TabHost and its TabSpec run as on a device, so the tabs start and the tab bar is drawn. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The ActivityGroup's child activities, started by Robolectric from the tab intents. */
	@Implements(LocalActivityManager.class)
	public static class HostedTabs {
		/**
		 * Keyed by the tab id the activity manager is asked for; the test reads it back to see
		 * which screen each tab started.
		 */
		static final Map<String, Activity> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			// Each tab switch asks again for the tab's window, so only the first request builds
			// the activity and later ones reuse it.
			if (!started.containsKey(id)) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				// The activity goes through resume before its window is handed over, so its views
				// exist when the tab shows them.
				started.put(id, Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get());
			}
			return started.get(id).getWindow();
		}
	}


	@Test
	public void startsWithFourTabs() throws Exception {
		assertNotNull(BlockerApp.blockManager);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The static context must be the application itself, the context AreaSettings and Pns read
		// preferences and resources from.
		assertSame(main.getApplicationContext(), BlockerApp.appContext);
		assertEquals(4, ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getTabCount());
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);

		String[] tags = { "Message", "Telephone", "Configuration", "More" };
		int[] titles = { R.string.sms, R.string.call, R.string.setting, R.string.help };
		Class<?>[] screens = { SmsActivity.class, CallActivity.class, SettingActivity.class, HelpActivity.class };
		// Selecting each tag must move the current tab to that index and leave HostedTabs holding
		// the matching screen under that tag.
		for (int i = 0; i < 4; i++) {
			tabHost.setCurrentTabByTag(tags[i]);
			assertEquals(i, tabHost.getCurrentTab());
			TextView title = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(main.getString(titles[i]), title.getText().toString());
			assertEquals(screens[i], HostedTabs.started.get(tags[i]).getClass());
		}
		// Returns to the first tab and runs the queued main-thread work, so the picture shows the
		// screen as it opens.
		tabHost.setCurrentTab(0);
		ShadowLooper.idleMainLooper();
		writeScreenshot(main.getWindow().getDecorView(), new File("target/main-screen.png"));
	}

	static void writeScreenshot(View root, File file) throws Exception {
		// A view that was never laid out has width or height 0, which createBitmap rejects, so
		// each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
