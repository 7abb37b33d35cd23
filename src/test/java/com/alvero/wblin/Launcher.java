package com.alvero.wblin;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import upload.UploadServer;

/**
 * Starts the app in Robolectric as Android starts it: App from the manifest, then MainActivity, with the
 * upload server from stubs/ on this machine and the upload address pointed at it. Prints what the main
 * screen loaded. Not part of the test run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		HttpServer server = UploadServer.start(0, Files.createTempDirectory("wblin-uploads").toFile());
		System.setProperty("wblin.upload.url", "http://127.0.0.1:" + server.getAddress().getPort() + UploadServer.PATH);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = (WebView) main.findViewById(R.id.weburlview);
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
				+ ", Weibo 5.1.2 installed: " + App.wbShareFlag);
		System.out.println("main screen: " + main.getClass().getName() + " loaded " + shadowOf(webView).getLastLoadedUrl()
				+ ", bridge media: " + (shadowOf(webView).getJavascriptInterface("media") != null));
		System.out.println("uploads go to " + MainActivity.uploadUrl());
		server.stop(0);
	}
}
