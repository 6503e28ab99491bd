/*
 * Records the application instance, then creates each class listed under "application_classes" in
 * the config and calls onFakeCreate on it.
 */
package cn.norrovia.base;

import android.app.Application;

import cn.norrovia.base.myinterface.ULIApplication;

import com.eclipsesource.json.JsonValue;

public class ULApplication extends Application {
    private static ULApplication mApplication;

    public static ULApplication getMApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the loop, because ULConfig reads the config asset through this
        // instance.
        mApplication = this;
        for (JsonValue className : ULConfig.getConfigJsonObject().get("application_classes").asArray()) {
            ((ULIApplication) ULConfig.newInstance(className.asString())).onFakeCreate();
        }
    }
}
