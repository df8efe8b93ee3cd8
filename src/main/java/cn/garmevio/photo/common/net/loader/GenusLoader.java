/*
 * Holds a context, a file kind and a callback; load builds a ConfigFileFactory for that kind and
 * forwards the text it reports to the callback. The Builder fills a single GenusLoader through the
 * same setters, so build returns that same instance every time. Set the type and callback before
 * load: an unset type stays 0, and without a callback the text is dropped.
 */
package cn.garmevio.photo.common.net.loader;

import android.content.Context;

import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;

/**
 * Reads a category configuration file (genus type = ConfigFileFactory's file kind, 1 for all
 * categories) and hands its text to the callback.
 */
public class GenusLoader {
    private final Context mContext;
    private int mGenusType;
    private GenusCallback mCallback;

    public GenusLoader(Context context) {
        mContext = context;
    }

    public void setGenusType(int genusType) {
        mGenusType = genusType;
    }

    public void setCallback(GenusCallback callback) {
        mCallback = callback;
    }

    public void load() {
        new ConfigFileFactory.Builder(mContext)
                .setWhichConfigFile(mGenusType)
                .setResponseListener(new IConfigResponseListener() {
                    @Override
                    public void onCallback(String content) {
                        // Checked when the text arrives, not when load starts, so a callback
                        // changed in between is the one that gets the text.
                        if (mCallback != null) {
                            mCallback.onGenusLoaded(content);
                        }
                    }
                }).build().readConfigFile();
    }

    public static class Builder {
        private final GenusLoader mLoader;

        public Builder(Context context) {
            mLoader = new GenusLoader(context);
        }

        public Builder setGenusType(int genusType) {
            mLoader.setGenusType(genusType);
            return this;
        }

        public Builder setCallback(GenusCallback callback) {
            mLoader.setCallback(callback);
            return this;
        }

        public GenusLoader build() {
            return mLoader;
        }
    }
}
