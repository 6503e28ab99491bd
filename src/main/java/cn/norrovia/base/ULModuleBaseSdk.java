/*
 * Base for SDK modules. Each module carries pay and exit priorities, which NorroViaManager
 * compares to pick the module for openPay and exitGame. Subclasses report outcomes through
 * payResult and exitGameResult. Each of these first calls the subclass hook, then publishes a
 * dispatcher event for the game.
 */
package cn.norrovia.base;

import android.os.Process;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/** The game's pay and exit calls go to the SDK module with the highest priority. */
public abstract class ULModuleBaseSdk extends ULModuleBase {
    public static final int PAY_PRIORITY_CHANNEL = 100;
    public static final int EXIT_PRIORITY_CHANNEL = 100;

    public enum payState {paySuccess, payFailed}

    public enum exitState {exitConfirm, exitCancel}

    public enum sortLoopLevel {}

    /**
     * Both priorities start at 0 until the module sets them; NorroViaManager reads the fields
     * directly.
     */
    public final ULPriority ulPriority = new ULPriority();

    public static class ULPriority {
        int payPriority;
        int exitPriority;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }

    /**
     * The event looks like {"state":"paySuccess","payData":{...}}. With isStopDispatch true only
     * the hook runs, and game listeners hear nothing.
     */
    public void payResult(payState state, JsonObject payData, boolean isStopDispatch) {
        onPayResult(state);
        if (!isStopDispatch) {
            ULEventDispatcher.getInstance().dispatchEventWith("eventPayCallBack", new JsonObject().add("state", state.name()).add("payData", payData));
        }
    }

    public void exitGameResult(exitState state, JsonValue parms) {
        onExitGameResult(state);
        // parms may be null; Json.NULL is used instead because JsonObject.add rejects a null
        // value.
        ULEventDispatcher.getInstance().dispatchEventWith("eventExitGameCallBack", new JsonObject().add("state", state.name()).add("exitData", parms == null ? Json.NULL : parms));
        // The event goes out before finish and killProcess, so listeners run while the process
        // still lives.
        if (state == exitState.exitConfirm) {
            NorroViaManager.getGameActivity().finish();
            Process.killProcess(Process.myPid());
        }
    }

    public JsonObject getPayInfoObj(String key) {
        // Looks the key up at the top level of the config. An absent key gives null, and a
        // non-object value throws.
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), key, null);
    }

    public abstract void onOpenPay(JsonValue parms);

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract void onPayResult(payState state);

    public abstract void onExitGame(JsonValue parms);

    public abstract void onExitGameResult(exitState state);

    public abstract String getChannelPayInfoObjKey();

    public abstract sortLoopLevel getSortLevel();
}
