/*
 * Keeps the game activity and the module list that onCreate builds from the config's
 * "module_classes" array. Lifecycle, pay, exit and channel-info calls go through it to those
 * modules. Pay and exit each go to one SDK module chosen by priority, while channel info passes
 * through every module in list order.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.myinterface.ULILifeCycle;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.ToIntFunction;

/** Joins the game activity to the modules that the config lists, and takes the game's calls. */
public class NorroViaManager {
    private static Activity gameActivity;
    private static final ArrayList<ULModuleBase> modules = new ArrayList<>();

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * Order matters here. The activity is stored and the ad objects exist before any onInitModule
     * runs, and every module is built before the first one is initialised. clear() lets a second
     * onCreate start over.
     */
    public static void onCreate(Activity activity) {
        gameActivity = activity;
        modules.clear();
        ULAdvManager.createAdvObjects();
        for (JsonValue className : ULConfig.getConfigJsonObject().get("module_classes").asArray()) {
            modules.add((ULModuleBase) ULConfig.newInstance(className.asString()));
        }
        for (ULModuleBase module : modules) {
            module.onInitModule();
        }
    }

    public static void onResume() {
        for (ULModuleBase module : modules) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onResume();
            }
        }
    }

    public static void openPay(JsonValue parms) {
        firstSdk(priority -> priority.payPriority).onOpenPay(parms);
    }

    public static void exitGame(JsonValue parms) {
        firstSdk(priority -> priority.exitPriority).onExitGame(parms);
    }

    public static JsonObject getChannelInfo() {
        JsonObject channelInfo = new JsonObject();
        // Each module gets the object the previous one left and may return a new one. Returning
        // null keeps the current object.
        for (ULModuleBase module : modules) {
            JsonObject replaced = module.onResultChannelInfo(channelInfo);
            if (replaced != null) {
                channelInfo = replaced;
            }
        }
        return channelInfo;
    }

    /**
     * Picks the SDK module with the largest value from the given getter; for example, pay
     * priorities 0 and 100 choose the 100 one. On a tie the earlier module wins, and with no SDK
     * module get() throws NoSuchElementException.
     */
    private static ULModuleBaseSdk firstSdk(ToIntFunction<ULModuleBaseSdk.ULPriority> priority) {
        return modules.stream().filter(ULModuleBaseSdk.class::isInstance).map(ULModuleBaseSdk.class::cast)
                .max(Comparator.comparingInt(module -> priority.applyAsInt(module.ulPriority))).get();
    }
}
