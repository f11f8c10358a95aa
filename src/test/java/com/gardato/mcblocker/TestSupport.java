package com.gardato.mcblocker;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.gardato.mcblocker.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background tasks, whose results come back through the main looper; runs the
 * stand-in server for a test class; and gives the tests' own content providers their no-op members.
 */
public final class TestSupport {
	private TestSupport() {
	}

	/** Idles the main looper until the condition holds, failing after ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Test classes whose screens reach the server: the stand-in runs for the class, net/Server points at it. */
	public abstract static class WithServer {
		static StandInServer server;

		@BeforeClass
		public static void startServer() {
			server = StandInServer.start(0);
			System.setProperty("mcb.server", server.baseUrl());
		}

		@AfterClass
		public static void stopServer() {
			server.stop();
		}
	}

	/** A test's provider answers what it overrides; the rest does nothing. */
	public abstract static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
