/*
 * Checks that the popup ad can be opened on the Settings tab and on the area query screen only
 * after the 100 ms runnable posted in onCreate has run, and that it can no longer be opened once
 * the screen is closed. showAndClose drives each screen's lifecycle and samples the ad at three
 * points. open turns the listener callbacks into a string.
 */
package com.gardato.mcblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adcocoa.sdk.AdcocoaPopupAd;
import com.adcocoa.sdk.AdcocoaPopupAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The popup ad on the Settings tab and the area query screen, through the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PopupAdTest {

	@Test
	public void settingsTabAndAreaQueryOpenThePopupAndDestroyItOnClose() {
		// Settings is closed by destroying its controller directly.
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class);
		showAndClose(settings, settings::destroy);

		// The area query screen is built from the intent HelpActivity started, so it gets whatever
		// that click put in the intent.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.linearLayout_software_query_area).performClick();
		Intent query = shadowOf(help).getNextStartedActivity();
		assertNotNull(query);
		ActivityController<QueryAreaActivity> area = Robolectric.buildActivity(QueryAreaActivity.class, query);
		showAndClose(area, () -> {
			// Pressing back alone may only finish the activity, so the controller then runs pause,
			// stop and destroy in lifecycle order.
			area.get().findViewById(R.id.button_back).performClick();
			area.pause().stop().destroy();
		});
	}

	/** The runnable posted 100 ms after onCreate sets the stand-in up; closing the screen destroys it. */
	private void showAndClose(ActivityController<? extends Activity> controller, Runnable close) {
		Activity activity = controller.setup().get();
		// Robolectric's main looper is paused, so the posted runnable has not run yet and open
		// reports an error.
		assertEquals("error", open(activity));
		// Advancing the main looper clock by exactly the posted delay runs the setup runnable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("succeed", open(activity));
		close.run();
		assertEquals("error", open(activity));
	}

	/** What AdcocoaPopupAd.open answers. */
	private static String open(Context context) {
		// The listener writes into a one-element array, which is read as soon as open returns.
		// This only works if a callback fires synchronously; if neither fires, the result is null.
		String[] answer = new String[1];
		AdcocoaPopupAd.open(context, new AdcocoaPopupAdListener() {
			@Override
			public void onSucceed() {
				answer[0] = "succeed";
			}

			@Override
			public void onError(int code, String message) {
				answer[0] = "error";
			}
		});
		return answer[0];
	}
}
