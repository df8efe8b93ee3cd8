/*
 * Gives access to one of five server-backed configuration files, chosen by a WHICH_* code, and
 * forwards reads and updates to ConfigFileBiz. Builder.build creates the instance, copies the code
 * and listener into it and calls initConfigFile. initConfigFile fills in the asset name, storage
 * file name, URL and cache time for that code and at once starts seeding the storage copy from the
 * asset. readConfigFile then hands the file text to the listener, and updateConfigFile asks the
 * URL for fresh content. The storage folder is set in the constructor, before initConfigFile uses
 * it.
 */
package cn.garmevio.photo.base.config.file;

import android.content.Context;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.ConfigFileName;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.StorageUtils;

/**
 * 配置文件工厂类
 * <p>
 * 1)本地写文件读文件
 * 2)直接读本地文件
 */
public class ConfigFileFactory {

    // camera
    public static final int WHICH_CAMERA = 0;
    // all_genus
    public static final int WHICH_ALL = 1;

    // blog_sort
    public static final int WHICH_SEND_SORT = 2;

    // province_city
    public static final int WHICH_CITY_LIST = 3;

    public static final int WHICH_RANK_CATEGORY = 4;

    /**
     * Times are in seconds: 604800 = 7*24*3600 (one week) and 86400 = 24*3600 (one day). They are
     * handed to ACache in updateConfigFile.
     */
    private static final int CACHE_TIME_CAMERA = 604800;  // 7*24*3600
    private static final int CACHE_TIME_ALL = 86400;
    private static final int CACHE_TIME_SEND_SORT = 86400;  // 24*3600
    private static final int CACHE_TIME_CITY_LIST = 604800;
    private static final int CACHE_TIME_RANK_CATEGORY = 86400;

    private Context mContext;
    private IConfigResponseListener mListener;

    private ConfigFileBiz mConfigFileBiz;
    private ConfigFileBO mConfigFileBO;
    private AssetsBO mAssetsBO;

    /**
     * Defaults to 0, which is WHICH_CAMERA, when the Builder setter is never called.
     */
    private int mWhichConfigFile;

    private ConfigFileFactory() {

    }

    /**
     * @param context
     */
    private ConfigFileFactory(Context context) {
        mContext = context;
        mConfigFileBiz = new ConfigFileBiz();

        mAssetsBO = new AssetsBO();
        mConfigFileBO = new ConfigFileBO();

        // 初始
        mConfigFileBO.setFolderDir(getConfigFolderDir(context));
    }

/**********获取对象的方式*****************************************************************************/

    /**
     * 构建者模式
     */
    public static class Builder {

        private Context mContext;
        /**
         * If setWhichConfigFile is not called, this stays 0 and build() sets up the camera file.
         */
        private int mWhichConfigFile;
        private IConfigResponseListener mListener;

        private Builder() {
        }

        /**
         * 构造函数
         *
         * @param context
         */
        public Builder(Context context) {
            mContext = context;
        }

        /**
         * @param listener
         * @return
         */
        public Builder setResponseListener(IConfigResponseListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * @param which
         * @return
         */
        public Builder setWhichConfigFile(int which) {
            mWhichConfigFile = which;
            return this;
        }

        /**
         * @return
         */
        public ConfigFileFactory build() {
            // The constructor sets the folder first; the code is copied in before initConfigFile,
            // because initConfigFile switches on it.
            ConfigFileFactory factory = new ConfigFileFactory(mContext);
            factory.mWhichConfigFile = mWhichConfigFile;
            factory.mListener = mListener;

            factory.initConfigFile();
            return factory;
        }
    }


/**********获取对象的方式*****************************************************************************/

    /**
     * 初始化配置文件
     */
    private void initConfigFile() {
        // A code outside 0..4 matches no case, so the file names and URL stay unset and
        // updateConfigFile returns early on the empty URL.
        switch (mWhichConfigFile) {
            case WHICH_CAMERA:
                mAssetsBO.setFileName(ConfigFileName.ASSETS_CAMERA_FILENAME);
                mConfigFileBO.setFileName(ConfigFileName.SD_CAMERA_FILENAME);
                mConfigFileBO.setHttpurl(ApiURL.SPACE_GET_EQUIPMENT_LIST);
                mConfigFileBO.setCacheTime(CACHE_TIME_CAMERA);
                break;
            case WHICH_ALL:
                mAssetsBO.setFileName(ConfigFileName.ASSETS_ALL_GENUS_FILENAME);
                mConfigFileBO.setFileName(ConfigFileName.SD_ALL_GENUS_FILENAME);
                mConfigFileBO.setHttpurl(ApiURL.COMMON_GET_APP_NAV_CONFIG);
                mConfigFileBO.setCacheTime(CACHE_TIME_ALL);
                break;
            case WHICH_SEND_SORT:
                mAssetsBO.setFileName(ConfigFileName.ASSETS_SEND_SORT_FILENAME);
                mConfigFileBO.setFileName(ConfigFileName.SD_SEND_SORT_FILENAME);
                mConfigFileBO.setHttpurl(ApiURL.WORKS_GET_WORKS_CATEGORY);
                mConfigFileBO.setCacheTime(CACHE_TIME_SEND_SORT);
                break;
            case WHICH_CITY_LIST:

                mAssetsBO.setFileName(ConfigFileName.ASSETS_CITY_LIST);
                mConfigFileBO.setFileName(ConfigFileName.SD_CITY_LIST);
                mConfigFileBO.setHttpurl(ApiURL.SPACE_GET_PROVINCE_AND_CITY_LIST);
                mConfigFileBO.setCacheTime(CACHE_TIME_CITY_LIST);
                break;
            case WHICH_RANK_CATEGORY:

                mAssetsBO.setFileName(ConfigFileName.ASSETS_RANK_CATEGORY);
                mConfigFileBO.setFileName(ConfigFileName.SD_RANK_CATEGORY);
                mConfigFileBO.setHttpurl(ApiURL.WORKS_GET_WORKS_RANK_CATEGORY);
                mConfigFileBO.setCacheTime(CACHE_TIME_RANK_CATEGORY);
                break;
        }

        // Seeding starts on every build, even when the caller only updates or reads; it does
        // nothing once the file exists.
        mConfigFileBiz.init(mContext, mAssetsBO, mConfigFileBO);
    }

    /**
     * 配置文件存放路径
     *
     * @param context
     * @return
     */
    private String getConfigFolderDir(Context context) {
        // The folder path is joined with "config" by plain string concatenation; no separator is
        // added here.
        return StorageUtils.getCacheDirectory(context) + "config";
    }

    /**
     * 更新本地配置文件
     */
    public void updateConfigFile() {
        if (TextUtils.isEmpty(mConfigFileBO.getHttpurl())) {
            return;
        }
        // Hashing "update_config_" plus the URL gives each endpoint its own ACache store, so the
        // camera list and the city list never share an entry.
        String catalog = "update_config_" + mConfigFileBO.getHttpurl();
        String key = MD5Utils.toMD5(catalog);
        ACache mCache = ACache.get(mContext, key);
        mCache.getAsString("cache_time");

        mConfigFileBiz.update(mContext, mConfigFileBO);
        // This put runs as soon as the request is queued, not after it succeeds, and stores the
        // URL with the file's cache time.
        mCache.put("cache_time", mConfigFileBO.getHttpurl(), mConfigFileBO.getCacheTime());
    }

    /**
     * 读取配置文件
     */
    public void readConfigFile() {
        // The listener may be null if the Builder setter was not called; read then only logs the
        // text.
        mConfigFileBiz.read(mContext, mAssetsBO, mConfigFileBO, mListener);
    }
}
