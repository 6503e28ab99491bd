/* Stand-in for the 4399 ad union SDK's init parameters (an ad service, not rebuilt). */
package com.mob4399.adunion;

public class AdUnionParams {
    String appId;

    public static class Builder {
        private final AdUnionParams params = new AdUnionParams();

        public Builder(String appId) {
            params.appId = appId;
        }

        public Builder setDebug(boolean isDebug) {
            return this;
        }

        public AdUnionParams build() {
            return params;
        }
    }
}
