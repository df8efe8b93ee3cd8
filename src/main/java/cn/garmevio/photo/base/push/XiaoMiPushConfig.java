/*
 * Holds fixed strings for push registration: an app id and key, alias prefixes that keep
 * development apart from production, and topic names for all users and for Android users in each
 * environment.
 */
package cn.garmevio.photo.base.push;

/**
 * 文件说明：米推送的一些配置,包括AppId,appKey
 * XiaoMiPushConfig
 */
public class XiaoMiPushConfig {

    /**
     * .米推送在开放平台获取的
     * AppId
     */
    public static final String XIAO_MI_PUSH_APP_ID = "YOUR_XIAOMI_PUSH_APP_ID";
    /**
     * .米推送在开放平台获取的
     * AppKey
     */
    public static final String XIAOMI_PUSH_APP_KEY = "YOUR_XIAOMI_PUSH_APP_KEY";
    /**
     * 开发环境的alias前缀
     */
    public static final String DEBUG_ALIAS_PREFIX = "DEV_";
    /**
     * 生产环境的alias前缀
     */
    public static final String RELEASE_ALIAS_PREFIX = "PROD_";

    /**
     * topic
     */
    public static final String DEBUG_TOPIC_1 = "DEV_ALL";
    /**
     * Development counterpart of RELEASE_TOPIC_2.
     */
    public static final String DEBUG_TOPIC_2 = "DEV_ANDROID_ALL";


    /**
     * 生产环境的全部用户topic
     */
    public static final String RELEASE_TOPIC_1 = "PROD_ALL";
    /**
     * 生产环境的android端topic
     */
    public static final String RELEASE_TOPIC_2 = "PROD_ANDROID_ALL";
}
