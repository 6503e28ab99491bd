/*
 * Activity callbacks a module can take by implementing this interface.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

public interface ULILifeCycle {
    void onCreate();

    void onStart();

    void onStop();

    void onPause();

    /**
     * NorroViaManager.onResume calls this on every module that implements this interface, in
     * module order.
     */
    void onResume();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onBackPressed();

    void onAttachedToWindow();

    void onConfigurationChanged(Configuration newConfig);
}
