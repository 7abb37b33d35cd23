/*
 * Screen that only inflates the activity_offline layout; OffLineTest shows MainActivity opening it
 * once the network is gone.
 */
package com.alvero.wblin;

import android.app.Activity;
import android.os.Bundle;

/**
 * 无网络时显示的页面
 */
public class OffLineActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
	}
}
