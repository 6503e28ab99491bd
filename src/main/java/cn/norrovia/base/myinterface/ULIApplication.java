/*
 * Application callbacks a configured class can receive; ULApplication.onCreate calls onFakeCreate
 * on each configured class.
 */
package cn.norrovia.base.myinterface;

import android.content.Context;
import android.content.res.Configuration;

public interface ULIApplication {
    void onFakeCreate();

    void onFakeAttachBaseContext(Context base);

    void onFakeConfigurationChanged(Configuration newConfig);

    void onFakeLowMemory();

    void onFakeTrimMemory(int level);
}
