/*
 * Launches MainActivity under Robolectric and prints the review dialog's title and message without
 * asserting them.
 */
package com.daldavel.wrapper;

// The start: Android (Robolectric) launches MainActivity, then the engine's part calls the wrapper.

import android.app.AlertDialog;
import android.os.Looper;

import com.daldavel.queenscrown2.normal.freefull.google.global.android.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() {
		Robolectric.buildActivity(MainActivity.class).setup();
		WrapperUserDefined.YOUR_CUSTOM_FUNCTION();
		WrapperUserDefined.ReviewDialog("market://details?id=com.daldavel.example");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog title: " + shadowOf(dialog).getTitle());
		System.out.println("dialog message: " + shadowOf(dialog).getMessage());
	}
}
