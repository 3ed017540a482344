// Stand-in for the Umeng analytics SDK's MobclickAgent (served, but its bytecode fails JVM verification): records nothing.
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode { AUTO }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
