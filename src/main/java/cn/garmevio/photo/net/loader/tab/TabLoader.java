/*
 * A one-shot reader made by a builder: build() copies the context, the config type and the
 * listener into final fields. Each load() call creates a fresh ConfigFileFactory, which reads the
 * file and passes its text to the listener through IConfigResponseListener.
 */
package cn.garmevio.photo.net.loader.tab;

import android.content.Context;

import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;

/**
 * Reads the config file of the given type (a ConfigFileFactory.WHICH_* value) and hands its text to
 * the listener on the main thread.
 */
public class TabLoader {

    private final Context mContext;
    /**
     * Defaults to 0 when setType is never called, and that value is handed to setWhichConfigFile
     * unchanged.
     */
    private final int mType;
    private final TabLoadListener mListener;

    private TabLoader(Builder builder) {
        mContext = builder.mContext;
        mType = builder.mType;
        mListener = builder.mListener;
    }

    public void load() {
        new ConfigFileFactory.Builder(mContext)
                .setWhichConfigFile(mType)
                .setResponseListener(new IConfigResponseListener() {
                    @Override
                    public void onCallback(String result) {
                        // A null listener is allowed; the read still runs and its result is
                        // dropped.
                        if (mListener != null) {
                            mListener.onTabsLoaded(result);
                        }
                    }
                })
                .build()
                .readConfigFile();
    }

    public static class Builder {

        private final Context mContext;
        private int mType;
        private TabLoadListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public Builder setListener(TabLoadListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The builder's fields are read only here, so changing the builder after build() does not
         * affect the loader.
         */
        public TabLoader build() {
            return new TabLoader(this);
        }
    }
}
