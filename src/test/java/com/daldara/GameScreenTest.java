/*
 * Robolectric tests for the game screen and the GameSDKProxy calls the script makes. They cover
 * the splash hand-off, start-up storage and SDK init, the login cache, logout and account switch,
 * the pay and role-upload checks, the exit and privacy dialogs and lifecycle forwarding. They also
 * cover the queue that holds script callbacks while the screen is paused. Answers are read back
 * from the bridge log with answers(), and SDK calls from the QuickSDK log with sdkCalls().
 */
package com.daldara;

import static com.daldara.GameTests.answers;
import static com.daldara.GameTests.game;
import static com.daldara.GameTests.idle;
import static com.daldara.GameTests.sdkCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.bririrex.sdk.GameSDKProxy;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /** The game screen with a plat_info.json whose product key is empty. */
    public static class EmptyProductKey extends DaldaraActivity {
        @Override
        public AssetManager getAssets() {
            // Product code 1 with an empty key makes SDK init fail, which the init test expects as
            // code -1.
            return GameTests.assets("{\"ProductCode\":\"1\",\"ProductKey\":\"\"}");
        }
    }

    @Test
    public void splashOpensTheGameScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Nothing starts until the splash delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After two seconds of main-looper time the splash starts the game screen and finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DaldaraActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startSavesVersionLoadsPlatConfigAndInitsTheSdk() throws Exception {
        DaldaraActivity activity = game().get();
        // Start-up writes AppVersion 1.0.0 into the key-value table data of jsb.sqlite.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("jsb.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
                Cursor row = db.rawQuery("SELECT value FROM data WHERE key = ?", new String[] {"AppVersion"})) {
            assertTrue(row.moveToFirst());
            assertEquals("1.0.0", row.getString(0));
        }
        JSONObject plat = new JSONObject(GameSDKProxy.getPlatConfig(""));
        assertEquals("8298", plat.getString("packageId"));
        // Init is called once with the product code from plat_info.json; the log only says whether
        // the key is set, not its value.
        assertEquals(1, sdkCalls("init productCode=" + plat.getString("ProductCode") + " productKey set=true").size());
        // The first content child must be the Cocos GL surface.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }

    @Test
    public void initSdkAnswersOnceInitSucceedsOrFails() throws Exception {
        ActivityController<DaldaraActivity> game = Robolectric.buildActivity(DaldaraActivity.class).create();
        // The request comes before the screen resumes and before the init report has run, so it is
        // held: no answer arrives until idle().
        GameSDKProxy.initSDK("");
        game.start().resume();
        assertTrue(answers("onInitResult").isEmpty());
        idle();
        assertEquals(0, answers("onInitResult").get(0).getInt("code"));
        // Once init has succeeded, a later request is answered at once, without idle().
        GameSDKProxy.initSDK("");
        assertEquals(2, answers("onInitResult").size());

        // Clears the first screen's answers, so index 0 below belongs to the empty-key screen.
        ShadowLog.reset();
        Robolectric.buildActivity(EmptyProductKey.class).setup();
        GameSDKProxy.initSDK("");
        idle();
        // Failure answers -1 and keeps answering -1 to later requests.
        assertEquals(-1, answers("onInitResult").get(0).getInt("code"));
        GameSDKProxy.initSDK("");
        assertEquals(-1, answers("onInitResult").get(1).getInt("code"));
    }

    @Test
    public void loginAnswersTheUserAndThenFromTheCache() throws Exception {
        game();
        GameSDKProxy.login("");
        // The second login is served from the cached user, so the SDK sees one login call and both
        // answers are identical.
        GameSDKProxy.login("");
        List<JSONObject> users = answers("onLoginResult");
        assertEquals(0, users.get(0).getInt("code"));
        // userId doubles as account, and the fresh user's name begins with guest_.
        assertEquals(users.get(0).getString("userId"), users.get(0).getString("account"));
        assertFalse(users.get(0).getString("token").isEmpty());
        assertTrue(users.get(0).getString("name").startsWith("guest_"));
        assertEquals(users.get(0).toString(), users.get(1).toString());
        assertEquals(1, sdkCalls("login").size());
    }

    @Test
    public void logoutAndAccountSwitchChangeTheUserTheNextLoginAnswers() throws Exception {
        game();
        GameSDKProxy.login("");
        // Logout answers 0 and drops the cached user, so the next login goes back to the SDK and
        // yields a different userId.
        GameSDKProxy.logout("");
        assertEquals(0, answers("onLogoutResult").get(0).getInt("code"));
        GameSDKProxy.login("");
        assertEquals(2, sdkCalls("login").size());
        assertNotEquals(answers("onLoginResult").get(0).getString("userId"), answers("onLoginResult").get(1).getString("userId"));

        // An account switch reports a logout to the script and caches u2, so the next login
        // answers u2 without a third SDK call.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "second", "t2"));
        assertEquals(2, answers("onLogoutResult").size());
        GameSDKProxy.login("");
        assertEquals("u2", answers("onLoginResult").get(2).getString("userId"));
        assertEquals(2, sdkCalls("login").size());
    }

    @Test
    public void payHandsTheSdkTheOrderAndRoleAndNeedsEveryKey() throws Exception {
        game();
        JSONObject order = new JSONObject().put("productName", "钻石").put("productId", "p60").put("productDes", "六十钻石")
                .put("serverId", "s1").put("serverName", "一服").put("roleId", "r1").put("money", "100")
                .put("roleName", "勇者").put("roleLevel", 10).put("amount", 648).put("extInfo", "ext-1")
                .put("createTime", "1700000000").put("vipLevel", "3").put("unionName", "公会").put("coinNum", 60);
        GameSDKProxy.pay(order.toString());
        GameSDKProxy.pay(order.toString());
        List<String> pays = sdkCalls("pay");
        // The expected mapping is a new 32-hex cpOrderID and count 1, with amount 648 shown as 6.0
        // for both amount and price. extInfo becomes extrasParams, money becomes gameBalance and
        // unionName becomes partyName.
        assertTrue(pays.get(0), pays.get(0).matches("pay order=\\{cpOrderID=[0-9a-f]{32}, goodsName=钻石, count=1, amount=6.0,"
                + " goodsID=p60, price=6.0, goodsDesc=六十钻石, extrasParams=ext-1\\} role=\\{serverID=s1, serverName=一服,"
                + " gameRoleName=勇者, gameRoleID=r1, gameUserLevel=10, vipLevel=3, gameBalance=100, partyName=公会,"
                + " roleCreateTime=1700000000\\}"));
        // "pay order={cpOrderID=" is 21 characters, so the first 50 characters include 29 digits
        // of the order id, which must differ between the two pays.
        assertNotEquals(pays.get(0).substring(0, 50), pays.get(1).substring(0, 50));

        // A non-numeric amount, and then a missing coinNum, each stop the pay before it reaches
        // the SDK, leaving two calls.
        GameSDKProxy.pay(new JSONObject(order.toString()).put("amount", "six").toString());
        order.remove("coinNum");
        GameSDKProxy.pay(order.toString());
        assertEquals(2, sdkCalls("pay").size());
    }

    @Test
    public void submitDataHandsTheSdkTheRoleAndNeedsEveryKey() throws Exception {
        game();
        JSONObject role = new JSONObject().put("userId", "a1").put("roleId", "r1").put("roleName", "勇者")
                .put("accountType", "1").put("unionName", "公会").put("sex", 1).put("roleLevel", 10).put("serverId", "s1")
                .put("serverName", "一服").put("vipLevel", "3").put("unionId", "u1").put("createTime", 1700000000)
                .put("stateTag", 0).put("atkPwr", "999").put("money", "100");
        GameSDKProxy.submitData(role.toString());
        // put mutates role, so this upload and the next share stateTag 2. stateTag 0 marks role
        // creation; 2 does not.
        GameSDKProxy.submitData(role.put("stateTag", 2).toString());
        // Without atkPwr the third upload never reaches the SDK.
        role.remove("atkPwr");
        GameSDKProxy.submitData(role.toString());
        List<String> uploads = sdkCalls("setGameRoleInfo");
        assertEquals(2, uploads.size());
        // sex 1 is sent as 男, atkPwr as gameRolePower and unionId as partyId.
        assertTrue(uploads.get(0), uploads.get(0).contains("serverID=s1, serverName=一服, gameRoleName=勇者, gameRoleID=r1,"
                + " gameUserLevel=10, vipLevel=3, gameBalance=100, partyName=公会, roleCreateTime=1700000000, partyId=u1,"
                + " gameRoleGender=男, gameRolePower=999"));
        assertTrue(uploads.get(0).endsWith("isCreateRole=true"));
        assertTrue(uploads.get(1).endsWith("isCreateRole=false"));
    }

    @Test
    public void backKeyAndExitGameOpenTheGamesExitDialog() {
        DaldaraActivity activity = game().get();
        // The key-down is consumed but opens nothing; the dialog appears on key-up.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        // The negative button only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // exitGame opens a fresh dialog of the same kind.
        GameSDKProxy.exitGame("");
        assertNotEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void sdkPrivacyDialogAnswersAgreeAndDisagree() throws Exception {
        game();
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Each pass opens a new privacy dialog; agree answers 0 and disagree answers -1.
            GameSDKProxy.showPrivace("");
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
        }
        assertEquals(0, answers("onAcceptResult").get(0).getInt("code"));
        assertEquals(-1, answers("onAcceptResult").get(1).getInt("code"));
    }

    @Test
    public void lifecycleAndResultsReachTheSdk() throws Exception {
        ActivityController<DaldaraActivity> game = game();
        DaldaraActivity activity = game.get();
        activity.startActivityForResult(new Intent("pick"), 7);
        // RESULT_OK is -1, which is how the forwarded result shows in the SDK log.
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, new Intent());
        game.newIntent(new Intent("open"));
        // Walks the screen through pause, stop, restart and resume so each lifecycle call is
        // forwarded.
        game.pause().stop().restart().resume();
        for (String call : new String[] {"onCreate com.daldara.DaldaraActivity", "onStart", "onResume", "onPause",
                "onStop", "onRestart", "onActivityResult requestCode=7 resultCode=-1", "onNewIntent Intent { act=open"}) {
            assertFalse(call, sdkCalls(call).isEmpty());
        }
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Granting request 100 brings no extra onResume: the two counted come from setup and from
        // the resume above.
        activity.onRequestPermissionsResult(100, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, sdkCalls("onResume").size());
        assertEquals(0, answers("onInitResult").get(0).getInt("code"));
        // A denial on request 101 leaves the screen open, while a denial on 100 finishes it.
        activity.onRequestPermissionsResult(101, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(100, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        game.pause().stop().destroy();
        // Destroy is forwarded exactly once.
        assertEquals(1, sdkCalls("onDestroy").size());
    }

    @Test
    public void callbacksWaitWhileTheScreenIsPausedAndRunInOrderOnResume() {
        ActivityController<DaldaraActivity> game = game();
        // While the screen is paused, callbacks are held rather than evaluated. Resume flushes
        // them in arrival order before the next callback runs directly.
        game.pause();
        GameSDKProxy.onAcceptResult(0);
        GameSDKProxy.onLogoutResult(0);
        assertTrue(ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
        game.resume();
        GameSDKProxy.onInitSDKResult(0);
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        assertEquals(3, scripts.size());
        assertTrue(scripts.get(0).msg.contains("'onAcceptResult'"));
        assertTrue(scripts.get(1).msg.contains("'onLogoutResult'"));
        assertTrue(scripts.get(2).msg.contains("'onInitResult'"));
    }
}
