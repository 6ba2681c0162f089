/*
 * Debounces taps by comparing the monotonic elapsed-realtime clock against one tap time shared by
 * every caller.
 */
package app.base.core.util;

import android.os.SystemClock;

public class ClickUtils {
    private static final long MIN_INTERVAL = 1000;
    public static long lastClickTime;

    /**
     * 距上次点击不足 1 秒时返回 true
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        // The tap time is stored even when the tap counts as fast, so taps under one second apart
        // keep returning true.
        lastClickTime = now;
        return fast;
    }
}
