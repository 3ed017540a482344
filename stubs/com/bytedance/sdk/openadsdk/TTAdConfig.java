// Stand-in for the Pangle/CSJ SDK config (com.bytedance.sdk.openadsdk, not served): given to TTAdSdk.init; its app id
// and name only matter for real ads, which the stand-in never loads.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private TTAdConfig() {
    }

    public static final class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
