package cn.garmevio.photo;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * Sets up the analytics clients (Baidu, Umeng) for a screen. Pages are reported by the screens
 * themselves (onPageStart/onPageEnd), so Umeng's own activity tracking is turned off.
 */
public class StatInitializer {

    private final boolean mDebug;

    public StatInitializer(Context context, boolean debug) {
        mDebug = debug;
    }

    public void init() {
        StatService.setDebugOn(mDebug);
        StatService.setSessionTimeOut(30);
        MobclickAgent.setDebugMode(mDebug);
        MobclickAgent.openActivityDurationTrack(false);
    }
}
