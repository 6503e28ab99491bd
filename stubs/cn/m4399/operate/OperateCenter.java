/* Stand-in for 4399's operate-center SDK (sign-in and billing, not rebuilt): recharge answers unpaid. */
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;

public class OperateCenter {
    private static OperateCenter instance;
    private User user;

    public static OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public static String getVersion() {
        return "stand-in 1.0";
    }

    public static String getResultMsg(int code) {
        return code == 0 ? "success" : code == 18 ? "login cancelled" : "unpaid";
    }

    /**
     * This stub ignores the config, whereas the real SDK applies it before init.
     */
    public void setConfig(OperateCenterConfig config) {
    }

    public void init(Activity activity, OnInitGloabListener listener) {
        listener.onInitFinished(isLogin(), isLogin() ? user : new User());
    }

    public boolean isLogin() {
        return user != null;
    }

    public void login(Activity activity, final OnLoginFinishedListener listener) {
        new AlertDialog.Builder(activity).setTitle("4399").setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> listener.onLoginFinished(true, 0, user = new User()))
                .setNegativeButton("取消", (dialog, which) -> listener.onLoginFinished(false, 18, new User())).show();
    }

    public void recharge(Activity activity, int yuan, String orderNo, String productName, OnRechargeFinishedListener listener) {
        // This stub always reports failure with code 1 and shows no payment screen. The real
        // recharge runs a payment flow and reports its outcome.
        listener.onRechargeFinished(false, 1, "unpaid: " + yuan + " yuan, order " + orderNo);
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        new AlertDialog.Builder(activity).setTitle("4399").setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onQuitGame(true))
                .setNegativeButton("取消", (dialog, which) -> listener.onQuitGame(false)).show();
    }

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogined, User userInfo);

        void onUserAccountLogout(boolean isSwitchClick);

        void onSwitchUserAccountFinished(boolean isLogined, User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean isQuit);
    }
}
