/*
 * Hosts the Cocos2d-x game and connects it to a platform SDK. onCreate prepares local storage,
 * full-screen mode and the screen-on flag. It then stores the app version from an asset and loads
 * plat_info.json. setSdkPlatform hands the activity and SDK to GameSDKProxy, and each later
 * lifecycle callback is passed on through the proxy. glThreadRunableList and isFocused are shared
 * with GameSDKProxy.addRunable, so script callbacks queued while unfocused run at the next
 * onResume. Local notifications are scheduled with AlarmManager and tracked by id in
 * notificationPool. An orientation listener reports landscape turns to the proxy.
 */
package com.bririrex.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONObject;

public class BririrexActivity extends Cocos2dxActivity{
	
	public final static String TAG = BririrexActivity.class.getName();
	private MyOrientationListener myOrientationListener;
	/**
	 * One day in milliseconds (24 × 3600 × 1000 = 86,400,000), which still fits in an int. Used as
	 * the repeat interval for repeating notifications.
	 */
	private static int Day = 24 * 3600 * 1000;

	/**
	 * Stays empty unless loadPlatConfig parses plat_info.json without error.
	 */
	private String platConfig = "";
	/**
	 * Maps each notification id to the request code its PendingIntent was created with, so the
	 * alarm can be cancelled later. It is static, so it outlives any one activity instance, and
	 * unRegisterNotification leaves entries in place.
	 */
	private static HashMap<String, Integer> notificationPool = new HashMap<String, Integer>();
	public volatile boolean isFocused = false;
	/**
	 * productCode and productKey are static and empty until loadPlatConfig reads them. A missing
	 * key also leaves them empty.
	 */
	private static String productCode="";
	private static String productKey="";
	static boolean isActive = true;
	/**
	 * Null until setSdkPlatform runs. onResume and GameSDKProxy.addRunable both lock on it, so
	 * lifecycle callbacks that reach onResume need setSdkPlatform to have run first.
	 */
	public static List<Runnable> glThreadRunableList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before saveAppVersion, which writes to this storage with setItem.
		Cocos2dxLocalStorage.init("jsb.sqlite","data");
		hideBottomUIMenu();
		// The system can show the bars again, for example after a swipe. The listener runs the
		// hide again on each visibility change.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int i) {
						hideBottomUIMenu();
					}
				});
		
		//冷启动时 
		Log.i("bririrex", "*************p14 start*************");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Any failure in saveAppVersion or loadPlatConfig is caught inside them, so onCreate goes
		// on to set up the orientation listener.
		saveAppVersion();
		
		loadPlatConfig();
		
		// The listener starts from the current configuration orientation and is disabled in
		// onDestroy.
		myOrientationListener = new MyOrientationListener(this);
		myOrientationListener.enable();
	}
	
	
	/**
	 * Reads the "version" key of the version.manifest asset into the AppVersion local-storage
	 * item. If the asset is missing, getJson returns "", JSONObject throws, and the exception is
	 * caught, so AppVersion is not written.
	 */
	private void saveAppVersion(){
		try {
			String appVerJson = getJson("version.manifest");
			//转换为jsonobject
		    JSONObject object = new JSONObject(appVerJson);
			String appVer = object.getString("version");
			Log.d(TAG, "java: appVer" + appVer);
			
			Cocos2dxLocalStorage.setItem("AppVersion", appVer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * platConfig keeps the JSON as re-serialised by JSONObject.toString, not the raw file text.
	 * Only the length and whether a key is present are logged, never the key itself.
	 */
	private void loadPlatConfig() {
		try {
			String platParamsJsonStr = getJson("plat_info.json");
			//转换为jsonobject
		    JSONObject object = new JSONObject(platParamsJsonStr);
			platConfig = object.toString();
			Log.d(TAG, "platParams loaded, length:" + platConfig.length());
			productCode = object.optString("ProductCode", "");
			productKey = object.optString("ProductKey", "");
			Log.d(TAG, "ProductCode:" + productCode);
			Log.d(TAG, "ProductKey set:" + !productKey.isEmpty());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param fileName assets下的文件名
	 * @return json字符串
	 */
	private String getJson(String fileName) {
		//将json数据变成字符串
		StringBuilder stringBuilder = new StringBuilder();
		// Lines are joined with no separator, which is harmless for JSON. The result is trimmed
		// before it is returned.
		AssetManager assetManager =  getAssets();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)))) {
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Drops any partly read text, so a read error yields "" instead of truncated JSON.
			stringBuilder.delete(0, stringBuilder.length());
		}
		return stringBuilder.toString().trim();
	}

	public String getPlatConfig() {
		return platConfig;
	}
	
	public static String getProductCode() {
		return productCode;
	}
	
	public static String getProductKey() {
		return productKey;
	}
	
	/**
	 * 设置sdk平台，主要用于bind不同平台调用方法
	 * @param sdkPlatform
	 */
	public void setSdkPlatform(PlatformSDKInterface sdkPlatform) {
		// sdkPlatform.init runs inside GameSDKProxy.onCreate, before the list below exists.
		// Calling this method again replaces the list and drops any runnables still queued in it.
		GameSDKProxy.onCreate(this, sdkPlatform);
		glThreadRunableList = new ArrayList<Runnable>();
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565，无alpha，16位深度，8位模板
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	    return glSurfaceView;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		hideBottomUIMenu();
		// hideBottomUIMenu runs before the SDK is told, as in onResume.
		GameSDKProxy.onRestart(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		hideBottomUIMenu();
		GameSDKProxy.onResume(this);
		// isActive is only ever set to true in the code shown.
		if(!isActive){
			isActive = true;
		}
		// Runnables queued while unfocused are posted to the GL thread in the order they were
		// added, then the queue is emptied. isFocused turns true under the same lock as the drain.
		synchronized (glThreadRunableList) {
			for (Runnable run : glThreadRunableList) {
				this.runOnGLThread(run);
			}
			glThreadRunableList.clear();
			this.isFocused= true;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GameSDKProxy.onPause(this);
		// isFocused goes false after the SDK's onPause returns. From here on, addRunable queues
		// work instead of posting it.
		this.isFocused = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GameSDKProxy.onStop(this);
	}
	
	@Override
	protected void onStart() {
		// Unlike the other callbacks, the SDK is told before super.onStart runs. Any call that
		// reaches here before setSdkPlatform would dereference a null sdkPlat in GameSDKProxy.
		GameSDKProxy.onStart(this);
		super.onStart();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against onDestroy running when onCreate did not get as far as creating the
		// listener.
		if (myOrientationListener != null) {
			myOrientationListener.disable();
		}
		GameSDKProxy.onDestroy(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameSDKProxy.onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameSDKProxy.onNewIntent(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GameSDKProxy.onBackPressed();
	}

	/*
	 * 处理返回按钮事件
	 * */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and the up event of the back key are consumed, so the system never handles
		// back. The SDK is told once per press, on ACTION_UP, and other keys go through normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP ) {
				// 点击返回键
				GameSDKProxy.onBackPressed();
			}
			// 拦截返回键
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	// 回掉是分配运行权限的结果
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// The event is passed only to the SDK. super is not called.
		GameSDKProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/* ******************************************************
	 * 自定义竖屏/横屏的监听器
	 */
	class MyOrientationListener extends OrientationEventListener {

		/**
		 * Starts from the Configuration orientation value and then holds the last band value set
		 * in onOrientationChanged. This makes each landscape band report only once.
		 */
		private int screenOrientation;

		public MyOrientationListener(Context context) {
			super(context);
			screenOrientation = getResources().getConfiguration().orientation;

		}

		public MyOrientationListener(Context context, int rate) {
			super(context, rate);
			screenOrientation = getResources().getConfiguration().orientation;
		}

		@Override
		public void onOrientationChanged(int rotation) {
			// Rotation is in degrees, 0–359, or -1 when unknown. -1 and the exact values 45, 135,
			// 225 and 315 fall into no band and are ignored. Only the 225–315 and 45–135 bands
			// call changeOrientation, and only when the stored state differs. For example, 270
			// with state 1 sends 3 and sets 0, a later 280 sends nothing, and a turn to 90 sends
			// 4.
			if (((rotation >= 0) && (rotation < 45)) || (rotation > 315)) {
				if (screenOrientation != 1 && rotation != 9) {
					screenOrientation = 1;
				}
			}
			else if ((rotation > 225) && (rotation < 315)) {
				if (screenOrientation != 0) {
					GameSDKProxy.changeOrientation(3);
					screenOrientation = 0;
				}
			} else if ((rotation > 45) && (rotation < 135)) {
				if (screenOrientation != 8) {
					GameSDKProxy.changeOrientation(4);
					screenOrientation = 8;
				}
			} else if ((rotation > 135) && (rotation < 225)) {
				if (screenOrientation != 9) {
					screenOrientation = 9;
				}
			}
		}

	}

	/**
	 * delay is in seconds and is multiplied by 1000L, so the long math cannot overflow int. For
	 * example, delay 3600 fires at now + 3,600,000 ms. RTC_WAKEUP wakes the device, and a
	 * repeating alarm fires again every Day after the first trigger. FLAG_UPDATE_CURRENT replaces
	 * the extras of an existing matching intent.
	 */
	public static void registerNotification(String notificationId, String title,String msg, int delay,
			boolean repeat) {
		Context context = getContext();
		// The same id keeps the same request code, so registering it again replaces its alarm.
		int requestCode = notificationId.hashCode();
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.putExtra(NotificationReceiver.EXTRA_ID, requestCode);
		intent.putExtra(NotificationReceiver.EXTRA_TITLE, title);
		intent.putExtra(NotificationReceiver.EXTRA_MSG, msg);
		PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long triggerAt = System.currentTimeMillis() + delay * 1000L;
		if (repeat) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, Day, pending);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pending);
		}
		notificationPool.put(notificationId, requestCode);
	}

	/**
	 * An id that was never registered returns with no effect.
	 */
	public static void unRegisterNotification(String notificationId) {
		if (!notificationPool.containsKey(notificationId)) {
			return;
		}
		// The id stays in notificationPool: unRegisterNotificationAll walks the pool while calling this.
		Context context = getContext();
		// Extras are not part of PendingIntent matching. A bare intent to the same receiver with
		// the stored request code therefore finds and cancels the alarm.
		PendingIntent pending = PendingIntent.getBroadcast(context, notificationPool.get(notificationId),
				new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
	}

	// 取消全部通知
	public static void unRegisterNotificationAll() {
		// Because ids stay in the pool, calling this again cancels the same alarms a second time.
		for (Map.Entry<String, Integer> item : notificationPool.entrySet()) {
			unRegisterNotification(item.getKey());
		}
	}

	/**
	 * With IMMERSIVE_STICKY, a swipe shows the bars only for a moment before they hide again.
	 */
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

}
