package com.bririrex.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * GameSDKProxy calls the action methods through runOnUiThread. Lifecycle and result methods are
 * called directly from the activity callbacks.
 */
public interface PlatformSDKInterface {
	/**
	 * 资源初始化
	 * @param activity
	 */
	public void init(BririrexActivity activity);
	/**
	 * 初始化SDK
	 * @param params json参数配置
	 */
	public void initSDK(String params);
	
	/**立即登录
	 * @param params json参数配置
	 */
	public void login(String params);
	
	/** 切换账号
	 * @param params json参数配置
	 */
	public void logout(String params);
	
	/**
	 * Takes no parameters; the params string given to GameSDKProxy.exitGame is dropped.
	 */
	public void exitGame();
	
	/**数据相关接口，角色信息提交
	 * @param params json参数配置
	 */
	public void submitData(String params);
	
	/**
	 * 支付
	 * @param params json参数配置
	 */
	public void pay(String params);
	/**
	 * 点击返回按钮
	 * @param params
	 */
	public void onBackPressed(String params);
	
	/**
	 * 显示账号中心
	 * @param params
	 */
	public void showAccountCenter(String params);
	
	
	public void onStart();

	public void onRestoreInstanceState(Bundle savedInstanceState);

	public void onSaveInstanceState(Bundle outState);

	public void onResume();
	
	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onConfigurationChanged(Configuration newConfig);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onNewIntent(Intent intent);

	public void onRestart();
	
	/**
	 * 显示隐私协议
	 * @param params
	 */
	public void showPrivace(String params);

    /**
     * GameSDKProxy.changeOrientation returns early while this is false.
     */
    public boolean sdkIsInit();

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void setPayCbUrl(String url);

	/**
	 * 支付回调
	 * @param url
	 */
	public void afterPay(String url);
}
