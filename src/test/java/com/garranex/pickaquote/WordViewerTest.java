/*
 * Opens the second Education quote from the menu the way a user would, then drives WordViewer
 * through its buttons. The tests check stepping through the list and the recent flag it sets,
 * toggling the favourite in the database, copying to the clipboard, and sharing. For sharing they
 * check the storage permission request, the saved JPEG and the chooser, and when the permission is
 * denied, the explanation and settings dialogs. Each click idles the main looper before the
 * checks.
 */
package com.garranex.pickaquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WordViewerTest {

	private WordViewer viewer;

	/** Opens the second Education quote from the menu's category list, as the user would. */
	@Before
	public void openQuote() throws Exception {
		// AsyncTask work runs at once, so the lists and the viewer are filled before the checks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestQuotes.install();
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		// Category row 10 lists the three EDUCATION quotes in order.
		TestQuotes.tap((ListView) menu.findViewById(R.id.categoryList), 10);
		// Row 1 opens EDUCATION[1], so each test starts at position 1 of 3.
		TestQuotes.tap((ListView) menu.findViewById(R.id.listView), 1);
		viewer = Robolectric.buildActivity(WordViewer.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void resetTasks() {
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void showsTheQuoteWithItsAuthorAndWalksTheList() {
		// Next from 1 reaches 2, the last quote, which disables Next; two Backs reach 0, which
		// disables Back. Changing the word sets RESULT_OK.
		assertShows(1);
		click(R.id.nextBtn);
		assertShows(2);
		assertFalse(viewer.findViewById(R.id.nextBtn).isEnabled());
		click(R.id.backBtn);
		click(R.id.backBtn);
		assertShows(0);
		assertFalse(viewer.findViewById(R.id.backBtn).isEnabled());
		assertTrue(viewer.findViewById(R.id.nextBtn).isEnabled());
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
	}

	@Test
	public void theHeartTogglesTheFavorite() {
		click(R.id.favBtn);
		assertEquals("true", TestQuotes.flagOf("isFavorite", TestQuotes.EDUCATION[1]));
		// The heart's image follows the flag: ic_fav_selected when the quote is a favourite,
		// ic_fav_normal when it is not.
		assertEquals(R.drawable.ic_fav_selected, shadowOf(((ImageButton) viewer.findViewById(R.id.favBtn)).getDrawable()).getCreatedFromResId());
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		click(R.id.favBtn);
		assertEquals("false", TestQuotes.flagOf("isFavorite", TestQuotes.EDUCATION[1]));
		assertEquals(R.drawable.ic_fav_normal, shadowOf(((ImageButton) viewer.findViewById(R.id.favBtn)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void copyPutsQuoteAndAuthorOnTheClipboard() {
		click(R.id.fab);
		ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip is the quote, a line of 11 dashes, then the author.
		assertEquals(TestQuotes.EDUCATION[1] + "\n-----------\n" + TestQuotes.EDUCATION_AUTHORS[1],
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void shareAsksForStorageThenOffersTheImage() {
		// Points the public directories at external storage, so the image is written under
		// Pictures/GarraNex.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		click(R.id.shareButton);
		ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

		shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Delivers the grant as the system would after the request.
		viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		shadowOf(Looper.getMainLooper()).idle();
		File[] images = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GarraNex").listFiles();
		assertEquals(1, images.length);
		// Exactly one non-empty file named Image- followed by digits and .jpg must exist.
		assertTrue(images[0].getName().matches("Image-\\d+\\.jpg") && images[0].length() > 0);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		// The shared image goes out as a content URI under the app's provider authority.
		assertEquals("com.garranex.pickaquote.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
	}

	@Test
	public void aDeniedShareExplainsThenSendsToTheSettings() {
		click(R.id.shareButton);
		// The first click asked for the permission; with a rationale now due, the second click
		// shows an explanation whose confirmation asks again.
		shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		click(R.id.shareButton);
		TestQuotes.confirm();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);

		// With no rationale due, the dialog instead sends the user to the app details settings;
		// old started intents are cleared so the next one read is that one.
		shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
		shadowOf(viewer).clearNextStartedActivities();
		click(R.id.shareButton);
		TestQuotes.confirm();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(viewer).getNextStartedActivity().getAction());
	}

	private void click(int id) {
		viewer.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Besides the quote and its author, showing a quote must have set its isRecent flag to "true".
	 */
	private void assertShows(int position) {
		assertEquals(TestQuotes.EDUCATION[position], ((TextView) viewer.findViewById(R.id.idiomTxt)).getText().toString());
		assertEquals(TestQuotes.EDUCATION_AUTHORS[position], ((TextView) viewer.findViewById(R.id.idiomMeaning)).getText().toString());
		assertEquals("true", TestQuotes.flagOf("isRecent", TestQuotes.EDUCATION[position]));
	}
}
