/*
 * Wraps a context so that the audio service comes from the application context, while every other
 * system service is looked up through the wrapped base.
 */
package cn.garmevio.photo.ui.ad.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 广告页的Context：音频服务取自Application，避免播放视频广告时系统服务持有Activity
 */
public class AudioServiceContext extends ContextWrapper {

    private AudioServiceContext(Context base) {
        super(base);
    }

    /**
     * The only way to build the wrapper, since the constructor is private.
     */
    public static ContextWrapper getContext(Context base) {
        return new AudioServiceContext(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
