/*
 * Opens the share panel through the bridge's share, shareUser and shareTribe methods and clicks
 * its entries, which the stub panel tags with their labels. The tests check the copied link, the
 * chooser text, the report script, the ShareSDK log of a platform share, which entries appear
 * depending on the owner argument, and that Sina Weibo shares only while App.wbShareFlag is set.
 */
package com.alvero.wblin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends ShellTest {
	/** Shared links point at the portal over http. */
	static final String SHARED = "http://mobile.portal.example";
	/**
	 * The link sharePost should produce: the post id 5 as shareid plus an encoded title.
	 */
	static final String POST_LINK = SHARED + "/share.jsp?shareid=5&title=%E6%88%91%E5%88%86%E4%BA%AB%E4%BA%86"
			+ "%E4%B8%80%E7%AF%87%22%E5%B0%8F%E6%98%8E%22%E7%9A%84%E6%96%87%E7%AB%A0%2C%E5%BF%AB%E6%9D%A5%E5%9B%B4%E8%A7%82%EF%BC%81";

	@After
	public void resetWeiboFlag() {
		// The flag is static, so a test that sets it must not leave it set for the next.
		App.wbShareFlag = false;
	}

	@Test
	public void postPanelCopiesSendsSharesAndReports() throws Exception {
		sharePost(1);
		// The panel's own SinaWeibo platform is hidden; Weibo goes through the custom 新浪微博 entry
		// instead.
		assertNull(entry("SinaWeibo"));
		assertCopies(POST_LINK);
		entry("更多").performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(POST_LINK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		entry("举报").performClick();
		// reportIt gets the post id 5, the third argument 1 and the last three arguments 2, 3 and
		// 4.
		assertEquals("javascript:reportIt('5','1','2','3','4')", lastUrl());
		entry("QQ").performClick();
		// Log 0 is the ShareSDK start from launch, so the QQ share is log 1.
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(1).msg.contains("url=" + POST_LINK));
		// With owner 0 the panel offers 删除 instead of 举报.
		sharePost(0);
		assertEquals("删除", ((TextView) entry("删除")).getText().toString());
		assertNull(entry("举报"));
	}

	@Test
	public void weiboSharesOnlyWithTheWeiboFlag() throws Exception {
		sharePost(1);
		entry("新浪微博").performClick();
		// Without the flag a toast shows and nothing is shared, so only the start log remains.
		assertEquals("请下载最新版本微博", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowLog.getLogsForTag("ShareSDK").size());
		App.wbShareFlag = true;
		sharePost(1);
		entry("新浪微博").performClick();
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(1).msg.startsWith("SinaWeibo share"));
	}

	@Test
	public void userPanelLinksToTheUserWithoutReport() throws Exception {
		bridge("shareUser", "http://img.example/a.jpg", "小红", "13800000000");
		assertNull(entry("举报"));
		assertNull(entry("删除"));
		assertCopies(SHARED + "/toShareUser.do?phone=13800000000");
	}

	@Test
	public void tribePanelLinksToTheEncodedTribe() throws Exception {
		bridge("shareTribe", "骑行 爱好者", 2, "http://img.example/t.jpg");
		assertNull(entry("举报"));
		// The expected tagName has no %20 or +, so the space in the tribe name is not carried into
		// the link.
		assertCopies(SHARED + "/toShareTribe.do?tagName=%E9%AA%91%E8%A1%8C%E7%88%B1%E5%A5%BD%E8%80%85&tagType=2");
	}

	private void sharePost(int owner) throws Exception {
		bridge("share", "小明", 5L, 1, "自行车", "九成新", "http://img.example/p.jpg", owner, 2, 3, 4);
	}

	private View entry(String label) {
		// Looks the entry up by its label tag in the latest dialog; null means the panel has no
		// such entry.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(label);
	}

	private void assertCopies(String link) {
		entry("复制链接").performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
