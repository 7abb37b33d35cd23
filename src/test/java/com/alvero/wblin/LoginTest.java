/*
 * Signs in through the media bridge with stub account files and checks where the page is sent and
 * what is stored. Each test writes platform-named JSON into a temporary folder that the stub
 * Platform reads through the sharesdk.accounts property, then calls the bridge's login method.
 * With 1 as argument the user lands on receiveThirdData.do, with 0 on toBind.do, and the query
 * carries nickname, gender, location, avatar, userid and platType.
 */
package com.alvero.wblin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LoginTest extends ShellTest {
	@Rule
	public TemporaryFolder accounts = new TemporaryFolder();

	/**
	 * Runs before every test so that showUser reads only this test's folder; with no file there,
	 * the sign-in fails through onError.
	 */
	@Before
	public void pointAtAccounts() {
		System.setProperty("sharesdk.accounts", accounts.getRoot().getPath());
	}

	@Test
	public void qqLoginOnChannelOneReachesReceiveThirdData() throws Exception {
		account("QQ", "{'id':'qq42','nickname':'小明','gender':'男','province':'广东','city':'深圳','figureurl_qq_2':'http://q.example/a.png'}");
		bridge("qqLogin", 1);
		// Expected query: the nickname is URL-encoded, the location is not, gender 男 becomes 0,
		// and province and city are joined by an underscore.
		String user = "nickname=%E5%B0%8F%E6%98%8E&gender=0&location=广东_深圳&avatar=http://q.example/a.png&userid=qq42&platType=qq";
		assertEquals(PORTAL + "/receiveThirdData.do?" + user, lastUrl());
		// The same query is kept in the "wbl" preferences under the platform name.
		assertEquals(user, activity.getSharedPreferences("wbl", Context.MODE_PRIVATE).getString("QQ", null));
	}

	@Test
	public void wechatLoginElsewhereGoesToBindWithCountryWhenNoCity() throws Exception {
		// Wechat gives sex 2, which maps to gender=1, and an empty city, so the location falls
		// back to country then province: 中国_浙江.
		account("Wechat", "{'id':'wx7','nickname':'阿花','sex':2,'province':'浙江','city':'','country':'中国','headimgurl':'http://w.example/h.png'}");
		bridge("wechatLogin", 0);
		assertEquals(PORTAL + "/toBind.do?nickname=%E9%98%BF%E8%8A%B1&gender=1&location=中国_浙江&avatar=http://w.example/h.png&userid=wx7&platType=wx", lastUrl());
	}

	@Test
	public void weiboLoginSplitsItsLocationOrDefaultsIt() throws Exception {
		account("SinaWeibo", "{'id':'wb1','name':'大伟','gender':'m','location':'北京 朝阳','profile_image_url':'http://s.example/p.png'}");
		// "北京 朝阳" is split at the space into 北京_朝阳, and gender m gives 0.
		bridge("sinaWeiBoLogin", 1);
		assertEquals(PORTAL + "/receiveThirdData.do?nickname=%E5%A4%A7%E4%BC%9F&gender=0&location=北京_朝阳&avatar=http://s.example/p.png&userid=wb1&platType=wb", lastUrl());
		// A location of 其他 is replaced by the default 北京_海淀, and gender f gives 1.
		account("SinaWeibo", "{'id':'wb2','name':'小芳','gender':'f','location':'其他','profile_image_url':'http://s.example/q.png'}");
		bridge("sinaWeiBoLogin", 1);
		assertEquals(PORTAL + "/receiveThirdData.do?nickname=%E5%B0%8F%E8%8A%B3&gender=1&location=北京_海淀&avatar=http://s.example/q.png&userid=wb2&platType=wb", lastUrl());
		// A location with no space part gives the province and an empty city: 北京_.
		account("SinaWeibo", "{'id':'wb3','name':'Li','gender':'m','location':'北京','profile_image_url':'http://s.example/r.png'}");
		bridge("sinaWeiBoLogin", 1);
		assertEquals(PORTAL + "/receiveThirdData.do?nickname=Li&gender=0&location=北京_&avatar=http://s.example/r.png&userid=wb3&platType=wb", lastUrl());
	}

	@Test
	public void failedOrCancelledSignInShowsItsToast() throws Exception {
		// No account file exists, so the stub fails the sign-in, a toast shows and no page is
		// loaded after the portal.
		bridge("qqLogin", 1);
		assertEquals("第三方登陆授权失败，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(PORTAL, lastUrl());
		// The cancel callback is called directly; idling the main looper runs whatever it posted
		// before the toast is read.
		activity.onCancel(new QQ(activity), Platform.ACTION_USER_INFOR);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第三方登陆授权已取消", ShadowToast.getTextOfLatestToast());
	}

	private void account(String platform, String json) throws Exception {
		Files.write(new File(accounts.getRoot(), platform + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}
}
