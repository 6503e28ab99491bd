/* Stand-in for 4399's operate-center SDK config (sign-in and billing, not rebuilt). */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
    public enum PopLogoStyle {POPLOGOSTYLE_ONE}

    public enum PopWinPosition {POS_LEFT}

    /**
     * These setters ignore their arguments and build returns an empty config; the real builder
     * keeps them.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setGameKey(String gameKey) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setDebugEnabled(boolean isDebugEnabled) {
            return this;
        }

        public Builder setSupportExcess(boolean isSupportExcess) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle popLogoStyle) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition popWinPosition) {
            return this;
        }

        public OperateCenterConfig build() {
            return new OperateCenterConfig();
        }
    }
}
