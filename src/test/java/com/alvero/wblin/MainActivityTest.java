/*
 * Checks MainActivity through its media bridge, the back key, its WebView client and
 * getDeviceInfo. The portal loads with JavaScript on, each SDK logs its start, and a connectivity
 * receiver is registered. Stored credentials are sent into the page only on the https portal. Back
 * presses follow a count that a nav page resets. device_id falls back from the telephony id to the
 * Wi-Fi MAC and then to ANDROID_ID.
 */
package com.alvero.wblin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class MainActivityTest extends ShellTest {

	@Test
	public void mainScreenLoadsThePortalWithItsBridgeAndSdks() {
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals(PORTAL, lastUrl());
		// Each SDK's start writes a log under its own tag; an empty log means that setup did not
		// run.
		assertFalse(ShadowLog.getLogsForTag("ShareSDK").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("PushManager").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
		boolean receiver = false;
		// Scans every registered receiver for a MyReceiver whose filter has CONNECTIVITY_ACTION.
		for (ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			receiver |= w.broadcastReceiver instanceof MyReceiver
					&& w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
		}
		assertTrue(receiver);
	}

	@Test
	public void storedLoginReachesThePortalPageAndLogoutClearsIt() throws Exception {
		SharedPreferences wbl = activity.getSharedPreferences("wbl", Context.MODE_PRIVATE);
		// storeUserInfoByThird stores only the phone in the "wbl" preferences.
		bridge("storeUserInfoByThird", "13900000000", "third");
		assertEquals("13900000000", wbl.getString("phone", null));
		// saveAndroidPersistInfo stores phone and password, and fetchAppInfo hands both back
		// through androidReturnAppInfo.
		bridge("saveAndroidPersistInfo", "13800000000", "secret");
		bridge("fetchAppInfo");
		assertEquals("javascript:androidReturnAppInfo(\"13800000000\",\"secret\")", lastUrl());
		webView.loadUrl(PORTAL + "/index.do");
		// On the portal's index page autoLogin sends the stored pair to androidShellLogin.
		bridge("autoLogin");
		assertEquals("javascript:androidShellLogin(\"13800000000\",\"secret\")", lastUrl());
		bridge("autoLogout");
		// autoLogout removes both the phone and pass keys.
		assertFalse(wbl.contains("phone") || wbl.contains("pass"));
	}

	@Test
	public void noLoginWithNothingStoredOrAwayFromThePortal() throws Exception {
		// With nothing stored, autoLogin loads no script and the last URL stays the portal.
		bridge("autoLogin");
		assertEquals(PORTAL, lastUrl());
		bridge("saveAndroidPersistInfo", "13800000000", "secret");
		// Neither another host nor the portal host over http gets the login script.
		webView.loadUrl("http://other.example/");
		bridge("fetchAppInfo");
		bridge("autoLogin");
		assertEquals("http://other.example/", lastUrl());
		webView.loadUrl("http://mobile.portal.example/");
		bridge("fetchAppInfo");
		bridge("autoLogin");
		assertEquals("http://mobile.portal.example/", lastUrl());
	}

	@Test
	public void backOnANavPageWarnsThenGoesHome() {
		// The first back press on a nav page only warns and starts nothing.
		pressBack();
		assertEquals("再点一次，退出系统", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The second press starts the home screen instead of finishing the activity.
		pressBack();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void backElsewhereGoesBackInTheWebViewUntilTheFourthPressSinceANavPage() throws Exception {
		// After fetchOther the page is not a nav page, so each of these three presses calls
		// goBack.
		shadowOf(webView).setCanGoBack(true);
		bridge("fetchOther");
		pressBack();
		pressBack();
		pressBack();
		// fetchNav then fetchOther restart the count of presses.
		bridge("fetchNav");
		bridge("fetchOther");
		pressBack();
		// Together with the press before it this brings goBack calls to 3 + 2 = 5.
		bridge("androidGoBack");
		assertEquals(5, shadowOf(webView).getGoBackInvocations());
		// These are the second and third presses since the count restarted, so no warning yet.
		pressBack();
		pressBack();
		assertNull(ShadowToast.getLatestToast());
		// The fourth press since the restart warns instead of going back.
		pressBack();
		assertEquals("再点一次，退出系统", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksStayInTheWebView() {
		// The client returns true after loading the link itself, so the link stays in this
		// WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PORTAL + "/a.do"));
		assertEquals(PORTAL + "/a.do", lastUrl());
	}

	@Test
	public void pageGetsTheManifestVersion() throws Exception {
		bridge("fetchAppVersionInfo");
		// The version is the manifest's versionName, 1.0 under the test manifest.
		assertEquals("javascript:androidAppInfo('1.0')", lastUrl());
	}

	@Test
	public void downloadOpensTheApk() throws Exception {
		// downloadAPK opens the APK address with ACTION_VIEW, leaving the download to whatever
		// handles it.
		bridge("downloadAPK");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.portal.example/upload/app.apk", view.getDataString());
	}

	@Test
	public void deviceIdFallsBackToTheMacThenToAndroidId() throws Exception {
		// Robolectric's Wi-Fi reports the MAC 02:00:00:00:00:00, and with no telephony id that MAC
		// is also the device_id.
		JSONObject info = new JSONObject(MainActivity.getDeviceInfo(activity));
		assertEquals("02:00:00:00:00:00", info.getString("mac"));
		assertEquals("02:00:00:00:00:00", info.getString("device_id"));
		// A telephony id, once set, takes priority over the MAC.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", new JSONObject(MainActivity.getDeviceInfo(activity)).getString("device_id"));
		// With no telephony id and an empty MAC, device_id falls back to ANDROID_ID.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress("");
		shadowOf(wifi).setConnectionInfo(noMac);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", new JSONObject(MainActivity.getDeviceInfo(activity)).getString("device_id"));
	}

	/**
	 * Only a key-down event is sent, which is enough for the activity to react.
	 */
	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
