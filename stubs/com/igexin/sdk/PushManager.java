/*
 * Stand-in for the push SDK's PushManager, which no registry serves. There is no push service here:
 * initialize only logs (tag "PushManager") that the app started it.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		Log.i("PushManager", "initialize " + context.getPackageName());
	}
}
