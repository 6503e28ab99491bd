/*
 * Launcher activity that forwards its create and resume to NorroViaManager.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.os.Bundle;

public class ULMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the activity is fully created before modules see it.
        NorroViaManager.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.onResume();
    }
}
