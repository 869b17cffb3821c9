/*
 * Static bridge between the game's script side and a PlatformSDKInterface. onCreate stores the
 * activity and the SDK, and every other method dereferences them, so it must run first. Lifecycle
 * calls are passed straight to sdkPlat. Request methods such as login and pay are posted to the UI
 * thread and return before the SDK acts. Results go back as a JSON object wrapped in a script call
 * by callCCFunctionWithString. That call runs on the GL thread through addRunable, or waits in the
 * activity's queue until the next onResume. pasteStr holds clipboard text between paste and
 * getPasteText.
 */
package com.bririrex.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.quicksdk.Extend;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKProxy {

	public final static String TAG = "GameSDKProxy";
	/**
	 * Set only by onCreate. Any forwarding call made before onCreate throws NullPointerException.
	 */
	public static PlatformSDKInterface sdkPlat;
	private static BririrexActivity activity;
	/**
	 * Last text read by pasteText. It starts as "".
	 */
	private static String pasteStr = "";
	
	public static void onCreate(BririrexActivity activity, PlatformSDKInterface sdkPlatform) {
		GameSDKProxy.activity = activity;
		sdkPlat = sdkPlatform;
		// glThreadRunableList does not exist yet at this point. Anything init reaches
		// synchronously must not call addRunable or the result methods that use it, or the
		// synchronized block would lock on null.
		sdkPlat.init(activity);
	}
	
	public static void onStart(Activity acty) {
		Log.d(TAG, "onStart");
		sdkPlat.onStart();
	}
	
	public static void onResume(Activity acty) {
		Log.d(TAG, "onResumeSDK");
		sdkPlat.onResume();
	}
	
	public static void onPause(Activity acty) {
		Log.d(TAG, "onPause");
		sdkPlat.onPause();
	}
	
	public static void onStop(Activity acty) {
		Log.d(TAG, "onStop");
		sdkPlat.onStop();
	}
	
	public static void onDestroy(Activity acty) {
		Log.d(TAG, "onDestroy");
		sdkPlat.onDestroy();
	}
	
	public static void onRestart(Activity acty) {
		Log.d(TAG, "onRestart");
		sdkPlat.onRestart();
	}
	
	public static void showPrivace(String params) {
		// The SDK call is posted to the UI thread, and this method returns before it runs.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				sdkPlat.showPrivace(params);
			}
		});
	}
	
	public static void onActivityResult(Activity acty, int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		sdkPlat.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onNewIntent(Intent intent){
		Log.d(TAG,"onNewIntent");
		sdkPlat.onNewIntent(intent);
	}
	
	/* ******************************************************
	 * 线程安全的添加glThreadRunableList
	 * 
	 * @param runnable
	 */
	public static void addRunable(Runnable runnable) {
		// isFocused is true from the end of onResume until onPause. While it is false, runnables
		// wait in the list that onResume drains. That list is created in setSdkPlatform, so this
		// needs setSdkPlatform to have run. The flag is read under the list's lock, so onResume's
		// drain can't miss a runnable.
		synchronized (BririrexActivity.glThreadRunableList) {
			if (activity.isFocused) {
				activity.runOnGLThread(runnable);
			} else {
				BririrexActivity.glThreadRunableList.add(runnable);
			}
		}
	}
	
	
	/**
	 * Java调用CCFunction全部用这个接口
	 * @param functionname
	 * @param argJsonStr
	 */
	public static void callCCFunctionWithString(final String functionname, final String argJsonStr){
		// functionname is wrapped in single quotes, so it must not contain one. argJsonStr goes in
		// unquoted and must be a valid script expression. For example, onInitSDKResult(0) produces
		// cc.shalou.Java2CCCallback('onInitResult',{"code":0});
		final String jsExecute = "cc.shalou.Java2CCCallback('" + functionname + "',"
				+ argJsonStr + ");";
		// Routing through addRunable means a result that arrives while the activity is unfocused
		// waits until the next onResume.
		addRunable(new Runnable() {

			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(jsExecute);
			}
		});
	}
	
	/**
	 * @param params json params配置
	 */
	public static void initSDK(String params){
		// The SDK call is posted to the UI thread. Its outcome comes back through onInitSDKResult,
		// not as a return value.
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				sdkPlat.initSDK(params);
			}
		});
		
	}
	
	public static void onInitSDKResult(int code){
		try {
			JSONObject ret = new JSONObject();
			ret.put("code", code);
			callCCFunctionWithString("onInitResult", ret.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param params json参数配置
	 */
	public static void login(String params){
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				sdkPlat.login(params);
			}
		});
	}
	
	public static void onLoginResult(String result) {
		// result is passed through as the script argument, so it must already be JSON or another
		// valid expression. A null result throws here.
		callCCFunctionWithString("onLoginResult", result.toString());
	}
	
	/**
	 * @param params json参数配置
	 */
	public static void logout(String params){
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				sdkPlat.logout(params);
			}
		});
	}
	
	public static void onLogoutResult(int code) {
		try {
			JSONObject ret = new JSONObject();
			ret.put("code", code);
			ret.put("msg", "退出登录");
			callCCFunctionWithString("onLogoutResult", ret.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param params json参数配置
	 */
	public static void exitGame(String params){
		// params is not passed to the SDK.
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				sdkPlat.exitGame();
			}
		});
	}
	
	public static void onExitGameResult(int code) {
		try {
			JSONObject ret = new JSONObject();
			ret.put("code", code);
			ret.put("msg", "游戏完全退出");
			// The script side receives this callback as onEixtResult, spelled as it is here.
			callCCFunctionWithString("onEixtResult", ret.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param params json参数配置
	 */
	public static void submitData(String params){
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				sdkPlat.submitData(params);
			}
		});
	}
	
	/**
	 * pay
	 * @param params
	 */
	public static void pay(final String params){
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				sdkPlat.pay(params);
			}
		});
	}
	
	/**
	 * 点击返回按钮
	 */
	public static void onBackPressed(){
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				// The SDK always gets an empty string here.
				sdkPlat.onBackPressed("");
			}
		});
	}
	/**
	 * 显示账号中心
	 * @param params
	 */
	public static void showAccountCenter(final String params){
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				sdkPlat.showAccountCenter(params);
			}
		});
	}
	public static void changeOrientation(final int orientation) {
		// Orientation is not reported until the SDK says it has initialised. For example, a turn
		// to 270 degrees then sends {"code":0,"orientation":3}.
		if (!sdkPlat.sdkIsInit()) {
			return;
		}
		try {
			JSONObject result = new JSONObject();
			result.put("code", 0);
			result.put("orientation", orientation);
			callCCFunctionWithString("onOrientationResult", result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return 返回渠道配置文件
	 */
	public static String getPlatConfig(String params){
		// params is not used. Returns plat_info.json as loaded in BririrexActivity.onCreate, or
		// an empty string if loading failed.
		return activity.getPlatConfig();
	}
	
	
	public static void copyToClipboard(final String contentString) {
			// The clip is written on the UI thread with the label "Label", so the copy may not be
			// done when this returns.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clipData = ClipData.newPlainText("Label", contentString);
					cm.setPrimaryClip(clipData);
				}
			}); 
	}
	
	/**
	 * The read runs later on the UI thread. A getPasteText call made straight after this can still
	 * return the previous text.
	 */
	public static void paste() {
		pasteText();
	}
	
	public static String getPasteText() {
		return pasteStr;
	}
	
	private static void pasteText() {
		activity.runOnUiThread( new Runnable(){

			@Override
			public void run() {
				ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);  
		        ClipData clipData = cb.getPrimaryClip();
		        // Only the first clip item is read. An empty clipboard or a non-text item leaves
		        // pasteStr unchanged.
		        if (clipData != null && clipData.getItemCount() > 0) {
					CharSequence text = clipData.getItemAt(0).getText();
					// 非文本剪贴内容没有文字
					if (text != null) {
						pasteStr = text.toString();
					}
		        }
			}
			
		});
	}
	
	/**
	 * 申请权限回调
	 * @param requestCode 请求码
	 * @param permissions 权限
	 * @param grantResults 授权结果
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		sdkPlat.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	
    public static void loadPhoneInfo(String params) {
    	activity.runOnUiThread(new Runnable() {
    		
			@Override
			public void run() {
				// The info is gathered on the UI thread and delivered through the
				// onPhoneInfoResult callback. The imei and deviceId keys both get the same
				// getDeviceID result.
				CommonUtil.init(BririrexActivity.getContext());
				try 
				{
					JSONObject ret = new JSONObject();
					ret.put("imei", CommonUtil.getDeviceID(activity));
					ret.put("deviceId", CommonUtil.getDeviceID(activity));
					ret.put("mac", CommonUtil.getMacID(activity));
					ret.put("resolution", CommonUtil.getResolution(activity));
					ret.put("os", "android");
					ret.put("osVersion", Build.VERSION.RELEASE);
					ret.put("model", Build.MODEL);
					ret.put("telecomOper", CommonUtil.getSimOperator(activity));
					ret.put("network", CommonUtil.getNetwork(activity));
					ret.put("density", CommonUtil.getDensity(activity));
					ret.put("isNotch", CommonUtil.getIsNotch(activity));
		            callCCFunctionWithString("onPhoneInfoResult", ret.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    public static void setPayCbUrl(String url) {
    	// Unlike the request methods, this calls the SDK directly on the caller's thread.
    	sdkPlat.setPayCbUrl(url);
    }
    
    public static boolean isAppInstalled(String packagename) {
		// packagename is not passed on. The result is true only when function 17283 is supported
		// and its result is the string "true".
		return Extend.getInstance().isFunctionSupported(17283) && "true".equals(Extend.getInstance().callFunction(activity, 17283));
	}
    
    public static void openSchemeUrl(final String url){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d(TAG, "openSchemeUrl:" + url);
				// When function 17284 is not supported, nothing happens beyond the first log line.
				if ( Extend.getInstance().isFunctionSupported(17284))
				{
					Log.d(TAG, "openSchemeUrl");
					Extend.getInstance().callFunctionWithParams(activity, 17284, url);
				}
			}
		});
    	
	}
    
    /**
     * Reports the code with a fixed message to the onAcceptResult script callback.
     */
    public static void onAcceptResult(int code) {
		try {
			JSONObject ret = new JSONObject();
			ret.put("code", code);
			ret.put("msg", "onAcceptResult");
			callCCFunctionWithString("onAcceptResult", ret.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
