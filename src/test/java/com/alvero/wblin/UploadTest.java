/*
 * Runs the picture upload against a local UploadServer: clickOnAndroid opens a dialog, a button
 * starts the gallery or camera, the test feeds back a result, and the app stores the picture on
 * the server and tells the page its name through a javascript: URL. Before each test
 * wblin.upload.url is pointed at a fresh server whose folder uploaded inspects. The result arrives
 * asynchronously, so tests wait with waitForPage.
 */
package com.alvero.wblin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import upload.UploadServer;

public class UploadTest extends ShellTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File stored;
	private HttpServer server;

	@Before
	public void startUploadServer() throws Exception {
		// Port 0 lets the system pick a free port, read back for the upload address.
		stored = folder.newFolder("stored");
		server = UploadServer.start(0, stored);
		System.setProperty("wblin.upload.url", "http://127.0.0.1:" + server.getAddress().getPort() + UploadServer.PATH);
	}

	@After
	public void stopUploadServer() {
		// Stopping the server after each test frees its port; 0 means no delay for open exchanges.
		server.stop(0);
	}

	@Test
	public void galleryPictureIsStoredAndItsNameReturned() throws Exception {
		// Flag 0 and type 1; the type comes back as the second argument of the page function.
		Intent pick = choose(0, 1, R.id.ib_album);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Robolectric's MediaStore hands out a 100x100 picture for any gallery address
		Uri picture = Uri.parse("content://media/external/images/media/1");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		String page = waitForPage();
		// The gallery picture is stored at its full 100x100 size.
		assertEquals("javascript:androidReturnBack('" + uploaded(100, 100) + "','1')", page);
	}

	@Test
	public void cameraPhotoIsHalvedStoredAndAdded() throws Exception {
		// The camera path needs mounted external storage; without it only a toast shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent capture = choose(1, 2, R.id.ib_capture);
		// A 40x20 JPEG is written where the camera intent asked for its output.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(output.getPath()), 40, 20);
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		String page = waitForPage();
		// The photo arrives at 20x10, and flag 1 makes the page call androidAddReturn instead of
		// androidReturnBack.
		assertEquals("javascript:androidAddReturn('" + uploaded(20, 10) + "','2')", page);
	}

	@Test
	public void avatarIsCroppedBeforeItIsStored() throws Exception {
		// Type 99 sends the picked picture to a crop activity before anything is uploaded.
		Intent pick = choose(0, 99, R.id.ib_album);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		// The 120x120 crop comes back in the "data" extra and is stored at 60x60.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		String page = waitForPage();
		assertEquals("javascript:androidReturnBack('" + uploaded(60, 60) + "','99')", page);
	}

	@Test
	public void cancelledAvatarPhotoIsNotCropped() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent capture = choose(0, 99, R.id.ib_capture);
		shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts no crop activity.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void captureWithoutSdCardOnlyShowsAToast() throws Exception {
		// External storage is not set to mounted here, so the capture button only shows a toast.
		bridge("clickOnAndroid", 7, 0, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_capture).performClick();
		assertEquals("不支持Sdcard", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	/**
	 * Opens the dialog with upload id 7, clicks one button and returns the intent started for a
	 * result.
	 */
	private Intent choose(int flag, int type, int button) throws Exception {
		bridge("clickOnAndroid", 7, flag, type);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started.intent;
	}

	private static void jpeg(File file, int width, int height) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private String waitForPage() throws InterruptedException {
		// Waits up to 200 rounds of 25 ms, about 5 s, idling the main looper each round so the
		// posted result can load its script; on timeout the last URL is returned and the caller's
		// assertion fails.
		for (int i = 0; i < 200 && !lastUrl().startsWith("javascript:"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return lastUrl();
	}

	/** The one picture the server stored, of the given size; its name. */
	private String uploaded(int width, int height) {
		// Exactly one file must be stored, and its name starts with the upload id 7 and an
		// underscore.
		File[] files = stored.listFiles();
		assertEquals(1, files.length);
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Only the image bounds are decoded, which is enough to check the stored size.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(files[0].getPath(), size);
		assertTrue(files[0].getName().startsWith("7_"));
		assertEquals(width + "x" + height, size.outWidth + "x" + size.outHeight);
		return files[0].getName();
	}
}
