/*
 * Holds one shared instance for the whole process. Each screen's start stores the package name in
 * it. Screen size is not stored but read fresh from the system display on every call.
 */
package com.jiameng.data;

import android.content.Context;
import android.content.res.Resources;

/** App-wide data: the screen's size and the app's package. */
public class GlobalData {
    private static final GlobalData instance = new GlobalData();
    private final AppInfoUtil appInfoUtil = new AppInfoUtil();

    public static GlobalData getInstance() {
        return instance;
    }

    /** Called as each screen starts, so the app's package is known. */
    public void init(Context context) {
        // Every screen writes the same value, so it holds whatever the last started screen set.
        // Before any screen starts, it keeps its initial default.
        appInfoUtil.packageName = context.getPackageName();
    }

    public ScreenData getScreenData() {
        // The size comes from the system resources' metrics, which need no context.
        return new ScreenData(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    public AppInfoUtil getAppInfoUtil() {
        return appInfoUtil;
    }

    public static class ScreenData {
        private final int screenWidth;
        private final int screenHeight;

        ScreenData(int screenWidth, int screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }
    }

    public static class AppInfoUtil {
        private String packageName = "";

        public String getPackageName() {
            return packageName;
        }
    }
}
