/*
 * Connects the game to the OperateCenter SDK as its channel for login, payment and exit.
 * onInitModule switches pay and exit to the channel, registers the two pay events, then configures
 * and initializes OperateCenter; the init callback starts login when the user is not logged in or
 * has logged out. onOpenPay and login share three fields: the pending pay request, a copy kept
 * while a login is needed, and the isStopDispatch flag. A pay request made while logged out is
 * stored and login is called; the login callback then either replays the payment or fails it. Exit
 * goes through the SDK's quit prompt.
 */
package cn.norrovia.module.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULM4399 extends ULModuleBaseSdk implements ULILifeCycle {
    private static final String TAG = "ULM4399";
    private OperateCenter mOpeCenter;
    /**
     * Pay request in progress; set on each onOpenPay and cleared after a success or failure is
     * reported.
     */
    private JsonObject mPayParams;//支付参数
    /**
     * Set only when a payment was asked for while logged out; the login callback replays it on
     * success and clears it.
     */
    private JsonValue mPayParamsForLogin;//回调方法参数
    /**
     * Taken from the pay request and passed to every payResult call for that request.
     */
    private boolean isStopDispatch;
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Each resume reports the game window as focused again.
        NorroViaManager.getGameActivity().onWindowFocusChanged(true);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public String onJsonRpcCall(String action) {
        return null;
    }

    @Override
    public String onJsonAPI(String action) {
        return null;
    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);//把支付调整为渠道支付优先
        ulPriority.setExitPriority(EXIT_PRIORITY_CHANNEL);//把退出调整为渠道退出优先

        addListener();
        // Falls back to the key "000000" and orientation 0 when the config lacks them.
        String appkey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_4399_appkey", "000000");
        int screenOrientation = ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "s_sdk_pay_4399_screenOrientation", 0);
        // Only the string "1" enables forced login; a missing key also counts as "1".
        forceLogin = "1".equals(ULTool.getMergeJsonConfigString("s_sdk_4399_force_login_enabled", "1"));
        mOpeCenter = OperateCenter.getInstance();
        OperateCenterConfig config = new OperateCenterConfig.Builder(NorroViaManager.getGameActivity())
                .setGameKey(appkey)
                .setDebugEnabled(false)
                .setOrientation(screenOrientation)
                .setSupportExcess(false)
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
                .build();
        mOpeCenter.setConfig(config);

        // When init finishes without a logged-in user, login starts at once, and any logout,
        // including a switch click, also starts a new login.
        mOpeCenter.init(NorroViaManager.getGameActivity(), new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean isLogined, User userInfo) {
                ULLog.i(TAG, String.format("onInitFinished:isLogin:%s,userInfo:%s",isLogined,userInfo.toString()));
                if (!isLogined) {
                    login();
                }
            }

            @Override
            public void onUserAccountLogout(boolean isSwitchClick) {
                ULLog.i(TAG, "onUserAccountLogout:" + isSwitchClick);
                login();
            }

            @Override
            public void onSwitchUserAccountFinished(boolean isLogined, User userInfo) {
                ULLog.i(TAG, "onSwitchUserAccountFinished:" + isLogined);
            }
        });
        ULLog.i(TAG, "SDK_VERSION:" + OperateCenter.getVersion());
    }

    /**
     * Static, so every instance shares it; onInitModule writes it and the login callback reads it.
     */
    private static boolean forceLogin;

    private void login() {
        mOpeCenter.login(NorroViaManager.getGameActivity(), new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean success, int resultCode, User userInfo) {
                ULLog.i(TAG, "onLoginFinished:" + success + ";code=" + resultCode + ";msg=" + OperateCenter.getResultMsg(resultCode));
                // With forced login on, result code 18 opens a dialog whose confirm button retries
                // login and whose other button confirms exit with null params. The pay branches
                // below still run after the dialog is shown.
                if (!success && resultCode == 18 && forceLogin) {
                    ULTool.showDialog(NorroViaManager.getGameActivity(), "登录取消", "请登录之后再进入游戏", "确定", "退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            login();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //这里的可以调用exitGameResult(exitState.exitConfirm)，整套退出逻辑走SDK中的默认确认退出。
                            exitGameResult(exitState.exitConfirm, null);
                        }
                    });
                }

                // The stored request goes back through onOpenPay, which posts to the main thread,
                // so clearing the field right away does not affect the replay.
                if (success && mPayParamsForLogin != null) {
                    //登录成功，继续上次未完成的支付
                    onOpenPay(mPayParamsForLogin);
                    mPayParamsForLogin = null;
                } else if (!success && mPayParams != null) {
                    ULLog.i(TAG, "支付失败，用户取消登录");
                    payResult(payState.payFailed, mPayParams, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenM4399PayCallBack", "支付失败，用户取消登录");
                    mPayParams = null;
                    mPayParamsForLogin = null;
                }
            }
        });
    }


    private void addListener() {
        // Both events use priority -1 and stop propagation, so no later listener gets them;
        // event.data must be a JsonValue holding the pay request.
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventOpenM4399Pay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onDisposeModule() {
        ULLog.i(TAG, "onDisposeModule");
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channelInfoJsonObj) {
        // An existing payInfo is merged with this module's pay info; if there is none, the
        // module's pay info is set only when it is non-null.
        JsonObject extra_pay_info = ULTool.GetJsonValObject(channelInfoJsonObj, "payInfo", null);
        if (extra_pay_info != null) {
            channelInfoJsonObj.set("payInfo", ULTool.mergeJson(extra_pay_info, getPayInfoObj(getChannelPayInfoObjKey()), false));
        } else if (getPayInfoObj(getChannelPayInfoObjKey()) != null) {
            channelInfoJsonObj.set("payInfo", getPayInfoObj(getChannelPayInfoObjKey()));
        }
        channelInfoJsonObj.set("isThirdExit",true);//退出走SDK自带的退出界面
        // The passed object is changed in place, and the method returns null.
        return null;
    }

    @Override
    public void onOpenPay(final JsonValue parms) {
        // The pay flow runs on the main thread through a Handler post, so the caller returns
        // before it starts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPayParams = parms.asObject();
                isStopDispatch = ULTool.GetJsonValBoolean(mPayParams, "isStopDispatch", false);
                // Not logged in: the request is kept in mPayParamsForLogin and login is started,
                // and the login callback resumes or fails it.
                if (!mOpeCenter.isLogin()) {
                    ULTool.showToast(NorroViaManager.getGameActivity(), "未登录，请先登录");
                    mPayParamsForLogin = parms;
                    login();
                    return;
                }
                // payId selects this product's entry in the channel pay info.
                String paykey = mPayParams.get("payId").asString();
                JsonObject payInfo = getPayInfoObj(getChannelPayInfoObjKey());
                JsonObject channelPayInfo = ULTool.GetJsonValObject(payInfo, paykey, null);
                // A missing entry leaves the price at "0", which the minimum check below rejects.
                String price = ULTool.GetJsonVal(channelPayInfo, "price", "0");
                String proName = ULTool.GetJsonVal(channelPayInfo, "proName", "");
                int priceInt = Integer.parseInt(price);
                // Prices are in hundredths, so 100 is the smallest amount accepted; for example
                // "99" gives 99, fails here and is reported as payFailed.
                if (priceInt < 100) {
                    ULLog.e(TAG, "4399只支持1元以上支付");
                    payResult(payState.payFailed, mPayParams, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenM4399PayCallBack", "4399只支持1元以上支付");
                    mPayParams = null;
                    return;
                }
                // Integer division drops the remainder, so a price of "650" charges 6 and "100"
                // charges 1; each call makes a new order number.
                mOpeCenter.recharge(NorroViaManager.getGameActivity(), priceInt / 100, ULTool.createOrderNo(NorroViaManager.getGameActivity()), proName,
                        new OperateCenter.OnRechargeFinishedListener() {
                            @Override
                            public void onRechargeFinished(boolean success, int resultCode, String msg) {
                                String res = String.format("onRechargeFinished:code=%s;msg=%s", resultCode, msg);
                                ULLog.i(TAG, res);
                                // The raw code and message are sent out before payResult, whether
                                // the recharge succeeded or not.
                                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenM4399PayCallBack", res);
                                if (success) {
                                    payResult(payState.paySuccess, mPayParams, isStopDispatch);
                                } else {
                                    payResult(payState.payFailed, mPayParams, isStopDispatch);
                                }
                                mPayParams = null;
                            }
                        });

            }
        });
    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {

    }

    @Override
    public void onPayResult(payState state) {

    }

    @Override
    public void onExitGame(final JsonValue parms) {
            // The SDK decides on quitting; isQuit maps to exitConfirm or exitCancel, and the
            // original parms are passed along.
            mOpeCenter.shouldQuitGame(NorroViaManager.getGameActivity(), new OperateCenter.OnQuitGameListener() {
                @Override
                public void onQuitGame(boolean isQuit) {
                    ULLog.i(TAG, "shouldQuit:" + isQuit);
                    if (isQuit) {
                        exitGameResult(exitState.exitConfirm, parms);
                    } else {
                        exitGameResult(exitState.exitCancel, parms);
                    }
                }
            });
    }

    @Override
    public void onExitGameResult(exitState state) {

    }

    @Override
    public String getChannelPayInfoObjKey() {
        // getPayInfoObj looks up this module's per-payId price and proName entries under this key.
        return "o_sdk_pay_m4399_pay_info";
    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }
}
