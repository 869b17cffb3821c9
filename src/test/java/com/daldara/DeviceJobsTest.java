/*
 * Robolectric tests for the device jobs the game calls through GameSDKProxy: the phone-info
 * report, clipboard copy and paste, opening a scheme URL and the installed-app check. Each test
 * starts the game screen with game() and shapes the shadowed system services. It then calls the
 * proxy and reads either the JSON answers logged by the bridge or the state the shadows recorded.
 */
package com.daldara;

import static com.daldara.GameTests.answers;
import static com.daldara.GameTests.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import com.bririrex.sdk.GameSDKProxy;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void phoneInfoReportsWhatTheDeviceHas() throws Exception {
        DaldaraActivity activity = game().get();
        // The same Android ID is expected under both imei and deviceId.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperatorName("中国移动");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
        // Set on the application context's Wi-Fi manager, the one getMacID reads.
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The first report runs with Wi-Fi connected and the second after the active network is
        // cleared, so the two answers show wifi and then none.
        GameSDKProxy.loadPhoneInfo("");
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameSDKProxy.loadPhoneInfo("");

        JSONObject info = answers("onPhoneInfoResult").get(0);
        assertEquals("a1b2c3d4", info.getString("imei"));
        assertEquals("a1b2c3d4", info.getString("deviceId"));
        assertEquals("0a:1b:2c:3d:4e:5f", info.getString("mac"));
        assertEquals("800*480", info.getString("resolution"));
        assertEquals("android", info.getString("os"));
        assertEquals(Build.VERSION.RELEASE, info.getString("osVersion"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals("中国移动", info.getString("telecomOper"));
        assertEquals("wifi", info.getString("network"));
        assertEquals(1.0, info.getDouble("density"), 0);
        assertFalse(info.getBoolean("isNotch"));
        assertEquals("none", answers("onPhoneInfoResult").get(1).getString("network"));
    }

    @Test
    public void clipboardCopiesAndPastesAndAnEmptyClipboardKeepsTheText() {
        DaldaraActivity activity = game().get();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Copy puts the text into the primary clip; paste stores it for getPasteText.
        GameSDKProxy.copyToClipboard("邀请码 8298");
        assertEquals("邀请码 8298", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        GameSDKProxy.paste();
        assertEquals("邀请码 8298", GameSDKProxy.getPasteText());
        // With the clipboard emptied, paste leaves the earlier text in place rather than blanking
        // it.
        clipboard.clearPrimaryClip();
        GameSDKProxy.paste();
        assertEquals("邀请码 8298", GameSDKProxy.getPasteText());
    }

    @Test
    public void schemeUrlsOpenThroughTheChannelAndAppCheckIsUnsupported() {
        DaldaraActivity activity = game().get();
        // The URL goes out as an ACTION_VIEW intent that carries it as data; the install check
        // answers false even for this package.
        GameSDKProxy.openSchemeUrl("weixin://dl/business/?t=abc");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("weixin://dl/business/?t=abc"), view.getData());
        assertFalse(GameSDKProxy.isAppInstalled("com.tencent.mm"));
    }
}
