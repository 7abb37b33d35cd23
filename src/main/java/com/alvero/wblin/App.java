/*
 * Decides once at startup whether the Weibo app is installed at exactly version 5.1.2, and
 * publishes the answer in the static wbShareFlag for other code to read.
 */
package com.alvero.wblin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class App extends Application{
	/*
	 * 微博分享sdk flag,
	 *  为 true 表示已安装 5.1.2 版本的微博。
	 * */
	public static boolean wbShareFlag = false;
	@Override
	public void onCreate() {
		super.onCreate();
		//给应用中wbShareFlag赋值
		wbShareFlag  = isContainApk(this);
	}

	//判断是否安装了5.1.2版本的微博
	private boolean isContainApk(Context context){

		PackageManager packageManager;
		boolean installFlag = false;
		//判断微博是否安装
		packageManager = context.getPackageManager();
		// Only an exact package-name and version match sets the flag, so version 5.1.3 or a null
		// list leaves it false.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		if (packageInfos != null){
			for(int j=0;j<packageInfos.size();j++) {
				String pn = packageInfos.get(j).packageName;
				String versionName = packageInfos.get(j).versionName;
				if("com.sina.weibo".equals(pn)){
					if("5.1.2".equals(versionName)){
						installFlag = true;
					}
				}
			}
		}
		return  installFlag;
	}
}
