/*
 * Bridges the game's platform interface to QuickSDK: init registers the QuickSDK notifiers, starts
 * the SDK and then forwards each activity lifecycle event, while game requests such as login,
 * logout, pay, role upload and exit become SDK calls. Results come back asynchronously through the
 * notifiers and are passed to the game through GameSDKProxy, as 0 or -1 codes or a login JSON
 * string. Shared fields tie the two sides together: isInit, waitInit and initFailed let initSDK
 * answer at once or wait for the init callback, and info caches the logged-in user so a repeated
 * login is answered without the SDK. init must run first, since most SDK calls here pass the
 * activity it stores.
 */
package com.daldara;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.bririrex.sdk.GameSDKProxy;
import com.bririrex.sdk.PlatformSDKInterface;
import com.bririrex.sdk.SGHelper;
import com.bririrex.sdk.BririrexActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DaldaraPlatform implements PlatformSDKInterface {

    public static final String TAG = "JuhePlatform";
    private BririrexActivity activity;
    /**
     * Current user: set by the login and switch-account success callbacks and cleared by logout
     * success. While it is non-null, login answers from it instead of opening the SDK login.
     */
    private UserInfo info;
    private String userId = "";
    private String userName = "";
    private String payCbUrl = "";
    /**
     * Set only by the init success callback. sdkIsInit, initSDK and initSdkEx read it to report 0
     * without waiting.
     */
    private boolean isInit = false;
    /**
     * Set when initSDK arrives before init finishes, so the init callback sends the result
     * then.
     */
    private boolean waitInit = false;
    /**
     * Set by the init failure callback.
     */
    private boolean initFailed = false;

    @Override
    public void init(BririrexActivity activity) {
        // Kept for every later SDK call, dialog and finish in this class.
        this.activity = activity;
        //旋转屏幕 true 横屏 false 竖屏
        QuickSDK.getInstance().setIsLandScape(true);
        // Notifiers are registered before the SDK init call, so the init result and later login or
        // exit results find their handlers in place.
        initNotifiers();
        initSdkEx();
        Sdk.getInstance().onCreate(activity);
    }

    private void initSdkEx() {
        // Reached again when the permission callback calls this after init has succeeded; the game
        // then gets 0 at once. Otherwise the result comes later through the InitNotifier.
        if (isInit) {
            GameSDKProxy.onInitSDKResult(0);
            return;
        }
        // The product code and key come from static getters on the host activity and are passed
        // unchanged to Sdk.init.
        String productCode = BririrexActivity.getProductCode();
        String productKey = BririrexActivity.getProductKey();
        Log.d("productCode", productCode);
        Log.d("productKey", productKey);
        //聚合sdk初始化
        Sdk.getInstance().init(activity, productCode, productKey);
    }

    private void initNotifiers() {
        //初始化结果回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d("kxd", "Demo init success = ");
                // Set before the waitInit check, so any initSDK call made after this point takes
                // its immediate success branch.
                isInit = true;
                // Only reports if initSDK was already called and is waiting; otherwise initSDK
                // reports when the game calls it.
                if (waitInit) {
                    GameSDKProxy.onInitSDKResult(0);
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("kxd", "Demo init failed, errorCode= ");
                // Reported as -1 to a waiting initSDK call, or to the next one.
                initFailed = true;
                if (waitInit) {
                    GameSDKProxy.onInitSDKResult(-1);
                }
            }
        });
        // Login failure and cancel only log, so the game receives no login result in those cases.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 登录成功回调
                Log.d("kxd", "login onSuccess");
                try {
                    // Same JSON shape as the cached reply in login: code 0, the UID as both userId
                    // and account, and a fixed timestamp of "0".
                    JSONObject obj = new JSONObject();
                    obj.put("code", 0);
                    obj.put("msg", "登录成功");
                    obj.put("userId", userInfo.getUID());
                    obj.put("account", userInfo.getUID());
                    obj.put("name", userInfo.getUserName());
                    obj.put("token", userInfo.getToken());
                    obj.put("timestamp", "0");
                    GameSDKProxy.onLoginResult(obj.toString());
                    // Cached after reporting, so a later login call replays this user instead of
                    // opening the SDK login.
                    info = userInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String s, String msg) {
                // 登录失败回调
                Log.d("kxd", "login onFailed");
            }

            @Override
            public void onCancel() {
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // 登出成功回调
                Log.d("kxd", "loginOut success");
                // Clearing the cache makes the next login call open the SDK login again.
                info = null;
                GameSDKProxy.onLogoutResult(0);
            }

            @Override
            public void onFailed(String errorCode, String msg) {
                // 登出失败回调
                Log.d("kxd", "loginOut onFailed");
            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // 切换账号成功回调
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", 0);
                    obj.put("msg", "登录成功");
                    obj.put("userId", userInfo.getUID());
                    obj.put("account", userInfo.getUID());
                    obj.put("name", userInfo.getUserName());
                    obj.put("token", userInfo.getToken());
                    obj.put("timestamp", "0");
                    Log.d("kxd", "setSwitchAccountNotifier success");
                    // The new account replaces the cached one before the game hears anything.
                    info = userInfo;
                    Log.d("kxd", "setSwitchAccountNotifier success2");
                    // The game is told of a logout, not a login; because info now holds the new
                    // account, the game's next login call is answered straight from the cache with
                    // that account.
                    GameSDKProxy.onLogoutResult(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String s, String msg) {
                // 切换账号失败回调
                Log.d("kxd", "setSwitchAccountNotifier onFailed");
            }

            @Override
            public void onCancel() {
            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // 支付成功回调，
            }

            @Override
            public void onFailed(String sdkOrderID, String cpOrderID, String errorMsg) {
                // 支付失败回调
            }

            @Override
            public void onCancel(String cpOrderID) {
                // 支付取消回调
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // 退出成功回调
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onFailed(String methodName, String msg) {
                // 退出失败回调
            }
        });
    }

    @Override
    public void onStart() {
        //生命周期
        Log.d(TAG, "onStart");
        // Each lifecycle method forwards the event to the SDK with the stored activity.
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume() {
        //生命周期
        Log.d(TAG, "onResume");
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause() {
        //生命周期
        Log.d(TAG, "onPause");
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop() {
        //生命周期
        Log.d(TAG, "onStop");
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        //生命周期
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart() {
        //生命周期
        Log.d(TAG, "onRestart");
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //生命周期
        Log.d(TAG, "onRestart");
        // Forwards the result with the stored activity so SDK-started screens receive their
        // results.
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //旋转屏幕会调用
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void afterPay(String params) {
    }

    @Override
    public boolean sdkIsInit() {
        //返回sdk是否已经初始化
        return isInit;
    }

    @Override
    public void initSDK(String params) {
        //已初始化则直接回调结果,初始化失败则回调-1,否则等待初始化完成后回调
        if (isInit) {
            GameSDKProxy.onInitSDKResult(0);
        } else if (initFailed) {
            GameSDKProxy.onInitSDKResult(-1);
        } else {
            // Calling this several times before init completes just sets the flag again, so the
            // init callback sends one result.
            waitInit = true;
        }
    }

    @Override
    public void login(String params) {
        //已登录时直接返回当前用户信息
        if (info != null) {
            // Builds the same JSON as the login success callback, from the cached user.
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", 0);
                obj.put("msg", "登录成功");
                obj.put("userId", info.getUID());
                obj.put("account", info.getUID());
                obj.put("name", info.getUserName());
                obj.put("token", info.getToken());
                obj.put("timestamp", "0");
                GameSDKProxy.onLoginResult(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // The result arrives later through the LoginNotifier, which also fills the cache.
        User.getInstance().login(activity);
    }

    @Override
    public void showAccountCenter(String params) {
    }

    @Override
    public void logout(String params) {
        // The LogoutNotifier clears the cache and reports 0 on success; a failed logout sends
        // nothing to the game.
        User.getInstance().logout(activity);
    }

    @Override
    public void exitGame() {
        if (QuickSDK.getInstance().isShowExitDialog()) {
            //显示聚合退出框
            Sdk.getInstance().exit(activity);
        } else {
            //显示自定义退出框
            new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the SDK exit and then ends the process here itself, without
                            // waiting for the ExitNotifier. The cancel button only dismisses the
                            // dialog.
                            Sdk.getInstance().exit(activity);
                            activity.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }).setNegativeButton("取消", null).show();
        }

    }

    @Override
    public void pay(String params) {
        try {
            Log.d(TAG, "payInfo:" + params);
            // Every key read below is required: a missing key, or a non-numeric roleLevel, amount
            // or coinNum, throws JSONException and the catch at the end drops the payment after
            // printing the trace. coinNum is read only to require it.
            JSONObject info = new JSONObject(params);
            String goodsName = info.getString("productName");
            String productId = info.getString("productId");
            String productDes = info.getString("productDes");
            String serverId = info.getString("serverId");
            String serverName = info.getString("serverName");
            String roleId = info.getString("roleId");
            String money = info.getString("money");
            String userId = info.getString("roleId");
            String roleName = info.getString("roleName");
            int roleLevel = info.getInt("roleLevel");
            int amount = info.getInt("amount");
            String extInfo = info.getString("extInfo");
            String createTime = info.getString("createTime");
            String vipLevel = info.getString("vipLevel");
            String unionName = info.getString("unionName");
            info.getInt("coinNum");
            // Integer division truncates: amount 600 gives 6, amount 650 also gives 6, and any
            // amount below 100 gives 0.
            int price = amount / 100;
            String order = System.currentTimeMillis() + "_" + userId;
            SGHelper.createUUID();
            // The role data sent with the order mirrors the fields uploaded by submitData.
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(serverId);
            roleInfo.setServerName(serverName);
            roleInfo.setGameRoleName(roleName);
            roleInfo.setGameRoleID(roleId);
            roleInfo.setGameUserLevel("" + roleLevel);
            roleInfo.setVipLevel(vipLevel);
            roleInfo.setGameBalance(money);
            roleInfo.setPartyName(unionName);
            roleInfo.setRoleCreateTime(createTime);

            //订单信息
            OrderInfo orderInfo = new OrderInfo();
            //游戏的订单号，每次随机生成
            orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));
            //商品的名称
            orderInfo.setGoodsName(goodsName);
            //充值的数量
            orderInfo.setCount(1);
            //订单的总金额，为传入amount除以100
            orderInfo.setAmount(price);
            //商品的id
            orderInfo.setGoodsID(productId);
            //商品的单价
            orderInfo.setPrice(price);
            //商品的说明
            orderInfo.setGoodsDesc(productDes);
            //透传信息
            orderInfo.setExtrasParams(extInfo);

            // Count is 1, so price is both the total amount and the unit price.
            Payment.getInstance().pay(activity, orderInfo, roleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initResultListener() {

    }

    @Override
    public void submitData(String params) {
        // submitToBririrex has no body, so only the QuickSDK role upload takes effect.
        submitToHuanyu(params);
        submitToBririrex(params);
    }

    private void submitToBririrex(String params) {
    }
    private void submitToHuanyu(String params) {
        try {
            // All keys read here are required; one missing drops the whole upload. userId and
            // accountType are read only to require them.
            JSONObject info = new JSONObject(params);
            // The upload starts only after every field has been read, so any JSONException means
            // no role data reaches the SDK.
            info.getString("userId");
            String roleId = info.getString("roleId");
            String roleName = info.getString("roleName");
            info.getString("accountType");
            String unionName = info.getString("unionName");
            int sex = info.getInt("sex");
            int roleLevel = info.getInt("roleLevel");
            String serverId = info.getString("serverId");
            String serverName = info.getString("serverName");
            String vipLevel = info.getString("vipLevel");
            String unionId = info.getString("unionId");
            // createTime is read as an int and sent back as its decimal string, for example 1700
            // becomes "1700".
            int createTime = info.getInt("createTime");
            // stateTag 0 becomes true in the final setGameRoleInfo call; any other value gives
            // false.
            int stateTag = info.getInt("stateTag");
            String atkPwr = info.getString("atkPwr");
            String money = info.getString("money");
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(serverId);
            roleInfo.setServerName(serverName);
            roleInfo.setGameRoleName(roleName);
            roleInfo.setGameRoleID(roleId);
            roleInfo.setGameUserLevel("" + roleLevel);
            roleInfo.setVipLevel(vipLevel);
            roleInfo.setGameBalance(money);
            roleInfo.setPartyName(unionName);
            roleInfo.setRoleCreateTime(""+createTime);
            roleInfo.setPartyId(unionId);
            // sex 1 maps to the first label; any other value, including 0, maps to the second.
            roleInfo.setGameRoleGender(sex==1?"男":"女");
            roleInfo.setGameRolePower(atkPwr);
            // The party and profession fields get fixed placeholder text, and the friend list a
            // fixed value.
            roleInfo.setPartyRoleId("test");//必传
            roleInfo.setPartyRoleName("test");//必传
            roleInfo.setProfessionId("test");
            roleInfo.setProfession("test");
            roleInfo.setFriendlist("无");
            //上传角色信息
            User.getInstance().setGameRoleInfo(activity,roleInfo, stateTag==0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back press runs the same exit path as exitGame, so it either shows the SDK exit dialog or
     * the custom confirmation.
     */
    @Override
    public void onBackPressed(String params) {
        //完成exitGame的操作
        exitGame();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //权限操作的回调　
        if (requestCode == 100) {
            // Request code 100 is separate from PrivacyActivity's 101. The first denial finishes;
            // init runs once, after the last permission is granted.
            for (int i = 0; i < permissions.length; i += 1) {
                // Assumes grantResults lines up with permissions. With two permissions both
                // granted, i reaches 1, the last index, and init runs there; if the first is
                // denied the activity finishes before the second is checked. An empty array runs
                // nothing.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //初始化sdk
                    if (i == permissions.length - 1) {
                        // Because init has already called initSdkEx, this reports 0 at once if
                        // init succeeded, and otherwise calls Sdk.init again.
                        initSdkEx();
                    }
                } else {
                    //关闭游戏
                    activity.finish();
                    return;
                }
            }
        }
    }

    @Override
    public void setPayCbUrl(String url) {
        this.payCbUrl = url;
    }

    private int getJuheSubmitType(int payChannel) {
        return 1;
    }

    @Override
    public void showPrivace(String params) {
        // The privacy dialog outcome reaches the game as 0 on success and -1 on failure through
        // onAcceptResult.
        Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                Log.d(TAG, "showPrivace 0");
                GameSDKProxy.onAcceptResult(0);
            }

            @Override
            public void onFailed(Object... objects) {
                Log.d(TAG, "showPrivace -1");
                GameSDKProxy.onAcceptResult(-1);
            }
        });
    }
}
