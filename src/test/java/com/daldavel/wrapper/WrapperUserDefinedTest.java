/*
 * Robolectric tests that call WrapperUserDefined's static entry points after MainActivity has
 * registered with it, then check the intents, dialogs and engine callbacks that result. Each test
 * gets a fresh activity from start(). Dialogs are read only after the main looper is idled, and
 * each click idles it again. The redirect test runs a local RedirectServer whose address is passed
 * through the redirect.url system property.
 */
package com.daldavel.wrapper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.daldavel.queenscrown2.normal.freefull.google.global.android.common.MainActivity;
import com.daldavel.queenscrown2.normal.freefull.google.global.android.common.R;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WrapperUserDefinedTest {

	static final String URL = "market://details?id=com.daldavel.example";
	MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The callbacks list is static and outlives each test, so it is emptied here or earlier
		// entries would break the exact-list checks.
		ShadowEngine.callbacks.clear();
	}

	/**
	 * Each call consumes one queued intent; with none queued the intent is null and getAction
	 * throws. Flags must equal FLAG_ACTIVITY_NEW_TASK exactly.
	 */
	void assertOpened(String url) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
	}

	/**
	 * Idling first lets any queued show run before the newest dialog is read.
	 */
	AlertDialog shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idle again so work the click queued has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startHandsActivityToWrapper() {
		WrapperUserDefined.ReviewInduce(URL);
		assertOpened(URL);
	}

	@Test
	public void sampleFunctionPrintsItsLine() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Restoring System.out in finally keeps a throwing call from leaving output redirected.
		System.setOut(new PrintStream(buffer, true));
		try {
			WrapperUserDefined.YOUR_CUSTOM_FUNCTION();
		} finally {
			System.setOut(out);
		}
		assertEquals("THIS IS YOUR_CUSTOM_FUNCTION()!!!!!!", buffer.toString().trim());
	}

	@Test
	public void reviewYesOpensMarketAndCallsEngine() {
		WrapperUserDefined.ReviewDialog(URL);
		AlertDialog dialog = shown();
		String name = activity.getString(R.string.app_name);
		assertEquals(name, shadowOf(dialog).getTitle());
		assertEquals(name + activity.getString(R.string.review_dialog_2), shadowOf(dialog).getMessage());
		// A full back key press must leave the dialog open.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertOpened(URL);
		assertEquals(Arrays.asList("ReviewDialogCB"), ShadowEngine.callbacks);
	}

	@Test
	public void reviewNoOnlyCloses() {
		WrapperUserDefined.ReviewDialog(URL);
		AlertDialog dialog = shown();
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(ShadowEngine.callbacks.isEmpty());
	}

	@Test
	public void plusYesOpensMarketAndCallsEngine() {
		WrapperUserDefined.PlusDialog(URL);
		AlertDialog dialog = shown();
		// A fixed title literal, unlike the review dialog's app_name title.
		assertEquals("퀸스크라운2", shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.app_name) + activity.getString(R.string.plus_reword), shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertOpened(URL);
		assertEquals(Arrays.asList("PlusDialogCB"), ShadowEngine.callbacks);
	}

	@Test
	public void serverLookupFollowsRedirectAnswer() throws Exception {
		Map<String, String[]> table = Collections.singletonMap("77", new String[] { "127.0.0.2", "9100" });
		HttpServer server = RedirectServer.start(table);
		// Port 0 let the OS choose a free port, read back here.
		System.setProperty("redirect.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/game/app/redirect.php");
		try {
			WrapperUserDefined.RequestURL("77", "udid", "1.0");
			assertEquals("127.0.0.2", WrapperUserDefined.Get_Server_IP());
			assertEquals("9100", WrapperUserDefined.Get_Server_PORT());
			WrapperUserDefined.RequestURL("78", "udid", "1.0");
			// 78 is not in the table, so the server answers {} and both getters give empty
			// strings.
			assertEquals("", WrapperUserDefined.Get_Server_IP());
			assertEquals("", WrapperUserDefined.Get_Server_PORT());
			WrapperUserDefined.RequestURL("77", "udid", "1.0");
		} finally {
			server.stop(0);
		}
		// The server is stopped, so this request fails and the values from the last 77 lookup
		// remain.
		WrapperUserDefined.RequestURL("78", "udid", "1.0");
		assertEquals("127.0.0.2", WrapperUserDefined.Get_Server_IP());
		assertEquals("9100", WrapperUserDefined.Get_Server_PORT());
	}
}
