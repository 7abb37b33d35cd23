/*
 * Installs fake packages through the Robolectric package manager and reruns App.onCreate to show
 * that App.wbShareFlag turns true only once com.sina.weibo is present at version 5.1.2.
 */
package com.alvero.wblin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void weiboFlagOnlyForWeibo512() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertFalse(App.wbShareFlag);
		// Another package at 5.1.2 and Weibo at 5.1.3 must both leave the flag false.
		install("com.example.other", "5.1.2");
		install("com.sina.weibo", "5.1.3");
		app.onCreate();
		assertFalse(App.wbShareFlag);
		install("com.sina.weibo", "5.1.2");
		app.onCreate();
		assertTrue(App.wbShareFlag);
		// The flag is static, so it is put back to false so that later tests start unset, as the
		// first assertion here assumes.
		App.wbShareFlag = false;
	}

	private void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
