/* Stand-in for the share SDK's QQ platform: a Platform named "QQ". */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(NAME);
	}
}
