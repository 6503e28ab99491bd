/*
 * Shows one ad through AdUnionSDK using the type and id from its config entry. Every state the SDK
 * reports goes into ULAdvRecord and out as a dispatcher event named after the type. If the main ad
 * class did not report a successful init, the SDK is not called; the same listener reports
 * "failed" immediately instead.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuShowListener;

/** A 4399 ad of one type (Inter, Video or Banner); its outcomes go to ULAdvRecord and the game. */
public class ULAdvObjectM4399 extends ULAdvObjectBase {
    private static final String TAG = "ULAdvObjectM4399";

    @Override
    public void showAdv(final JsonObject showJsonObject) {
        final String type = advConfig.getString("type", "");
        // The listener keeps type and showJsonObject, so each event echoes the caller's request
        // back as "showData".
        OnAuShowListener listener = new OnAuShowListener() {
            @Override
            public void onAdState(String state, String msg) {
                // For example, a Banner that fails gives a record ending
                // "ULAdvObjectM4399.showAdv: Banner failed sdk init failed".
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", type + " " + state + " " + msg));
                // For type "Video" the event is "eventShowM4399VideoAdvCallBack".
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399" + type + "AdvCallBack", new JsonObject().add("state", state).add("msg", msg).add("showData", showJsonObject));
            }
        };
        if (isMainClassInitSucceed) {
            AdUnionSDK.showAd(NorroViaManager.getGameActivity(), type, advConfig.getString("id", ""), listener);
        } else {
            // Runs synchronously, so the failure event arrives before showAdv returns.
            listener.onAdState("failed", "sdk init failed");
        }
    }
}
