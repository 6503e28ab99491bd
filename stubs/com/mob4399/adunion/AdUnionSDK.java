/* Stand-in for the 4399 ad union SDK (an ad service, not rebuilt); an ad shows nothing. */
package com.mob4399.adunion;

import android.app.Activity;
import android.content.Context;

import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuShowListener;

public class AdUnionSDK {
    public static void init(Context context, AdUnionParams params, OnAuInitListener listener) {
        if (params.appId.isEmpty()) {
            listener.onFailed("app id is empty");
        } else {
            listener.onSucceed();
        }
    }

    public static String getSDKVersion() {
        return "stand-in 1.0";
    }

    /**
     * This stub displays nothing and reports show then close at once; the real SDK shows an ad.
     */
    public static void showAd(Activity activity, String type, String positionId, OnAuShowListener listener) {
        if (positionId.isEmpty()) {
            listener.onAdState("failed", type + " ad has no position id");
            return;
        }
        listener.onAdState("show", "");
        listener.onAdState("close", "");
    }
}
