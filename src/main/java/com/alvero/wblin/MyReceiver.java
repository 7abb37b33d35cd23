/*
 * On a connectivity-change broadcast, opens OffLineActivity when no network is active and this
 * app's package owns the top running task; any other action is only logged. The network lookup and
 * the background check are static helpers that can be used elsewhere.
 */
package com.alvero.wblin;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Log.i("MyReceiver", "PfDataTransReceiver receive action " + action);
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {

			Log.i("MyReceiver", "网络变化了");
			NetworkInfo mNetworkInfo = getActiveNetwork(context);
			// Null means no active network, but the same null also comes from a null context or a
			// missing connectivity service.
			if (mNetworkInfo == null) {
				boolean flag = isApplicationBroughtToBackground(context);
				if (!flag) {
					Intent gotoOfflineIntent = new Intent();
					// Required because a receiver's context is not an Activity, so starting an
					// activity from it without a new-task flag fails.
					gotoOfflineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					gotoOfflineIntent.setClass(context, OffLineActivity.class);
					context.startActivity(gotoOfflineIntent);
				}
			} 
		}
	}
	
	/**
	 * 获取是否有网络连接
	 * 
	 * @param context
	 * @return NetworkInfo
	 */
	public static NetworkInfo getActiveNetwork(Context context){
		if (context == null){
			return null;
		}

		ConnectivityManager mConnMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnMgr == null){
			return null;
		}
		
		return mConnMgr.getActiveNetworkInfo();
	}
	
	public static boolean isApplicationBroughtToBackground(final Context context) {
    ActivityManager am = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
    if (!tasks.isEmpty()) {
        ComponentName topActivity = tasks.get(0).topActivity;
        // Only a top activity from another package counts as being in the background.
        if (!topActivity.getPackageName().equals(context.getPackageName())) {
            return true;
        }
    }

    // An empty task list is treated as foreground, so the offline screen can still open.
    return false;
	}

}
