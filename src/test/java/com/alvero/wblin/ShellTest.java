/*
 * Base of the Robolectric tests: before each test a freshly created MainActivity and its WebView
 * are set up, bridge calls methods of the "media" object by reflection, and lastUrl reads what the
 * WebView loaded last.
 */
package com.alvero.wblin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** Starts MainActivity as Android does and calls its "media" bridge as the portal's pages do. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
	static final String PORTAL = "https://mobile.portal.example";

	MainActivity activity;
	WebView webView;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = (WebView) activity.findViewById(R.id.weburlview);
	}

	void bridge(String name, Object... args) throws Exception {
		Object media = shadowOf(webView).getJavascriptInterface("media");
		// Every public method with that name is invoked, so the arguments must match its
		// parameters after boxing, or invoke throws.
		for (Method method : media.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				method.invoke(media, args);
			}
		}
		// Idling runs what the bridge method posted to the main thread before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String lastUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}
}
