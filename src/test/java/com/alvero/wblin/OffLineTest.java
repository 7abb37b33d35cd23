/*
 * Drives MainActivity through a connectivity broadcast with no active network and checks whether
 * OffLineActivity is started. goOffline clears the active network, broadcasts CONNECTIVITY_ACTION
 * and idles the main looper so the registered receiver runs. The first test goes offline before
 * launch, the second while the app is in front, and the third fakes another app's task on top to
 * show that nothing is opened then.
 */
package com.alvero.wblin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OffLineTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startingOfflineOpensTheOfflineScreenAndLoadsNoPage() {
		goOffline();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Offline at launch, the WebView loads no URL at all.
		assertNull(shadowOf((WebView) main.findViewById(R.id.weburlview)).getLastLoadedUrl());
		Intent offline = shadowOf(app).getNextStartedActivity();
		assertEquals(OffLineActivity.class.getName(), offline.getComponent().getClassName());
		// The offline screen is built from the very intent MainActivity started, and its layout
		// shows the notice text.
		OffLineActivity screen = Robolectric.buildActivity(OffLineActivity.class, offline).setup().get();
		assertEquals("网络不可用，请检查网络设置",
				((TextView) screen.findViewById(R.id.offline_notice)).getText().toString());
	}

	@Test
	public void losingTheNetworkInFrontOpensTheOfflineScreen() {
		Robolectric.buildActivity(MainActivity.class).setup();
		goOffline();
		assertEquals(OffLineActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void losingTheNetworkBehindAnotherAppOpensNothing() {
		Robolectric.buildActivity(MainActivity.class).setup();
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		// A single running task whose top activity belongs to another package makes the app treat
		// itself as not in front.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
		goOffline();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling delivers the broadcast to the receiver, and whatever it starts, before the test
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
