/*
 * QuickSDK splash screen on a white background; when the splash stops it opens DaldaraActivity and
 * finishes itself so back does not return here.
 */
package com.daldara;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

/**
* quicksdk的闪屏活动需要继承QuickSdkSplashActivity
*/
public class SplashActivity extends QuickSdkSplashActivity {

	@Override
	public void onSplashStop() {
		//跳转
		startActivity(new Intent(this, DaldaraActivity.class));
		finish();
	}

    //闪屏时候的背景颜色
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
