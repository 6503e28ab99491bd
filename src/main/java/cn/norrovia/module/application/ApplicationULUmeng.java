/*
 * Initializes the Umeng SDK when onFakeCreate runs, taking its log switch and push secret from the
 * shared config JSON. The other application hooks are empty.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class ApplicationULUmeng implements ULIApplication {

    @Override
    public void onFakeCreate() {
        // When the config lacks these keys, logging stays off and UMConfigure.init gets an empty
        // push secret.
        boolean isDebug = ULTool.GetJsonValBoolean(ULConfig.getConfigJsonObject(), "debug", false);
        String push_secret = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "push_secret", "");
        //设置日志开关，仅调试时打开
        UMConfigure.setLogEnabled(isDebug);
        //初始化友盟基础库
        UMConfigure.init(ULApplication.getMApplication(), UMConfigure.DEVICE_TYPE_PHONE, push_secret);
        //开启多进程事件上报
        UMConfigure.setProcessEvent(true);
        //设置页面采集模式为自动埋点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    @Override
    public void onFakeAttachBaseContext(Context base) {

    }

    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onFakeLowMemory() {

    }

    @Override
    public void onFakeTrimMemory(int level) {

    }
}
