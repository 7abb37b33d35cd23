/*
 * Stand-in for the share and sign-in SDK's entry point, which no registry serves: hands out the
 * stand-in platforms (QQ, Wechat, SinaWeibo) by name.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx;
		Log.i("ShareSDK", "initSDK " + ctx.getPackageName());
	}

	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		return null;
	}

	public static void removeCookieOnAuthorize(boolean remove) {
		// no web sign-in here, so no cookies to remove
	}
}
