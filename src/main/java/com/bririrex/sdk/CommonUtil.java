/*
 * Static readers of device facts for the phone-info report: Android ID, Wi-Fi MAC, real screen
 * size, SIM operator name, connection kind, display density and whether the window has a cutout.
 * Each method asks a system service or the resources of its context, and orEmpty turns a missing
 * value into an empty string. getMacID is the exception to the context rule: it reads the
 * application context that init stored. So init must run once before getMacID, otherwise
 * appContext is still null and the call throws.
 */
package com.bririrex.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 设备信息. A value the device does not have comes back as "".
 */
public class CommonUtil {

	/**
	 * WifiManager is taken from the application context, so it does not hold the activity.
	 */
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static String getDeviceID(Context context) {
		return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getMacID(Context context) {
		// Ignores its context argument; the Wi-Fi service comes from the stored application
		// context.
		WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// A missing service, no connection info or no address each end as an empty string.
		return orEmpty(info == null ? null : info.getMacAddress());
	}

	/**
	 * @return 屏幕像素 宽*高
	 */
	public static String getResolution(Context context) {
		// getRealMetrics measures the whole display, system bars included, so an 800 by 480 pixel
		// screen gives "800*480".
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String getSimOperator(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return orEmpty(telephony == null ? null : telephony.getSimOperatorName());
	}

	/**
	 * @return wifi, mobile for any other connection, or none when offline
	 */
	public static String getNetwork(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return "none";
		}
		return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * @return 屏幕是否有刘海(display cutout), API 28 起
	 */
	public static boolean getIsNotch(Activity activity) {
		// Cutout insets exist only from API 28, so older devices always report false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return false;
		}
		// Root insets are null until the decor view is attached, and that case also yields false.
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		return insets != null && insets.getDisplayCutout() != null;
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
