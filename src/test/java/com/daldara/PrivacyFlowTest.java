/*
 * Robolectric tests for the consent flow that runs before the game. MainActivity sends a first
 * launch to PrivacyActivity, and once consent is stored in shared preferences it sends launches to
 * SplashActivity. Accepting on the privacy screen saves consent and, for package 8298 only, asks
 * for storage permission first. The two policy links open PrivacyContentActivity with a page URL
 * built from packageId. Helpers open activities, follow the next started intent and find views by
 * resource name.
 */
package com.daldara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {

    /** The privacy screen with no plat_info.json among its assets. */
    public static class WithoutPlatInfo extends PrivacyActivity {
        @Override
        public AssetManager getAssets() {
            // With null, the assets hold no plat_info.json, so packageId stays empty.
            return GameTests.assets(null);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create through resume; the intent may be null.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows the intent the activity started, asserting where it leads. */
    private static Intent next(Activity activity, Class<?> expected) {
        // The shadow hands out each started intent only once, so a second call sees the next one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static TextView view(Activity activity, String name) {
        // Resolves the id from its resource name in the app's package.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static boolean consentSaved() {
        // Consent is the savedData flag of the showAndroidPolicy preferences, false until accept
        // sets it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("showAndroidPolicy", Context.MODE_PRIVATE)
                .getBoolean("savedData", false);
    }

    @Test
    public void launchShowsPrivacyUntilConsentThenSplash() {
        MainActivity main = open(MainActivity.class, null);
        Intent privacy = next(main, PrivacyActivity.class);
        assertTrue(main.isFinishing());

        PrivacyActivity screen = open(PrivacyActivity.class, privacy);
        String message = view(screen, "dialog_message").getText().toString();
        // The agreement text is rendered HTML: the title mark is shown and no raw bold tag
        // remains.
        assertTrue(message.contains("《用户协议》") && !message.contains("<b>"));
        view(screen, "accept_button").performClick();
        assertTrue(consentSaved());

        MainActivity again = open(MainActivity.class, null);
        next(again, SplashActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void acceptWithPackage8298AsksStorageAndOpensSplashWhetherGrantedOrDenied() {
        for (int result : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            PrivacyActivity screen = open(PrivacyActivity.class, null);
            // The default assets give packageId 8298.
            assertEquals("8298", screen.packageId);
            view(screen, "accept_button").performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // Accept asks with request code 101, and storage is the second permission in the
            // request.
            assertEquals(101, request.requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
            // Robolectric records the permission request as a started intent, which must be
            // consumed before next() can see the splash.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());

            // Granted or denied, the result leads to the splash and finishes the screen.
            screen.onRequestPermissionsResult(101, request.requestedPermissions, new int[] {result, result});
            next(screen, SplashActivity.class);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void acceptWithAnotherPackageOpensSplashAtOnce() {
        PrivacyActivity screen = open(PrivacyActivity.class, null);
        // Any other package skips the permission request and goes straight to the splash, still
        // saving consent.
        screen.packageId = "1001";
        view(screen, "accept_button").performClick();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        next(screen, SplashActivity.class);
        assertTrue(consentSaved());
    }

    @Test
    public void policyLinksOpenThePagesAndTheButtonClosesThem() {
        PrivacyActivity screen = open(PrivacyActivity.class, null);
        for (String page : new String[] {"xieyi", "yinsi"}) {
            view(screen, page).performClick();
            Intent intent = next(screen, PrivacyContentActivity.class);
            // Each page URL is the page name, an underscore, packageId and .html.
            String url = "https://cdn.example/policy/" + page + "_8298.html";
            assertEquals(url, intent.getStringExtra("url"));

            PrivacyContentActivity content = open(PrivacyContentActivity.class, intent);
            WebView web = content.findViewById(content.getResources().getIdentifier("webview", "id", content.getPackageName()));
            // The content screen loads the URL from its intent, and its button finishes it.
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            view(content, "acknowledged_button").performClick();
            assertTrue(content.isFinishing());
        }
    }

    @Test
    public void missingPlatInfoLeavesPackageIdEmpty() {
        PrivacyActivity screen = open(WithoutPlatInfo.class, null);
        assertEquals("", screen.packageId);
        view(screen, "xieyi").performClick();
        // An empty packageId leaves nothing between the underscore and .html.
        assertEquals("https://cdn.example/policy/xieyi_.html", next(screen, PrivacyContentActivity.class).getStringExtra("url"));
        // Accept still reaches the splash without plat_info.json.
        view(screen, "accept_button").performClick();
        next(screen, SplashActivity.class);
    }
}
