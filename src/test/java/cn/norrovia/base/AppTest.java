/*
 * Robolectric tests that start ULMainActivity and drive it through the event dispatcher and alert
 * dialogs, checking login prompts, payment routes, exit, channel info, window focus and ad
 * showing. Each test instance registers listeners on the dispatcher singleton in its field
 * initializers, before any activity starts, and @After nulls the static singletons so the next
 * test gets fresh ones. The helpers click dialog buttons and drain the main looper, so any
 * follow-up dialog or event has arrived before a test asserts.
 */
package cn.norrovia.base;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;

import cn.m4399.operate.OperateCenter;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULM4399;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Listeners store only event.data, in arrival order. At priority -100 they run after any
     * higher-priority listener, so a listener that stops propagation earlier hides the event from
     * these lists.
     */
    private final ArrayList<Object> rechargeEvents = listen("eventOpenM4399PayCallBack");
    private final ArrayList<Object> payResults = listen("eventPayCallBack");

    @After
    public void endProcess() throws Exception {
        // Tests edit the config and add dispatcher listeners, so this static state is cleared
        // after each test.
        setStatic(ULConfig.class, "configJsonObject", null);
        setStatic(ULEventDispatcher.class, "instance", null);
        setStatic(ULAdvRecord.class, "instance", null);
        setStatic(OperateCenter.class, "instance", null);
    }

    /**
     * getDeclaredField finds only fields declared on that exact class. A renamed field throws
     * NoSuchFieldException here, and the null target works because the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Activity start() {
        return Robolectric.buildActivity(ULMainActivity.class).setup().get();
    }

    /**
     * The positive button of the first dialog after start is the login button, as the
     * cancelled-login test shows.
     */
    private static Activity startLoggedIn() {
        Activity activity = start();
        click(BUTTON_POSITIVE);
        return activity;
    }

    private static ArrayList<Object> listen(String type) {
        ArrayList<Object> received = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener(type, -100, event -> received.add(event.data));
        return received;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Throws NullPointerException if no dialog has been shown. Without idle(), work the click
     * posts to the main looper would not have run yet.
     */
    private static void click(int button) {
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pay(String type, String payRequest) {
        // payRequest is raw JSON spliced in, so string ids need their own quotes;
        // "\"gem_10\",\"isStopDispatch\":true" becomes {"payId":"gem_10","isStopDispatch":true}.
        ULEventDispatcher.getInstance().dispatchEventWith(type, Json.parse("{\"payId\":" + payRequest + "}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The callback listener is added before the dispatch, and the looper is not drained, so only
     * callbacks delivered during the dispatch appear; none gives "[]".
     */
    private static String show(String type, String param) {
        ArrayList<Object> callBacks = listen("eventShowM4399" + type + "AdvCallBack");
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399" + type + "Adv", new JsonObject().add("param", param));
        return callBacks.toString();
    }

    @Test
    public void startInitsUmengAndBothModules() {
        // These are checked before start(), so the analytics init must already have happened when
        // the test application was set up.
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(UMConfigure.isDebugLog());
        start();
        assertEquals("onInitModule", ShadowLog.getLogsForTag("ULM4399").get(0).msg);
        assertEquals("onInitModule!", ShadowLog.getLogsForTag("ULAdvM4399").get(0).msg);
    }

    @Test
    public void higherPriorityFirstAndNoneAfterAStop() {
        StringBuilder calls = new StringBuilder();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        dispatcher.addEventListener("eventTest", -2, event -> calls.append("lower"));
        dispatcher.addEventListener("eventTest", -1, event -> {
            calls.append("module");
            event.stopImmediatePropagation();
        });
        dispatcher.addEventListener("eventTest", 3, event -> calls.append(event.data));
        dispatcher.addEventListener("eventTest", 3, event -> calls.append("second "));
        dispatcher.dispatchEventWith("eventTest", "first ");
        assertEquals("first second module", calls.toString());
    }

    @Test
    public void cancelledForcedLoginAsksAgainOrExits() {
        Activity activity = start();
        click(BUTTON_NEGATIVE);
        assertEquals("登录取消", shadowOf(latestDialog()).getTitle());
        click(BUTTON_POSITIVE);
        assertEquals("登录", latestDialog().getButton(BUTTON_POSITIVE).getText());
        click(BUTTON_NEGATIVE);
        click(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payBeforeLoginFailsOnCancelAndGoesOnAfterLogin() {
        // With forced login off, start shows no login dialog; the first pay only toasts "not
        // logged in" and opens one.
        ULConfig.getConfigJsonObject().set("s_sdk_4399_force_login_enabled", "0");
        start();
        pay("eventOpenM4399Pay", "\"gem_10\"");
        assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
        Object login = latestDialog();
        click(BUTTON_NEGATIVE);
        // Cancelling does not show a new dialog, so the same login dialog object stays the latest
        // one.
        assertSame(login, latestDialog());
        pay("eventOpenM4399Pay", "\"gem_10\"");
        click(BUTTON_POSITIVE);
        assertEquals("支付失败，用户取消登录", rechargeEvents.get(0));
        assertTrue(rechargeEvents.get(1).toString().contains("unpaid: 1 yuan"));
        assertTrue(payResults.get(1).toString().startsWith("{\"state\":\"payFailed\",\"payData\":{\"payId\":\"gem_10\""));
    }

    @Test
    public void payFailedOnCancelIsNotReplayedAfterRetriedLogin() {
        start();
        pay("eventOpenM4399Pay", "\"gem_10\"");
        click(BUTTON_NEGATIVE);
        click(BUTTON_POSITIVE);
        click(BUTTON_POSITIVE);
        assertEquals(1, rechargeEvents.size());
    }

    @Test
    public void payByEachRouteChargesPriceInYuan() throws Exception {
        // The replacement recharge reports success at once, with a message built from its
        // arguments. It is set before the activity starts so the module picks it up.
        setStatic(OperateCenter.class, "instance", new OperateCenter() {
            @Override
            public void recharge(Activity activity, int yuan, String orderNo, String productName, OnRechargeFinishedListener listener) {
                listener.onRechargeFinished(true, 0, yuan + " yuan for " + productName + ", order " + orderNo);
            }
        });
        startLoggedIn();
        NorroViaManager.openPay(new JsonObject().add("payId", "gem_60"));
        pay("eventShowChannelPay", "\"gem_60\"");
        pay("eventOpenM4399Pay", "\"gem_60\"");
        for (Object res : rechargeEvents) {
            // gem_60 is priced "600" in the config, which becomes 6 yuan here, and each route
            // passes a 32-character order number.
            assertTrue(res.toString().matches("onRechargeFinished:code=0;msg=6 yuan for 60 gems, order \\w{32}"));
        }
        // Three routes give three pay results: openPay, the channel-pay event and the M4399 pay
        // event.
        assertEquals(3, payResults.size());
        assertTrue(payResults.get(2).toString().contains("paySuccess"));
    }

    @Test
    public void payFailsUnderOneYuanOrUnknownAndStopDispatchHidesResult() {
        startLoggedIn();
        pay("eventOpenM4399Pay", "\"gem_cheap\"");
        pay("eventOpenM4399Pay", "\"no_such_id\"");
        pay("eventOpenM4399Pay", "\"gem_10\",\"isStopDispatch\":true");
        // Both a too-cheap id and an unknown id give the "only above 1 yuan" message. The
        // stop-dispatch request still gets a recharge result with code=1.
        assertEquals("[4399只支持1元以上支付, 4399只支持1元以上支付, onRechargeFinished:code=1;msg=", rechargeEvents.toString().substring(0, 61));
        // Only two pay results arrive for three requests, because isStopDispatch suppresses the
        // third.
        assertEquals(2, payResults.size());
        assertTrue(payResults.get(1).toString().contains("payFailed"));
    }

    @Test
    public void exitCancelGoesOnAndConfirmEndsGame() {
        ArrayList<Object> exitResults = listen("eventExitGameCallBack");
        Activity activity = startLoggedIn();
        // exitData echoes the value passed in, here 1.
        NorroViaManager.exitGame(Json.value(1));
        click(BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        NorroViaManager.exitGame(Json.value(1));
        click(BUTTON_POSITIVE);
        assertEquals("[{\"state\":\"exitCancel\",\"exitData\":1}, {\"state\":\"exitConfirm\",\"exitData\":1}]", exitResults.toString());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void channelInfoHasThirdExitAndMergedPayInfo() {
        start();
        // The channel info is the configured pay info plus isThirdExit set to true.
        assertEquals("{\"payInfo\":" + ULConfig.getConfigJsonObject().get("o_sdk_pay_m4399_pay_info") + ",\"isThirdExit\":true}", NorroViaManager.getChannelInfo().toString());
        JsonObject channelInfo = Json.parse("{\"payInfo\":{\"gem_10\":1}}").asObject();
        new ULM4399().onResultChannelInfo(channelInfo);
        // onResultChannelInfo keeps existing payInfo keys first and appends the configured entries
        // after them.
        assertTrue(channelInfo.get("payInfo").toString().startsWith("{\"gem_10\":1,\"gem_60\":{\"price\":\"600\""));
    }

    @Test
    public void eachResumeGivesGameActivityFocus() {
        // setup() resumes once and resume() resumes again, so each resume gives one true entry.
        assertEquals("[true, true]", Robolectric.buildActivity(FocusActivity.class).setup().pause().resume().get().focus.toString());
    }

    /**
     * Records every focus change and does not call super.
     */
    public static class FocusActivity extends ULMainActivity {
        final ArrayList<Boolean> focus = new ArrayList<>();

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            focus.add(hasFocus);
        }
    }

    @Test
    public void adInitReachesEveryAdObjectAndEachTypeShows() {
        start();
        assertTrue(ULAdvRecord.getInstance().records.toString().matches("\\[.* onSucceed:sdk init success, .* version:stand-in 1.0]"));
        // The showData echoes the request, and show and close both arrive during the dispatch.
        assertEquals("[{\"state\":\"show\",\"msg\":\"\",\"showData\":{\"param\":\"pause\"}}, {\"state\":\"close\",\"msg\":\"\",\"showData\":{\"param\":\"pause\"}}]", show("Inter", "pause"));
        assertTrue(show("Video", "reward").contains("close"));
        assertTrue(show("Banner", "bottom").contains("close"));
        // A video with param "pause" or "" matches no ad object and gives no callback, only a
        // toast; that makes two toasts in all.
        assertEquals("[][]", show("Video", "pause") + show("Video", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该参数无对应的广告对象"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void failedAdInitReachesEveryAdObjectSoShowFails() {
        // An empty app id makes the ad SDK init fail, and every ad object then reports that
        // failure when asked to show.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_4399_appid", "");
        start();
        for (String[] typeAndParam : new String[][]{{"Inter", "pause"}, {"Video", "reward"}, {"Banner", "bottom"}}) {
            assertTrue(show(typeAndParam[0], typeAndParam[1]).startsWith("[{\"state\":\"failed\",\"msg\":\"sdk init failed\""));
        }
        assertTrue(ULAdvRecord.getInstance().records.toString().matches("\\[.* onFailed:sdk init failed because: app id is empty, .*ULAdvObjectM4399.showAdv: Banner failed sdk init failed]"));
    }
}
